/*
 * Drives the wrong-answer lists, favourites and answer history from the launched app against the
 * stub server, checking both what the screens show and what the server or the local database
 * holds. Most tests call practise first: it signs in as a member, answers topics 7 and 8 in
 * ExamMain and waits until both answers reach server.answers, so the later screens work on records
 * the app made itself. The paging tests seed data directly, as wrong-answer records on the server
 * or UserTopicBean rows in the local database. Every read or write of the server's lists holds the
 * server lock, as the base class helpers do.
 */
package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.alertTitle;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.SessionTestBase;
import renrodex.lxf.com.bean.TopicBean;
import renrodex.lxf.com.bean.UserTopicBean;
import server.StubServer;

/**
 * Wrong answers by chapter, favourites, batch delete and the answer history, from the
 * app's start on 期货从业 (4383), with records the app itself produced by practising 期货法律法规
 * (91004): topic 7 (single choice, answer A) and topic 8 (true/false, answer 错).
 */
public class AnswerRecordsTest extends SessionTestBase {
    /**
     * Static and pre-incremented for each seeded record, so the first seeded id is 1,000,001 and
     * ids never repeat between tests in one run.
     */
    private static int seeded = 1_000_000; // ids of records put on the server by the test
    /**
     * Titles of topics 7 and 8, compared with list rows and with the title of the question a row
     * opens.
     */
    private static final String Q7 = "《中华人民共和国期货和衍生品法》自（ ）起施行。", Q8 = "期货公司可以向客户提供融资进行期货交易。";

    /** A signed-in user of 期货从业 (4383), with a membership if member, on the exam home. */
    private void start(boolean member) {
        // signIn picks a new phone number on each call, so records left on the shared server by
        // earlier tests never match this user.
        signIn();
        // grant(0) is a membership for every subject; only the paging test starts without one, and
        // it seeds its records directly.
        if (member) grant(0);
        // The subject has to be stored before launch so that the home tree loads 期货从业's chapters.
        storeKemu(4383, "期货从业");
        launch();
        ExpandableListView tree = main.findViewById(R.id.expandableListView);
        // launch returns as soon as any group exists; this waits until the first group also
        // reports its two sections, so tree rows are ready to tap.
        waitUntil(() -> tree.getExpandableListAdapter().getChildrenCount(0) == 2); // 期货基础知识's sections
    }

    /** As a member, practises 期货法律法规, tapping row7 for topic 7 and row8 for topic 8 (0 = A / 对). */
    private ExamMain practise(int row7, int row8) {
        start(true);
        ExpandableListView tree = main.findViewById(R.id.expandableListView);
        // The view at flat position 1 is tapped with 1 as both position and id, which opens the
        // chapter screen for that row's section.
        tree.performItemClick(tree.getChildAt(1), 1, 1);
        ZhangJieActivity zj = next(main, ZhangJieActivity.class);
        click(zj, R.id.go_exam);
        // assertStarted waits until the chapter screen has started ExamMain, after its server
        // answer, and only peeks, so next can still take the intent and build the activity.
        assertStarted(zj, ExamMain.class);
        ExamMain exam = next(zj, ExamMain.class);
        // Lets the view pager create its fragment pages before their options are tapped.
        frame();
        // Row 0 is A or 对 and row 1 is B or 错; topic 7's answer is A and topic 8's is 错. So
        // practise(0, 0) gets 7 right and 8 wrong, practise(1, 0) gets both wrong and practise(0,
        // 1) both right.
        tapOption(exam, 0, row7);
        tapOption(exam, 1, row8);
        // Exactly 2 answer records, because this user is new; the wait ends only once both reports
        // have reached the server.
        waitUntil(() -> {
            synchronized (server) {
                return server.answers.stream().filter(r -> r.userName.equals(user)).count() == 2;
            }
        });
        return exam;
    }

    private static void tapOption(ExamMain exam, int page, int row) {
        // Without smooth scrolling the pager jumps straight to the page, so one frame is enough
        // for its fragment view to exist.
        exam.horzontalviewpager.setCurrentItem(page, false);
        frame();
        ListView options = exam.fragments.get(page).getView().findViewById(R.id.lv_write);
        // Position and id are both the row index, the same as the option list's own rows.
        options.performItemClick(options.getChildAt(row), row, row);
    }

