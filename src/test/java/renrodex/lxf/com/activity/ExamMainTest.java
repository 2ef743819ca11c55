package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import renrodex.lxf.com.bean.Kemu;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.UserTopicBean;
import renrodex.lxf.com.bean.Zhangjie;
import renrodex.lxf.com.fragment.ExamFragment;
import server.StubServer;

/** Practice in ExamMain (jobs 21-25), reached from the app's start as a member. */
public class ExamMainTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private static int users;
    private String user;

    /** A prior session: an account on the server, a membership granted by test code, "user" stored, the phone permission given. */
    private void signIn() {
        user = "13721" + String.format("%06d", ++users);
        synchronized (server) {
            StubServer.Account account = new StubServer.Account();
            account.userName = account.mobileNo = user;
            server.accounts.put(user, account);
            server.memberships.computeIfAbsent(user, k -> new ArrayList<>())
                    .add(new StubServer.Member(0, System.currentTimeMillis() + 86400000L));
        }
        MyUser me = new MyUser();
        me.setUserName(user);
        Storageutil.setObjectToShare(app, me, "user");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The app from its start on subject subjectId: Exam tab → the chapter sectionId → ZhangJieActivity. */
    private ZhangJieActivity chapter(int subjectId, int sectionId) {
        Kemu kemu = new Kemu();
        kemu.setSubjectId(subjectId);
        kemu.setSubjectName("科目" + subjectId);
        kemu.setIsLeafSubject("0");
        Storageutil.setObjectToShare(app, kemu, "kemu");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView tree = main.findViewById(R.id.expandableListView);
        waitUntil(() -> flatPosition(tree, sectionId) >= 0);
        int flat = flatPosition(tree, sectionId);
        frame();
        tree.performItemClick(tree.getChildAt(flat - tree.getFirstVisiblePosition()), flat, 0);
        return next(main, ZhangJieActivity.class);
    }

    /** The section's flat position in the chapter tree (expanding its group if it is a child), or -1. */
    private static int flatPosition(ExpandableListView tree, int sectionId) {
        ExpandableListAdapter a = tree.getExpandableListAdapter();
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            int group = ((Zhangjie) a.getGroup(g)).getSectionId();
            if (group == sectionId) return tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
            List<Zhangjie> children = ExamFragment.maplist.getOrDefault(group + "", Collections.emptyList());
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (children.get(c).getSectionId() == sectionId) {
                    tree.expandGroup(g);
                    return tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                }
            }
        }
        return -1;
    }

    /** go_exam in the chapter screen, and the ExamMain it opens. */
    private static ExamMain goExam(ZhangJieActivity zj) {
        zj.findViewById(R.id.go_exam).performClick();
        waitUntil(() -> shadowOf(zj).peekNextStartedActivity() != null);
        ExamMain exam = next(zj, ExamMain.class);
        frame();
        return exam;
    }

    /** Lets a frame pass so that pages and list rows are laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Swipes to page i and gives its view. */
    private static View page(ExamMain exam, int i) {
        exam.horzontalviewpager.setCurrentItem(i, false);
        frame();
        return exam.fragments.get(i).getView();
    }

    private static View row(View page, int i) {
        ListView list = page.findViewById(R.id.lv_write);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static void tapRow(View page, int i) {
        ListView list = page.findViewById(R.id.lv_write);
        list.performItemClick(row(page, i), i, i);
        frame();
    }

    /** Answers the page as a user would: input is the option letters, 对/错, two digits or the text typed. */
    private static void answer(View page, int type, String input) {
        switch (type) {
            case 1:
                tapRow(page, input.charAt(0) - 'A');
                return;
            case 4:
                tapRow(page, "对".equals(input) ? 0 : 1);
                return;
            case 2:
                for (char c : input.toCharArray()) tapRow(page, c - 'A');
                break;
            case 5:
                ((CheckBox) row(page, input.charAt(0) - '0').findViewById(R.id.cb_baoguan_r0)).performClick();
                ((CheckBox) row(page, input.charAt(1) - '0').findViewById(R.id.cb_baoguan_r1)).performClick();
                break;
            case 11:
            case 12:
                for (int i = 0; i < input.length(); i++) {
                    ViewGroup buttons = row(page, i).findViewById(R.id.brg_peiwu_rb);
                    ((RadioGroup) buttons.getChildAt(0)).getChildAt(input.charAt(i) - 'A').performClick();
                }
                break;
            default:
                ((EditText) row(page, 0).findViewById(R.id.et)).setText(input);
        }
        page.findViewById(R.id.btn_confirm).performClick();
        frame();
    }

    /** The verdict the answer panel shows, or null when it shows none. */
    private static String verdict(View page) {
        TextView v = page.findViewById(R.id.tv_answer);
        return v.isShown() ? v.getText().toString() : null;
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The server's answer records of this user as "topicId:topicStatus", sorted. */
    private List<String> reported() {
        List<String> out = new ArrayList<>();
        synchronized (server) {
            for (StubServer.Record r : server.answers) if (r.userName.equals(user)) out.add(r.topicId + ":" + r.topicStatus);
        }
        Collections.sort(out);
        return out;
    }

    @Test
    public void answeringReportsToServerAndKeepsLocalRecord() throws Exception {
        signIn();
        ExamMain exam = goExam(chapter(4383, 91004));
        assertEquals("1/2", ((TextView) exam.findViewById(R.id.examnum)).getText().toString());
        View first = page(exam, 0);
        assertEquals("《中华人民共和国期货和衍生品法》自（ ）起施行。", text(first, R.id.tv_exam_title));
        answer(first, 1, "B");

        assertTrue(first.findViewById(R.id.ll_write).isShown());
        assertEquals("B", text(first, R.id.tv_my_answer));
        assertEquals("A", text(first, R.id.tv_cankao_answer));
        assertEquals("回答错误", verdict(first));
        assertEquals("该法于2022年4月20日通过，2022年8月1日起施行。", text(first, R.id.tv_analysis));
        assertFalse(first.findViewById(R.id.lv_write).isEnabled());
        waitUntil(() -> reported().equals(List.of("7:0")));
        synchronized (server) {
            assertEquals(1, server.wrongAnswers.stream().filter(r -> r.userName.equals(user) && r.topicId == 7).count());
        }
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
        List<String> expected = new ArrayList<>();
        ZhangJieActivity zj = null;
        int open = -1;
        ExamMain right = null, wrong = null;
        for (Object[] c : cases) {
            int section = (int) c[1], p = (int) c[2], topic = (int) c[3], type = (int) c[4];
            if (section != open) {
                zj = chapter((int) c[0], section);
                right = goExam(zj);
                wrong = goExam(zj);
                open = section;
            }
            String what = "type " + type + " in " + section;
            View r = page(right, p);
            answer(r, type, (String) c[5]);
            View w = page(wrong, p);
            answer(w, type, (String) c[6]);
            assertTrue(what, r.findViewById(R.id.ll_write).isShown() && w.findViewById(R.id.ll_write).isShown());
            assertEquals(what, c[7], verdict(r));
            assertEquals(what, c[7] == null ? null : "回答错误", verdict(w));
            boolean graded = type != 7 && type != 13;
            assertEquals(what, graded ? (Integer) 2 : null, right.main.get(p));
            assertEquals(what, graded ? (Integer) 1 : null, wrong.main.get(p));
            if (graded) {
                expected.add(topic + ":1");
                expected.add(topic + ":" + (type == 6 ? 1 : 0));
            }
        }
        Collections.sort(expected);
        waitUntil(() -> reported().equals(expected));
    }
}
