/*
 * Drives the Search tab under Robolectric: searchTab starts the app with subject 4383 stored,
 * switches tabs and keeps the SearchFragment so tests can read its fields (tv_keyword, lv_search,
 * viewpaer) directly. Text searches go through the button or the keyboard action, and results()
 * turns the intent the tab started into a live SearchDetailsActivity. Voice tests long-press
 * search_yuying and then feed results or errors through the shadow speech recognizer. view()
 * detaches and reattaches the fragment to rebuild its view. searchTab must run before history(),
 * view() or holdToTalk, which all read the search field.
 */
package renrodex.lxf.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.speech.SpeechRecognizer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.speech.VoiceRecognitionService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import renrodex.lxf.com.R;
import renrodex.lxf.com.SessionTestBase;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.activity.ExamMain;
import renrodex.lxf.com.activity.LoginActivity;
import renrodex.lxf.com.activity.SearchDetailsActivity;
import renrodex.lxf.com.activity.VIPUpActivity;
import renrodex.lxf.com.widget.RecordView;

/** Text search and voice search on the Search tab. */
public class SearchTest extends SessionTestBase {
    /**
     * Null until searchTab runs; if the manager held several SearchFragments, the last one in its
     * list would win.
     */
    private SearchFragment search;

    /** The app from its start, on the Search tab. */
    private void searchTab() {
        // The subject is stored before launch so the start finds one already chosen.
        storeKemu(4383, "期货从业");
        launch();
        click(main, R.id.qq_view_bubble);
        // The fragment is found by type among all fragments rather than by container id.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) search = (SearchFragment) f;
        }
    }

    private List<String> history() {
        // Items are read in adapter order, so the tests see the newest term first, e.g. ["期货合约",
        // "期货"].
        List<String> out = new ArrayList<>();
        for (int i = 0; i < search.lv_search.getAdapter().getCount(); i++) out.add((String) search.lv_search.getAdapter().getItem(i));
        return out;
    }

    /** The SearchDetailsActivity opened on words, with its results (or its empty view) shown. */
    private SearchDetailsActivity results(String words) {
        // The words extra carries the term as searched after trimming, so " 期货合约 " arrives as
        // "期货合约".
        Intent opened = started(main, SearchDetailsActivity.class);
        assertEquals(words, opened.getStringExtra("words"));
        // Robolectric records started activities without launching them, so the details screen is
        // built here from the recorded intent.
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, opened).setup().get();
        ListView list = details.findViewById(R.id.lv_search_details);
        // A search with no match hides the list and may leave it without an adapter, so waiting on
        // the adapter alone would never end for such a term.
        waitUntil(() -> list.getAdapter() != null || !list.isShown());
        frame();
        return details;
    }

    private static ListView list(SearchDetailsActivity details) {
        return details.findViewById(R.id.lv_search_details);
    }

    private static void tapResult(SearchDetailsActivity details, int i) {
        ListView list = list(details);
        // Row i must already be a laid-out child of the list, so only rows on screen can be tapped
        // this way.
        list.performItemClick(list.getChildAt(i), i, i);
        frame();
    }

    @Test
    public void textSearchSavesTheTermAndHighlightsMatches() {
        signIn();
        grant(0);
        searchTab();
        // Neither an empty field via the button nor a field of spaces via the keyboard reaches the
        // details screen; both give the same toast.
        click(main, R.id.btv_search);
        assertEquals("请输入题目查询！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        search.tv_keyword.setText("   ");
        search.tv_keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        assertEquals("请输入题目查询！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The first search puts "期货" in the history; the second, with spaces around the term, is
        // stored trimmed and ahead of it.
        search.tv_keyword.setText("期货");
        click(main, R.id.btv_search);
        results("期货");
        search.tv_keyword.setText(" 期货合约 ");
        search.tv_keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("期货合约", "期货"), history());
        SearchDetailsActivity details = results("期货合约");
        TextView first = (TextView) list(details).getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("期货合约的交割月份可以由买卖双方自由约定。", first.getText().toString());
        Spanned shown = (Spanned) first.getText();
        StringBuilder coloured = new StringBuilder(); // the highlighted characters, in text order
        for (int i = 0; i < shown.length(); i++) {
            // Each character is checked on its own, so highlighted spans are collected one
            // character at a time.
            if (shown.getSpans(i, i + 1, ForegroundColorSpan.class).length > 0) coloured.append(shown.charAt(i));
        }
        // In the first title this marks 期, 货, 合 and 约 at the start plus the 约 of 约定, while every
        // other character stays plain.
        assertEquals("期货合约约", coloured.toString()); // each searched character, wherever it stands
        assertEquals(2, list(details).getCount());

        search.lv_search.performItemClick(search.lv_search.getChildAt(1), 1, 1); // 期货, again
        // Tapping a history row copies its term into the field and searches it at once.
        assertEquals("期货", search.tv_keyword.getText().toString());
        results("期货");
        // Searching a term already in the history neither adds it twice nor moves it to the front.
        assertEquals(List.of("期货合约", "期货"), history());

        // The first details screen, still open, is used; with the signed-in session its row opens
        // ExamMain with the search flag set.
        tapResult(details, 0);
        Intent question = started(details, ExamMain.class);
        assertTrue(question.getBooleanExtra("search", false));
        ExamMain exam = Robolectric.buildActivity(ExamMain.class, question).setup().get();
        frame();
        StringBuilder texts = new StringBuilder();
        visibleTexts(exam.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("期货合约的交割月份可以由买卖双方自由约定。"));
    }

    @Test
    public void searchResultsNeedLoginAndMembershipAndNoMatchShowsEmpty() {
        // No user is signed in here: searching and listing results work without one; only opening
        // a result asks for login.
        searchTab();
        search.tv_keyword.setText("外汇");
        click(main, R.id.btv_search);
        SearchDetailsActivity none = results("外汇");
        // With no match the list is hidden and the screen shows its empty text instead.
        assertFalse(list(none).isShown());
        StringBuilder texts = new StringBuilder();
        visibleTexts(none.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("暂无数据"));

        search.tv_keyword.setText("期货合约");
        click(main, R.id.btv_search);
        SearchDetailsActivity details = results("期货合约");
        tapResult(details, 0);
        started(details, LoginActivity.class);
        signIn(); // logged in, without a membership
        tapResult(details, 0);
        waitForToast("您还没有开通会员，请先开通会员");
        started(details, VIPUpActivity.class);
    }

    /** The Search tab's view destroyed (detached) or made anew (attached), as the back stack does. */
    private void view(boolean attach) {
        // commitNow runs the transaction at once, so the view is gone or rebuilt before the next
        // line checks it.
        FragmentTransaction t = main.getSupportFragmentManager().beginTransaction();
        (attach ? t.attach(search) : t.detach(search)).commitNow();
    }

    @Test
    public void aRecreatedSearchViewKeepsOneVoicePage() {
        searchTab();
        view(false);
        view(true);
        // Rebuilding the view must not add a second voice page to the pager.
        assertEquals(1, search.viewpaer.getAdapter().getCount());
    }

    /** A long press on search_yuying; the recognizer it started. */
    private ShadowSpeechRecognizer holdToTalk() {
        searchTab();
        main.findViewById(R.id.search_yuying).performLongClick();
        frame();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The recognizer's internals are read by reflection to check that it was created for the
        // VoiceRecognitionService component.
        Object impl = ReflectionHelpers.getField(recognizer, "mDelegate");
        assertEquals(new ComponentName(app, VoiceRecognitionService.class), ReflectionHelpers.getField(impl, "mServiceComponent"));
        return shadowOf(recognizer);
    }

    @Test
    public void voiceSearchOpensResultsOfTheWordsHeard() {
        ShadowSpeechRecognizer recognizer = holdToTalk();
        RecordView record = main.findViewById(R.id.recordView);
        assertNotNull(ReflectionHelpers.getField(record, "animator")); // the record animation runs
        Intent asked = recognizer.getLastRecognizerIntent();
        // The recognizer intent carries the sample rate, language and output file as extras.
        assertEquals(16000, asked.getIntExtra("sample", 0));
        assertEquals("cmn-Hans-CN", asked.getStringExtra("language"));
        assertEquals("sdcard/outfile.pcm", asked.getStringExtra("outfile"));

        Bundle heard = new Bundle();
        // Two candidates are offered; the first, "期货合约", is the one searched, giving its two
        // results.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("期货合约", "期货")));
        recognizer.triggerOnResults(heard);
        assertEquals(2, list(results("期货合约")).getCount());
        assertTrue(Storageutil.newInstance().getInfo(app).isEmpty()); // not kept in the history

        long now = SystemClock.uptimeMillis();
        // Lifting the finger stops the record animation, which clears the animator field.
        main.findViewById(R.id.search_yuying).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(ReflectionHelpers.getField(record, "animator"));
    }

    @Test
    public void theViewGoingMidPressStopsTheVolumeTicks() {
        holdToTalk();
        view(false);
        settle(200); // the ticks would set the volume of the unbound RecordView
        view(true);
        // After the fragment is reattached mid-press, the voice button is shown again.
        assertTrue(main.findViewById(R.id.search_yuying).isShown());
    }

    @Test
    public void voiceErrorsShowFailure() {
        ShadowSpeechRecognizer recognizer = holdToTalk();
        recognizer.triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS); // 9
        // The permission error shows the settings hint before the failure toast, so both toasts
        // appear.
        assertTrue(ShadowToast.showedToast("请前往设置->应用管理->执业护士搜题宝->权限管理->允许录音权限"));
        assertEquals("语音识别失败！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // Any other error shows only the failure toast and opens nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("语音识别失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