    /** The ErrorActivity tree row at flat position, tapped; the Error_inActivity it opens, loaded. */
    private static Error_inActivity openSection(ErrorActivity tree, int flat) {
        ExpandableListView list = tree.expandableListView;
        // getChildAt takes flat directly, so this works for rows counted from the top of the tree.
        list.performItemClick(list.getChildAt(flat), flat, flat);
        Error_inActivity in = next(tree, Error_inActivity.class);
        return loaded(in);
    }

    private static Error_inActivity loaded(Error_inActivity in) {
        // A list screen counts as loaded when its adapter has rows or when the empty view no_bean
        // shows, so the same helper also serves empty sections.
        waitUntil(() -> in.recyclerview.getAdapter().getItemCount() > 0 || in.no_bean.isShown());
        frame();
        return in;
    }

    /** The question of the single-topic ExamMain that from opened. */
    private static String openedQuestion(Activity from) {
        assertStarted(from, ExamMain.class);
        // A single opened question carries the "search" extra set to true; it is checked on the
        // peeked intent before next takes it off the list.
        assertTrue(shadowOf(from).peekNextStartedActivity().getBooleanExtra("search", false));
        ExamMain exam = next(from, ExamMain.class);
        frame();
        // The counter "1/1" and the hidden ll_buttom_02 show that only the tapped question was
        // loaded.
        assertEquals("1/1", text(exam, R.id.examnum));
        assertEquals(View.GONE, exam.findViewById(R.id.ll_buttom_02).getVisibility());
        return ((TextView) exam.fragments.get(0).getView().findViewById(R.id.tv_exam_title)).getText().toString();
    }

    /**
     * Counts this user's records in one of the server's lists (answers, wrongAnswers or
     * favourites).
     */
    private long recordsOf(List<StubServer.Record> list) {
        synchronized (server) {
            return list.stream().filter(r -> r.userName.equals(user)).count();
        }
    }

    @Test
    public void wrongAnswersOfAChapterOpenTheirQuestion() {
        practise(0, 0); // topic 7 right, topic 8 wrong
        // exam_button02 on the home screen opens ErrorActivity, the chapter tree of wrong answers.
        click(main, R.id.exam_button02);
        ErrorActivity tree = next(main, ErrorActivity.class);
        frame();
        assertEquals("错题练习", text(tree, R.id.toolbar_title));
        StringBuilder shown = new StringBuilder();
        // Both chapter titles must appear among the tree's rendered texts, each followed by a line
        // break.
        visibleTexts(tree.expandableListView, shown);
        assertTrue(shown.toString(), shown.toString().contains("期货基础知识\n") && shown.toString().contains("期货法律法规\n"));

        // Only Q8 is listed, because topic 7 was answered right and has no wrong-answer record.
        Error_inActivity in = openSection(tree, 1);
        assertEquals("错题练习", text(in, R.id.toolbar_title));
        assertEquals(List.of(Q8), rows(in.recyclerview, R.id.tv_title));
        tapRow(in.recyclerview, 0);
        assertEquals(Q8, openedQuestion(in));

        // With the membership removed after the list has loaded, the next tap on the same row must
        // be refused with a toast and lead to VIPUpActivity, so the check happens on each tap.
        synchronized (server) {
            server.memberships.remove(user); // the membership has lapsed
        }
        tapRow(in.recyclerview, 0);
        waitForToast("您还没有开通会员，请先开通会员");
        assertStarted(in, VIPUpActivity.class);
    }

