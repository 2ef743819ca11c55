/*
 * Exercises the practice screen ExamMain as a member reaches it. Each test signs in a new user,
 * stores a subject, taps a chapter in the home tree and starts practice from ZhangJieActivity. It
 * then answers questions, reveals answers, stars questions, or uses the answer card or the
 * settings popup. Results are checked in three places: the fragment page's views, this user's
 * records in the stub server's answers, wrongAnswers and favourites lists, and the local
 * UserTopicBean table. The helpers rely on frame() running the main looper, so that pages and list
 * rows exist before they are read or tapped.
 */
package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renrodex.lxf.com.AppTestBase;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.UserTopicBean;
import renrodex.lxf.com.bean.Zhangjie;
import renrodex.lxf.com.fragment.ExamFragment;
import server.StubServer;

/** Practice in ExamMain, reached from the app's start as a member. */
public class ExamMainTest extends AppTestBase {
    /**
     * Shared preferences of the test application, where the signed-in user is stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Static, so each signIn in a run gets its own phone number: the first is "13721" + "000001" =
     * 13721000001.
     */
    private static int users;
    private String user;

    /** A prior session: an account on the server, a membership granted by test code, "user" stored. */
    private void signIn() {
        // A new user for each test keeps the server records of earlier tests out of reported() and
        // favourites().
        user = "13721" + String.format("%06d", ++users);
        synchronized (server) {
            StubServer.Account account = new StubServer.Account();
            account.userName = account.mobileNo = user;
            server.accounts.put(user, account);
            // Membership for subject 0, ending one day (86,400,000 ms) after now, so it is valid
            // for the whole test.
            server.memberships.computeIfAbsent(user, k -> new ArrayList<>())
                    .add(new StubServer.Member(0, System.currentTimeMillis() + 86400000L));
        }
        MyUser me = new MyUser();
        me.setUserName(user);
        Storageutil.setObjectToShare(app, me, "user");
    }