    @Test
    public void wrongAnswerListPagesRefreshesAndShowsEmpty() throws Exception {
        start(false);
        // The 25 records are numbered 1 to 25 in their titles, so the row order and the last row
        // can be checked by text.
        synchronized (server) { // 25 wrong answers of 期货市场概述 (91002) from earlier sessions
            for (int i = 1; i <= 25; i++) {
                StubServer.Record r = new StubServer.Record();
                r.id = ++seeded;
                r.userName = user;
                r.topicId = 1;
                r.sectionId = 91002;
                r.topicType = "1";
                r.topicName = r.topicContent = "错题 " + i;
                r.answerExp = "A";
                r.isCorrectSelect = "";
                server.wrongAnswers.add(r);
            }
        }
        click(main, R.id.exam_button02);
        ErrorActivity tree = next(main, ErrorActivity.class);
        frame();
        // With group 0 expanded, its two sections sit at flat positions 1 and 2, used by
        // openSection(tree, 1) here and openSection(tree, 2) at the end.
        tree.expandableListView.expandGroup(0); // 期货基础知识: 期货市场概述, 期货合约与交易制度
        frame();
        Error_inActivity in = openSection(tree, 1);
        RecyclerView list = in.recyclerview;
        // A page holds 20 rows, so 25 records span two pages: 20, then 5.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("错题 1", rows(list, R.id.tv_title).get(0));

        // Scrolling far past the end asks for page 2, and the wait ends at 20 + 5 = 25 rows; a
        // second scroll brings the last row on screen, since rows reads only the laid-out
        // children.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        frame();
        list.scrollBy(0, 100000);
        frame();
        assertTrue(rows(list, R.id.tv_title).contains("错题 25"));

        // Back at the top, a pull reloads page 1 alone, so the count drops back to 20.
        list.scrollBy(0, -100000);
        frame();
        pull(in.layout_swipe_refresh); // the pull at the top
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        frame();
        assertEquals("错题 1", rows(list, R.id.tv_title).get(0));
        pull(in.layout_swipe_refresh); // pulled twice more, then one scroll to the end asks for page 2 alone
        pull(in.layout_swipe_refresh);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        drainRequests();
        // page is read reflectively; 2 after three pulls and one scroll shows that each pull
        // resets the page count rather than adding to it.
        assertEquals(2, (int) ReflectionHelpers.getField(in, "page"));

        // Flat position 2 is the group's second section, which has no records, so the screen shows
        // its empty view.
        Error_inActivity empty = openSection(tree, 2); // 期货合约与交易制度: none
        assertTrue(empty.no_bean.isShown());
        assertEquals("暂无题目", ((TextView) empty.no_bean).getText().toString());
    }

    @Test
    public void favouritesListTheStarredQuestion() {
        ExamMain exam = practise(0, 1);
        click(exam, R.id.ll_buttom_01); // stars topic 8, the page shown
        // Waits until the star tap has reached the server as this user's one favourite.
        waitUntil(() -> recordsOf(server.favourites) == 1);

        // exam_button03 opens the favourites straight into Error_inActivity, with no chapter tree;
        // the toolbar title tells the two uses of that screen apart.
        click(main, R.id.exam_button03);
        Error_inActivity in = loaded(next(main, Error_inActivity.class));
        assertEquals("我的收藏", text(in, R.id.toolbar_title));
        assertEquals(List.of(Q8), rows(in.recyclerview, R.id.tv_title));
        tapRow(in.recyclerview, 0);
        assertEquals(Q8, openedQuestion(in));

        // Edit mode, select row 0, delete, then confirm with button1: the row leaves the adapter
        // at once, while the server's removal is waited for.
        click(in, R.id.btn_editor); // and removed again
        tapRow(in.recyclerview, 0);
        click(in, R.id.btn_delete);
        dialogButton(button1);
        assertEquals(0, in.recyclerview.getAdapter().getItemCount());
        waitUntil(() -> recordsOf(server.favourites) == 0);
    }

    @Test
    public void batchDeleteRemovesRowsHereAndOnServer() {
        practise(1, 0); // both wrong
        click(main, R.id.exam_button02);
        Error_inActivity in = openSection(next(main, ErrorActivity.class), 1);
        RecyclerView list = in.recyclerview;
        // Both questions are now wrong ones, listed in topic order.
        assertEquals(List.of(Q7, Q8), rows(list, R.id.tv_title));

        // Edit mode turns the button's text to 取消 and shows the bottom bar, with delete disabled
        // while nothing is selected.
        click(in, R.id.btn_editor);
        assertEquals("取消", text(in, R.id.btn_editor));
        assertTrue(in.findViewById(R.id.ll_mycollection_bottom_dialog).isShown());
        assertFalse(in.findViewById(R.id.btn_delete).isEnabled());
        tapRow(list, 0);
        assertEquals("1", text(in, R.id.tv_select_num));
        click(in, R.id.btn_editor); // out of edit mode and in again: nothing selected
        click(in, R.id.btn_editor);
        assertEquals("0", text(in, R.id.tv_select_num));
        tapRow(list, 0);
        assertEquals("1", text(in, R.id.tv_select_num));
        assertTrue(in.findViewById(R.id.btn_delete).isEnabled());
        click(in, R.id.btn_delete);
        // With one row selected the dialog asks about a single entry; button2 cancels and both
        // rows stay.
        assertEquals("是否删除该条目？", dialogText(message));
        dialogButton(button2); // 取消
        assertEquals(2, list.getAdapter().getItemCount());

        tapRow(list, 1);
        assertEquals("2", text(in, R.id.tv_select_num));
        // Once every row is selected, the select-all button reads 取消全选 and clears the selection; a
        // second tap selects both rows again.
        assertEquals("取消全选", text(in, R.id.select_all));
        click(in, R.id.select_all);
        assertEquals("0", text(in, R.id.tv_select_num));
        assertEquals("全选", text(in, R.id.select_all));
        assertFalse(in.findViewById(R.id.btn_delete).isEnabled());
        click(in, R.id.select_all);
        assertEquals("2", text(in, R.id.tv_select_num));
        click(in, R.id.btn_delete);
        assertEquals("提示", dialogText(alertTitle));
        // The confirmation message carries the number of selected rows, here 2.
        assertEquals("是否删除这2个条目？", dialogText(message));
        assertEquals("确定", dialogText(button1));
        dialogButton(button1);
        assertEquals(0, list.getAdapter().getItemCount());
        // After the delete the bottom bar hides, so edit mode has ended.
        assertFalse(in.findViewById(R.id.ll_mycollection_bottom_dialog).isShown());
        waitUntil(() -> recordsOf(server.wrongAnswers) == 0);
    }

    /**
     * Reads a text of the latest dialog, found by the dialog library's view ids.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the latest dialog, then lets a frame pass so that its action and the list
     * update have run.
     */
    private static void dialogButton(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        frame();
    }

    @Test
    public void answerHistoryListsThisSubjectsRecordsNewestFirst() throws Exception {
        practise(0, 0); // topic 7 right, then topic 8 wrong
        // exam_button04 on the home screen opens the answer history.
        click(main, R.id.exam_button04);
        RecordMakingActivity history = next(main, RecordMakingActivity.class);
        frame();
        assertEquals("做题记录", text(history, R.id.toolbar_title));
        RecyclerView list = history.mRecyclerview;
        // Newest first: topic 8 was answered after topic 7, so Q8 is row 0.
        assertEquals(List.of(Q8, Q7), rows(list, R.id.tv_title));
        // The check_box view of each row shows the myerr or mytrue text: wrong for topic 8, right
        // for topic 7.
        assertEquals(app.getString(R.string.myerr), ((TextView) list.getChildAt(0).findViewById(R.id.check_box)).getText().toString());
        assertEquals(app.getString(R.string.mytrue), ((TextView) list.getChildAt(1).findViewById(R.id.check_box)).getText().toString());
        assertEquals(" [单选题]", ((TextView) list.getChildAt(1).findViewById(R.id.tv_source)).getText().toString());

        tapRow(list, 1);
        // Peeks at the intent before openedQuestion takes it: the history sends the topic as a
        // serialized TopicBean list under "topicBeens", and the first option's text of topic 7 is
        // checked.
        Intent next = shadowOf(history).peekNextStartedActivity();
        List<?> topics = (List<?>) next.getSerializableExtra("topicBeens");
        assertEquals("2022年8月1日", ((TopicBean) topics.get(0)).getTopiceSelectInfos().get(0).getSelectContent());
        assertEquals(Q7, openedQuestion(history));

        // With 4387 chosen, ll_message3 under the Me tab opens the history for that subject; every
        // record so far belongs to 4383, so no_bean shows.
        storeKemu(4387, "证券从业"); // another subject chosen: none of its records
        click(main, R.id.qq_view_person);
        click(main, R.id.ll_message3);
        RecordMakingActivity none = next(main, RecordMakingActivity.class);
        assertTrue(none.no_bean.isShown());

        // The rows go straight into the local database under subject 4387 and this user, so the
        // history that follows is built from them alone.
        for (int i = 1; i <= 25; i++) { // 25 answers there from another session
            UserTopicBean record = new UserTopicBean();
            record.setTopicId(i);
            record.setTopicContent("记录 " + i);
            record.setCurriculumId("4387");
            record.setUsername(user);
            MyApplication.dbUtils.saveOrUpdate(record);
        }
        click(main, R.id.ll_message3);
        RecordMakingActivity many = next(main, RecordMakingActivity.class);
        frame();
        // Again 20 rows per page, so 25 records span two pages.
        assertEquals(20, many.mRecyclerview.getAdapter().getItemCount());
        pull(many.layout_swipe_refresh); // pulled twice, then one scroll to the end loads one more page
        pull(many.layout_swipe_refresh);
        many.mRecyclerview.scrollBy(0, 100000);
        waitUntil(() -> many.mRecyclerview.getAdapter().getItemCount() == 25);
        // page 2 after two pulls and one scroll shows that the pulls did not move the page count
        // on.
        assertEquals(2, (int) ReflectionHelpers.getField(many, "page"));
    }
}