    /** The app from its start on subject subjectId: Exam tab → the chapter sectionId → ZhangJieActivity. */
    private ZhangJieActivity chapter(int subjectId, int sectionId) {
        // The subject has to be stored before MainActivity is built so that its home tree loads
        // that subject's chapters.
        storeKemu(subjectId, "科目" + subjectId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView tree = main.findViewById(R.id.expandableListView);
        // Waits until the tree has loaded and holds the section; flatPosition expands the parent
        // group on the way, so a child's row exists.
        waitUntil(() -> flatPosition(tree, sectionId) >= 0);
        int flat = flatPosition(tree, sectionId);
        frame();
        // getChildAt counts from the first visible row, so flat minus getFirstVisiblePosition
        // gives the on-screen view; the id passed is 0.
        tree.performItemClick(tree.getChildAt(flat - tree.getFirstVisiblePosition()), flat, 0);
        return opened(main, ZhangJieActivity.class);
    }

    /** The section's flat position in the chapter tree (expanding its group if it is a child), or -1. */
    private static int flatPosition(ExpandableListView tree, int sectionId) {
        ExpandableListAdapter a = tree.getExpandableListAdapter();
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            // Children are looked up in ExamFragment.maplist under the group's section id as a
            // string, and the list is empty when that key is missing.
            int group = ((Zhangjie) a.getGroup(g)).getSectionId();
            // A matching group returns its own flat position without being expanded.
            if (group == sectionId) return tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
            List<Zhangjie> children = ExamFragment.maplist.getOrDefault(group + "", Collections.emptyList());
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (children.get(c).getSectionId() == sectionId) {
                    // Expanded before getFlatListPosition, because children of a collapsed group
                    // are not rows of the list.
                    tree.expandGroup(g);
                    return tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                }
            }
        }
        // -1 keeps the wait in chapter going while the adapter is still null or the section is not
        // loaded yet.
        return -1;
    }

    /** go_exam in the chapter screen, and the ExamMain it opens. */
    private static ExamMain goExam(ZhangJieActivity zj) {
        // tap lets a frame pass after the click; opened then waits for ExamMain, which starts only
        // after the chapter's server answer.
        tap(zj.findViewById(R.id.go_exam));
        ExamMain exam = opened(zj, ExamMain.class);
        frame();
        return exam;
    }

    /** The screen `from` opens once the server has answered, passing over MainActivity's permission request. */
    private static <T extends android.app.Activity> T opened(android.app.Activity from, Class<T> type) {
        // MainActivity's permission request is an intent without a component: it is taken off the
        // list and skipped. The wait ends at the first intent that names an activity, which next
        // then builds.
        waitUntil(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) shadowOf(from).getNextStartedActivity();
            return started != null && started.getComponent() != null;
        });
        return next(from, type);
    }

    /** A tap on a view bound with ButterKnife, whose click guard lets the next tap through only once the looper runs. */
    private static void tap(View v) {
        v.performClick();
        frame();
    }

    /** Lets a frame pass so that pages and list rows are laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Swipes to page i and gives its view. */
    private static View page(ExamMain exam, int i) {
        // Without smooth scrolling the pager switches at once, so after one frame the fragment's
        // view is there to return.
        exam.horzontalviewpager.setCurrentItem(i, false);
        frame();
        return exam.fragments.get(i).getView();
    }

    private static View row(View page, int i) {
        ListView list = page.findViewById(R.id.lv_write);
        // ListView children count from the first visible row, so the index is made relative to it.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static void tapRow(View page, int i) {
        ListView list = page.findViewById(R.id.lv_write);
        // Position and id are both i, as in the option list's own rows.
        list.performItemClick(row(page, i), i, i);
        frame();
    }

    /** Answers the page as a user would: input is the option letters, 对/错, two digits or the text typed. */
    private static void answer(View page, int type, String input) {
        // Types 1 and 4 return right after the tap, because tapping the row submits them; the
        // other types fall through to btn_confirm.
        switch (type) {
            case 1:
                // Letter minus 'A' gives the row: "B" taps row 1.
                tapRow(page, input.charAt(0) - 'A');
                return;
            case 4:
                // 对 is row 0 and 错 is row 1.
                tapRow(page, "对".equals(input) ? 0 : 1);
                return;
            case 2:
                // Each letter is tapped in turn: "ABD" taps rows 0, 1 and 3; an empty input taps
                // nothing.
                for (char c : input.toCharArray()) tapRow(page, c - 'A');
                break;
            // Type 5: the first digit is the row whose r0 box is ticked and the second the row
            // whose r1 box is ticked, so "23" ticks r0 in row 2 and r1 in row 3.
            case 5:
                ((CheckBox) row(page, input.charAt(0) - '0').findViewById(R.id.cb_baoguan_r0)).performClick();
                ((CheckBox) row(page, input.charAt(1) - '0').findViewById(R.id.cb_baoguan_r1)).performClick();
                break;
            case 11:
            case 12:
                // Matching: row i takes the letter at index i, and its buttons sit in the first
                // child of brg_peiwu_rb; "CCB" picks button 2 in rows 0 and 1 and button 1 in row
                // 2.
                for (int i = 0; i < input.length(); i++) {
                    ViewGroup buttons = row(page, i).findViewById(R.id.brg_peiwu_rb);
                    ((RadioGroup) buttons.getChildAt(0)).getChildAt(input.charAt(i) - 'A').performClick();
                }
                break;
            // Types 6, 7 and 13 all type their text into the first row's EditText.
            default:
                ((EditText) row(page, 0).findViewById(R.id.et)).setText(input);
        }
        // Submits every type that the row tap did not already submit.
        page.findViewById(R.id.btn_confirm).performClick();
        frame();
    }

    /** The verdict the answer panel shows, or null when it shows none. */
    private static String verdict(View page) {
        TextView v = page.findViewById(R.id.tv_answer);
        // isShown also covers a hidden parent, so a verdict inside a hidden panel counts as none.
        return v.isShown() ? v.getText().toString() : null;
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The server's answer records of this user as "topicId:topicStatus", sorted. */
    private List<String> reported() {
        List<String> out = new ArrayList<>();
        synchronized (server) {
            // Entries are "topicId:topicStatus" strings, for example "7:0" for topic 7 answered
            // wrong.
            for (StubServer.Record r : server.answers) if (r.userName.equals(user)) out.add(r.topicId + ":" + r.topicStatus);
        }
        // Sorted so the comparison does not depend on the order in which requests finish; the sort
        // is by text, so "16:1" comes before "4:0".
        Collections.sort(out);
        return out;
    }

    @Test
    public void answeringReportsToServerAndKeepsLocalRecord() throws Exception {
        signIn();
        ExamMain exam = goExam(chapter(4383, 91004));
        // Chapter 91004 holds two questions, topics 7 and 8.
        assertEquals("1/2", ((TextView) exam.findViewById(R.id.examnum)).getText().toString());
        View first = page(exam, 0);
        assertEquals("《中华人民共和国期货和衍生品法》自（ ）起施行。", text(first, R.id.tv_exam_title));
        // B is wrong for topic 7, whose reference answer is A.
        answer(first, 1, "B");

        assertTrue(first.findViewById(R.id.ll_write).isShown());
        assertEquals("B", text(first, R.id.tv_my_answer));
        assertEquals("A", text(first, R.id.tv_cankao_answer));
        assertEquals("回答错误", verdict(first));
        assertEquals("该法于2022年4月20日通过，2022年8月1日起施行。", text(first, R.id.tv_analysis));
        assertFalse(first.findViewById(R.id.lv_write).isEnabled());
        // A wrong answer reports status 0 and also leaves one wrongAnswers record for the topic.
        waitUntil(() -> reported().equals(List.of("7:0")));
        synchronized (server) {
            assertEquals(1, server.wrongAnswers.stream().filter(r -> r.userName.equals(user) && r.topicId == 7).count());
        }
        // The local table keeps one row per answered topic, with the error flag, the user and the
        // subject id all stored as strings.
        List<UserTopicBean> local = MyApplication.dbUtils.findAll(Selector.from(UserTopicBean.class));
        assertEquals(1, local.size());
        assertEquals(7, local.get(0).getTopicId());
        assertEquals("true", local.get(0).getIsErr());
        assertEquals(user, local.get(0).getUsername());
        assertEquals("4383", local.get(0).getCurriculumId());
    }

    @Test
    public void everyQuestionTypeIsGradedRightAndWrong() {
        signIn();
        // subject, chapter, page, topic, type, a right answer, a wrong answer, the panel's verdict when right
        Object[][] cases = {
                {4383, 91003, 0, 4, 1, "A", "C", "回答正确"},
                {4383, 91003, 1, 5, 4, "错", "对", "回答正确"},   // answer "0"
                {4383, 91003, 2, 6, 2, "ABD", "AB", "回答正确"},
                {90059, 91041, 0, 23, 5, "23", "32", "回答正确"}, // digits of 8471300000 sum to 23
                {90059, 91041, 1, 24, 4, "对", "错", "回答正确"},  // answer "1"
                {90101, 91021, 0, 16, 6, "终值", "现值", null},     // fill-in shows no verdict
                {90101, 91021, 1, 17, 7, "六个步骤", "不知道", null}, // short answers are not graded
                {90101, 91021, 2, 18, 13, "利滚利", "不知道", null},
                {90024, 91031, 0, 20, 11, "CCB", "CCA", "回答正确"},
                {90024, 91031, 1, 21, 12, "CAB", "ABC", "回答正确"},
        };
        // Collects the "topic:status" entries the server should end up with, across every chapter.
        List<String> expected = new ArrayList<>();
        int open = -1;
        // Two ExamMain per chapter: every page is answered right in one and wrong in the other, so
        // each page is answered only once on each screen.
        ExamMain right = null, wrong = null;
        for (Object[] c : cases) {
            int section = (int) c[1], p = (int) c[2], topic = (int) c[3], type = (int) c[4];
            // The cases are grouped by chapter, so a chapter is opened only when the section
            // changes; -1 forces the first one.
            if (section != open) {
                ZhangJieActivity zj = chapter((int) c[0], section);
                right = goExam(zj);
                wrong = goExam(zj);
                open = section;
            }
            String what = "type " + type + " in " + section;
            View r = page(right, p);
            answer(r, type, (String) c[5]);
            View w = page(wrong, p);
            answer(w, type, (String) c[6]);
            // The answer panel shows after submitting on both screens, graded or not.
            assertTrue(what, r.findViewById(R.id.ll_write).isShown() && w.findViewById(R.id.ll_write).isShown());
            assertEquals(what, c[7], verdict(r));
            // A wrong answer shows 回答错误 wherever a right one shows a verdict, and nothing where
            // there is none.
            assertEquals(what, c[7] == null ? null : "回答错误", verdict(w));
            if (type == 11 || type == 12) { // answered matching rows take no more choices
                ViewGroup buttons = row(w, 0).findViewById(R.id.brg_peiwu_rb);
                assertFalse(what, ((RadioGroup) buttons.getChildAt(0)).getChildAt(1).isEnabled());
            }
            boolean graded = type != 7 && type != 13; // the answer card's mark: 2 right, 1 wrong
            // main maps page index to the card mark; types 7 and 13 leave no entry, so get returns
            // null.
            assertEquals(what, graded ? (Integer) 2 : null, right.main.get(p));
            assertEquals(what, graded ? (Integer) 1 : null, wrong.main.get(p));
            if (graded) {
                expected.add(topic + ":1");
                // Each graded topic reports twice: status 1 from the right screen, and 0 from the
                // wrong one, except type 6, whose wrong answer still reports 1, as in "16:1"
                // twice.
                expected.add(topic + ":" + (type == 6 ? 1 : 0));
            }
        }
        Collections.sort(expected);
        // The server must end up holding exactly these entries, no more.
        waitUntil(() -> reported().equals(expected));
    }

    @Test
    public void aMatchingPageMadeAnewListsItsOptionsOnce() {
        signIn();
        ExamMain exam = goExam(chapter(90024, 91031));
        String options = text(page(exam, 0), R.id.tv_exam_title);
        FragmentManager fm = exam.getSupportFragmentManager();
        fm.beginTransaction().detach(exam.fragments.get(0)).commitNow(); // its view destroyed, as paging far away does
        fm.beginTransaction().attach(exam.fragments.get(0)).commitNow();
        // The rebuilt page must show the same title, so building the view again does not add the
        // option text a second time.
        assertEquals(options, text(exam.fragments.get(0).getView(), R.id.tv_exam_title));
    }

    @Test
    public void emptyAnswersAreLockedButNotReported() {
        signIn();
        View multi = page(goExam(chapter(4383, 91003)), 2);
        // An empty multiple choice still submits: the answer reads "-" and the options lock.
        answer(multi, 2, "");
        assertEquals("-", text(multi, R.id.tv_my_answer));
        assertFalse(multi.findViewById(R.id.lv_write).isEnabled());
        ExamMain exam = goExam(chapter(90101, 91021));
        answer(page(exam, 0), 6, "");
        // An empty fill-in still gets mark 1 on the answer card.
        assertEquals((Integer) 1, exam.main.get(0));
        // Gives any request time to arrive; neither empty answer may reach the server.
        settle(300);
        assertEquals(List.of(), reported());
    }

    @Test
    public void favouriteReachesServerAndSecondTapPointsToMyFavourites() {
        signIn();
        ExamMain exam = goExam(chapter(4383, 91004));
        TextView star = exam.findViewById(R.id.exam_basetv01);
        // ☆ marks a page not starred and ★ a starred one.
        assertEquals("☆", star.getText().toString());
        tap(exam.findViewById(R.id.ll_buttom_01));
        assertEquals("★", star.getText().toString());
        waitUntil(() -> favourites().equals(List.of(7)));

        // A second tap does not unstar: it shows a hint, and the server still holds only topic 7.
        tap(exam.findViewById(R.id.ll_buttom_01));
        waitForToast("取消收藏请到“我的收藏”中点击删除！");
        settle(300);
        assertEquals(List.of(7), favourites());
        // The star follows the page shown: topic 8's page shows ☆ again.
        page(exam, 1);
        assertEquals("☆", star.getText().toString());
        server.down.add("/saveTopicEnshrine"); // no answer: the star goes back and can be tapped again
        try {
            tap(exam.findViewById(R.id.ll_buttom_01));
            waitForToast("网络错误！");
            assertEquals("☆", star.getText().toString());
        } finally {
            server.down.clear();
        }
        // After the failed request the same tap works, and topic 8 joins topic 7.
        tap(exam.findViewById(R.id.ll_buttom_01));
        waitUntil(() -> favourites().equals(List.of(7, 8)));
        assertEquals("★", star.getText().toString());
    }

    private List<Integer> favourites() {
        List<Integer> out = new ArrayList<>();
        synchronized (server) {
            for (StubServer.Record r : server.favourites) if (r.userName.equals(user)) out.add(r.topicId);
        }
        return out;
    }

    @Test
    public void revealShowsAnswerAndAnalysisAndLocksInput() {
        signIn();
        ExamMain exam = goExam(chapter(4383, 91004));
        View choice = page(exam, 0);
        // The answer panel is hidden until something is answered or revealed.
        assertFalse(choice.findViewById(R.id.ll_write).isShown());
        // ll_buttom_03 reveals the answer of the page shown.
        tap(exam.findViewById(R.id.ll_buttom_03));
        assertTrue(choice.findViewById(R.id.ll_write).isShown());
        assertEquals("", text(choice, R.id.tv_answer)); // nothing answered: no verdict
        assertEquals("A", text(choice, R.id.tv_cankao_answer));
        assertTrue(choice.findViewById(R.id.tv_analysis).isShown());
        assertEquals("该法于2022年4月20日通过，2022年8月1日起施行。", text(choice, R.id.tv_analysis));
        assertFalse(choice.findViewById(R.id.lv_write).isEnabled());

        // a typed answer stays, locked, beside the reference answer
        exam = goExam(chapter(90101, 91021));
        View fillIn = page(exam, 0);
        ((EditText) row(fillIn, 0).findViewById(R.id.et)).setText("现值");
        tap(exam.findViewById(R.id.ll_buttom_03));
        assertTrue(fillIn.findViewById(R.id.ll_write).isShown());
        // Revealing a fill-in shows the reference answer while leaving the typed text in place.
        assertEquals("终值", text(fillIn, R.id.tv_cankao_answer));
        EditText typed = row(fillIn, 0).findViewById(R.id.et);
        assertEquals("现值", typed.getText().toString());
        assertFalse(typed.isEnabled());
        settle(300);
        // Revealing, even with text typed, reports nothing to the server.
        assertEquals(List.of(), reported());
    }

    @Test
    public void answerCardColoursCellsAndJumpsToQuestion() {
        signIn();
        ExamMain exam = goExam(chapter(4383, 91003));
        answer(page(exam, 0), 1, "B");   // wrong
        answer(page(exam, 1), 4, "错");  // right: the answer is "0"
        tap(exam.findViewById(R.id.ll_buttom_02));
        // The request is peeked before next takes it, because each later receiveResult needs it to
        // pass the card's result back.
        Intent request = shadowOf(exam).peekNextStartedActivityForResult().intent;
        DatikaActivity card = next(exam, DatikaActivity.class);
        ViewGroup cells = card.findViewById(R.id.ll_ti);
        assertEquals(3, cells.getChildCount());
        // Cell backgrounds: newdatika01 for the wrong answer, newdatika02 for the right one,
        // newdatika03 for the unanswered page.
        assertEquals(R.drawable.newdatika01, shadowOf(cells.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.newdatika02, shadowOf(cells.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.newdatika03, shadowOf(cells.getChildAt(2).getBackground()).getCreatedFromResId());

        // Tapping a cell finishes the card with result code 1; receiveResult then passes that
        // result to ExamMain.
        cells.getChildAt(2).performClick();
        assertTrue(card.isFinishing());
        assertEquals(1, shadowOf(card).getResultCode());
        shadowOf(exam).receiveResult(request, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        frame();
        // Cell 2 selects page 2, counted from 0, so the counter reads "3/3" and the type label is
        // that question's.
        assertEquals(2, exam.horzontalviewpager.getCurrentItem());
        assertEquals("3/3", ((TextView) exam.findViewById(R.id.examnum)).getText().toString());
        assertEquals("多选题", ((TextView) exam.findViewById(R.id.examtype)).getText().toString());

        // back to cell 1, two pages away: still answered; then 看全部答案 reveals every page
        tap(exam.findViewById(R.id.ll_buttom_02));
        card = next(exam, DatikaActivity.class);
        ((ViewGroup) card.findViewById(R.id.ll_ti)).getChildAt(0).performClick();
        shadowOf(exam).receiveResult(request, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        frame();
        // Page 0's view, reached again after paging two pages away, still shows answer B and stays
        // locked.
        View first = exam.fragments.get(0).getView();
        assertEquals("B", text(first, R.id.tv_my_answer));
        assertFalse(first.findViewById(R.id.lv_write).isEnabled());
        tap(exam.findViewById(R.id.ll_buttom_02));
        card = next(exam, DatikaActivity.class);
        tap(card.findViewById(R.id.tv_tip));
        shadowOf(exam).receiveResult(request, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        frame();
        // Page 2 was never answered, so its shown panel comes from revealing every page.
        assertTrue(page(exam, 2).findViewById(R.id.ll_write).isShown());
        // Revealing reports nothing: only the two answers are there, topic 4 wrong (0) and topic 5
        // right (1).
        waitUntil(() -> reported().equals(List.of("4:0", "5:1")));
    }

    /** ll_buttom_04 and the settings popup it shows. */
    private static View settings(ExamMain exam) {
        tap(exam.findViewById(R.id.ll_buttom_04));
        // The popup is the latest one the application has shown, taken after ll_buttom_04's tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private int background(View v) {
        // Assumes the view's background is a plain colour drawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void settingsSwitchNightModeAndKeepFontWithinLimits() {
        signIn();
        ExamMain exam = goExam(chapter(4383, 91004));
        View main = exam.findViewById(R.id.main_exam_ll01);
        assertFalse(MyApplication.isNight);
        // exam_setting_yejian turns night mode on: the static flag, the stored setting and the
        // background colour all change, and exam_setting_night turns them back.
        settings(exam).findViewById(R.id.exam_setting_yejian).performClick();
        assertTrue(MyApplication.isNight);
        assertTrue(Storageutil.newInstance().readNight(app));
        assertEquals(app.getColor(R.color.night_black), background(main));
        settings(exam).findViewById(R.id.exam_setting_night).performClick();
        assertFalse(MyApplication.isNight);
        assertFalse(Storageutil.newInstance().readNight(app));
        assertEquals(app.getColor(R.color.all_bg), background(main));

        View popup = settings(exam), bigger = popup.findViewById(R.id.exam_setting_3), smaller = popup.findViewById(R.id.exam_setting_4);
        TextView title = page(exam, 0).findViewById(R.id.tv_exam_title);
        // Up to 8 taps raise the size until it reaches 22; the toasts are then reset, so the count
        // checked later starts at the maximum's toast.
        for (int taps = 0; MyApplication.textsize < 22 && taps < 8; taps++) bigger.performClick();
        ShadowToast.reset();
        bigger.performClick();
        waitForToast("已经是最大字体了！");
        assertEquals(22, MyApplication.textsize);
        assertEquals(sp(22), title.getTextSize(), 0.01);
        // From 22, eight taps reach exactly 14 without a minimum toast, which is why the toast
        // count is still 1; the step is therefore 1 per tap.
        for (int taps = 0; taps < 8; taps++) smaller.performClick();
        assertEquals(14, MyApplication.textsize);
        assertEquals(sp(14), title.getTextSize(), 0.01);
        assertEquals(1, ShadowToast.shownToastCount()); // only the maximum's toast so far
        smaller.performClick();
        waitForToast("已经是最小字体了！");
        assertEquals(14, MyApplication.textsize);
        // MyApplication.textsize is static and outlives this test: 4 taps from 14 lead back to 18.
        for (int taps = 0; taps < 4; taps++) bigger.performClick(); // back to the default size for later tests
    }

    private float sp(int size) {
        // getTextSize is in pixels, so the expected size is converted from sp with the display
        // metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }
}
