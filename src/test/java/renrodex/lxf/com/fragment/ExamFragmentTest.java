package renrodex.lxf.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import renrodex.lxf.com.AppTestBase;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.activity.ExamMain;
import renrodex.lxf.com.activity.KemuActivity;
import renrodex.lxf.com.activity.LoginActivity;
import renrodex.lxf.com.activity.VIPUpActivity;
import renrodex.lxf.com.activity.ZhangJieActivity;
import renrodex.lxf.com.bean.KeCheng;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.Zhangjie;
import renrodex.lxf.com.callback.Dbutils_Http;
import server.StubServer;

/**
 * The exam tab (ExamFragment). Catalogue (catalogue.json): subject 4383 期货从业
 * has no courses and the chapters 期货基础知识 (children 期货市场概述 3 questions, 期货合约与交易制度 3) and
 * 期货法律法规 (2), two free questions; subject 4387 证券从业 has the courses 证券市场基本法律法规 and
 * 金融市场基础知识.
 */
public class ExamFragmentTest extends AppTestBase {

    /** Counts, totals, wave and lock for a user without membership; pull-to-refresh reloads both. */
    @Test
    public void examHomeShowsProgressAndLockAndRefreshes() {
        String user = account("13915170001", false);
        answered(user, 1, 91002);
        answered(user, 2, 91002);
        MainActivity main = openExamTab(4383, "期货从业", user);
        AdapterView<?> tree = main.findViewById(R.id.expandableListView);
        waitUntil(() -> text(main, R.id.tv_all).equals("8道") && text(main, R.id.tv_to_learn).equals("2道"));
        assertEquals("期货从业", text(main, R.id.toolbar_title));
        assertEquals(25, (int) ReflectionHelpers.getField(main.findViewById(R.id.waterWaveProgress1), "progress"));
        String group = texts(row(tree, "期货基础知识"));
        assertTrue(group, group.contains("2/6") && group.contains("锁定"));
        assertTrue(texts(row(tree, "期货法律法规")).contains("0/2"));
        clickRow(tree, "期货基础知识");
        waitUntil(() -> row(tree, "期货市场概述") != null && row(tree, "期货合约与交易制度") != null);
        assertTrue(texts(row(tree, "期货市场概述")).contains("2/3"));
        assertTrue(texts(row(tree, "期货合约与交易制度")).contains("0/3"));

        member(user);
        answered(user, 7, 91004);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(main.findViewById(R.id.main_swipe), "mListener");
        pull.onRefresh();
        waitUntil(() -> text(main, R.id.tv_to_learn).equals("3道") && !texts(tree).contains("锁定"));
        assertEquals(37, (int) ReflectionHelpers.getField(main.findViewById(R.id.waterWaveProgress1), "progress"));
    }

    /** The toolbar popup lists the subject's courses; choosing one stores it, retitles and reloads the chapters. */
    @Test
    public void choosingACourseReloadsItsChapters() {
        MainActivity main = openExamTab(4387, "证券从业", null);
        AdapterView<?> tree = main.findViewById(R.id.expandableListView);
        waitUntil(() -> row(tree, "证券法律制度") != null);
        assertEquals("证券市场基本法律法规", text(main, R.id.toolbar_title));

        tap(main.findViewById(R.id.toolbar));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdapterView<?> courses = popup.getContentView().findViewById(R.id.book_lv);
        waitUntil(() -> row(courses, "证券市场基本法律法规") != null);
        clickRow(courses, "金融市场基础知识");

        assertFalse(popup.isShowing());
        assertEquals(81002, ((KeCheng) Storageutil.getObjectFromShare(main, "Kecheng")).getCurriculumId());
        assertEquals("1", Storageutil.newInstance().readString(main, "defSelect"));
        assertEquals("金融市场基础知识", text(main, R.id.toolbar_title));
        waitUntil(() -> row(tree, "金融市场基础知识") != null && row(tree, "证券法律制度") == null);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get(); // the next start keeps the course
        waitUntil(() -> text(again, R.id.toolbar_title).equals("金融市场基础知识"));
    }

    /** A course index stored when the subject listed more courses (the third of two) opens the first course. */
    @Test
    public void aStoredCourseBeyondTheListOpensTheFirst() {
        storeKemu(4387, "证券从业");
        Storageutil.newInstance().writeString(RuntimeEnvironment.getApplication(), "defSelect", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> tree = main.findViewById(R.id.expandableListView);
        waitUntil(() -> row(tree, "证券法律制度") != null);
        assertEquals("证券市场基本法律法规", text(main, R.id.toolbar_title));
    }

    /** 切换科目 → KemuActivity → a subject: the start goes to the live exam home, which lists each chapter once. */
    @Test
    public void switchingSubjectReloadsTheLiveExamHome() throws Exception {
        storeKemu(4387, "证券从业");
        ActivityController<MainActivity> live = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = live.get();
        shadowOf(main).clearNextStartedActivities();
        ExpandableListView tree = main.findViewById(R.id.expandableListView);
        waitUntil(() -> row(tree, "证券法律制度") != null);
        tap(main.findViewById(R.id.toolbar));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_foot));
        KemuActivity kemu = next(main, KemuActivity.class);
        AdapterView<?> groups = kemu.findViewById(R.id.kemu_lv);
        clickRow(groups, "财会类");
        clickRow(groups, "期货从业");

        Intent back = nextStarted(kemu);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, kemu.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        live.newIntent(back); // handed on to the live screen, as singleTask does
        waitUntil(() -> text(main, R.id.toolbar_title).equals("期货从业") && tree.getExpandableListAdapter().getGroupCount() == 2);
        settle(300);
        ExpandableListAdapter chapters = tree.getExpandableListAdapter();
        assertEquals(2, chapters.getGroupCount());
        assertEquals("期货基础知识", ((Zhangjie) chapters.getGroup(0)).getSectionName());
        assertEquals("期货法律法规", ((Zhangjie) chapters.getGroup(1)).getSectionName());
    }

    /** The exam home's view made anew (detached, attached) hears "changge" once, and not while it has no view. */
    @Test
    public void aRecreatedExamViewListensOnce() {
        MainActivity main = openExamTab(4383, "期货从业", null);
        ExpandableListView tree = main.findViewById(R.id.expandableListView);
        waitUntil(() -> tree.getExpandableListAdapter() != null);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment exam = fm.findFragmentById(R.id.container);
        fm.beginTransaction().detach(exam).commitNow();
        main.sendBroadcast(new Intent("changge"));
        settle(300);
        fm.beginTransaction().attach(exam).commitNow();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("changge")).size());
        waitUntil(() -> text(main, R.id.toolbar_title).equals("期货从业"));
    }

    /** A member opens a chapter, picks type and count in ZhangJieActivity and practises in ExamMain. */
    @Test
    public void memberPractisesAChapter() {
        String user = account("13915170002", true);
        MainActivity main = openExamTab(4383, "期货从业", user);
        AdapterView<?> tree = main.findViewById(R.id.expandableListView);
        clickRow(tree, "期货基础知识");
        clickRow(tree, "期货合约与交易制度");
        ZhangJieActivity chapter = next(main, ZhangJieActivity.class);
        assertEquals(91003, chapter.getIntent().getIntExtra("sectionId", 0));

        tap(chapter.findViewById(R.id.tx_duoxuan));
        tap(chapter.findViewById(R.id.b));
        tap(chapter.findViewById(R.id.go_exam));
        ExamMain exam = next(waitForStart(chapter), ExamMain.class);
        assertEquals("1/1", text(exam, R.id.examnum)); // the section's one multiple-choice question
        assertEquals("多选题", text(exam, R.id.examtype));
        assertTrue(exam.findViewById(R.id.ll_buttom_01).isShown()); // normal mode keeps the favourite
    }

    /** 免费体验 opens ExamMain in free mode on the subject's free questions. */
    @Test
    public void freePracticeOpensTheFreeQuestions() {
        MainActivity main = openExamTab(4383, "期货从业", null);
        tap(main.findViewById(R.id.exam_button01));
        ExamMain exam = next(waitForStart(main), ExamMain.class);
        assertTrue(exam.getIntent().getBooleanExtra("free", false));
        assertEquals("1/2", text(exam, R.id.examnum));
        waitUntil(() -> texts(exam.getWindow().getDecorView()).contains("世界上第一家现代意义上的期货交易所是"));
        assertFalse(exam.findViewById(R.id.ll_buttom_01).isShown());
        assertFalse(exam.findViewById(R.id.ll_buttom_02).isShown());
    }

    /** After a type the chapter has none of, 全部 + 开始练习 still opens the questions. */
    @Test
    public void practiceStartsAfterATypeWithNoQuestions() {
        MainActivity main = openExamTab(4383, "期货从业", account("13915170004", true));
        clickRow((AdapterView<?>) main.findViewById(R.id.expandableListView), "期货法律法规");
        ZhangJieActivity chapter = next(main, ZhangJieActivity.class);
        tap(chapter.findViewById(R.id.tx_duoxuan)); // 期货法律法规 has single-choice and true/false only
        tap(chapter.findViewById(R.id.go_exam));
        waitForToast("该章节暂无题目");
        tap(chapter.findViewById(R.id.tx_all));
        tap(chapter.findViewById(R.id.go_exam));
        ExamMain exam = next(waitForStart(chapter), ExamMain.class);
        assertEquals("1/2", text(exam, R.id.examnum));
    }

    /** Opening a chapter or the free questions turned away: no user, no membership (dialog), no questions in a chapter, no free questions. */
    @Test
    public void practiceIsTurnedAwayWithoutUserMembershipOrQuestions() {
        MainActivity main = openExamTab(4383, "期货从业", null);
        AdapterView<?> tree = main.findViewById(R.id.expandableListView);
        clickRow(tree, "期货法律法规");
        assertEquals(LoginActivity.class.getName(), startedBy(main));

        String user = account("13915170003", false);
        main = openExamTab(4383, "期货从业", user);
        AdapterView<?> lockedTree = main.findViewById(R.id.expandableListView);
        waitUntil(() -> texts(lockedTree).contains("锁定"));
        clickRow(lockedTree, "期货法律法规");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("您还没有开通会员\n是否进入体验练习？", text(offer, message));
        tap(offer.findViewById(button2)); // 购买会员
        assertEquals(VIPUpActivity.class.getName(), startedBy(main));
        clickRow(lockedTree, "期货法律法规");
        tap(ShadowDialog.getLatestDialog().findViewById(button1)); // 免费练习
        Intent free = shadowOf(waitForStart(main)).getNextStartedActivity();
        assertEquals(ExamMain.class.getName(), free.getComponent().getClassName());
        assertTrue(free.getBooleanExtra("free", false));

        member(user);
        main = openExamTab(90002, "银行业专业人员中级", user); // no chapters, no questions
        clickRow((AdapterView<?>) main.findViewById(R.id.expandableListView), "银行业专业人员中级");
        ZhangJieActivity chapter = next(main, ZhangJieActivity.class);
        tap(chapter.findViewById(R.id.go_exam));
        waitForToast("该章节暂无题目");
        tap(main.findViewById(R.id.exam_button01));
        waitForToast("该科目暂无免费题目");
        assertNull(startedBy(main));
    }

    /** lixian_http answers a second request for the same address and body from the bookBean cache. */
    @Test
    public void aRepeatedCatalogueRequestIsAnsweredFromTheCache() {
        MainActivity main = openExamTab(4387, "证券从业", null); // the exam home's request fills the cache
        waitUntil(() -> text(main, R.id.toolbar_title).equals("证券市场基本法律法规"));
        Map<String, Object> course = catalogueCourse(81001);
        synchronized (server) {
            course.put("curriculumName", "证券法律法规（新版）");
        }
        try {
            List<String> fromServer = new ArrayList<>(), fromCache = new ArrayList<>();
            // The same body spelt differently is a new key: it goes to the server and sees the change.
            Dbutils_Http.lixian_http(AllUrl.getByCurriculumInfoPos, "{\"subjectId\": 4387}", collect(fromServer));
            waitUntil(() -> !fromServer.isEmpty());
            assertTrue(fromServer.get(0).contains("证券法律法规（新版）"));
            // The exam home's own address and body come back at once, unchanged, without the server.
            Dbutils_Http.lixian_http(AllUrl.getByCurriculumInfoPos, "{\"subjectId\":4387}", collect(fromCache));
            assertEquals(1, fromCache.size());
            assertTrue(fromCache.get(0).contains("证券市场基本法律法规"));
            SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(main.findViewById(R.id.main_swipe), "mListener");
            pull.onRefresh();
            settle(300);
            assertEquals("证券市场基本法律法规", text(main, R.id.toolbar_title));
        } finally {
            synchronized (server) {
                course.put("curriculumName", "证券市场基本法律法规");
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app from its launcher with the subject (and user) a prior session stored. */
    private static MainActivity openExamTab(int subjectId, String subjectName, String userName) {
        Context app = RuntimeEnvironment.getApplication();
        storeKemu(subjectId, subjectName);
        if (userName != null) {
            MyUser user = new MyUser();
            user.setUserName(userName);
            user.setName("用户" + userName.substring(7));
            Storageutil.setObjectToShare(app, user, "user");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the start's phone-state permission request
        return main;
    }

    /** A phone account on the server, with a month of all-subject membership when member. */
    private static String account(String phone, boolean member) {
        synchronized (server) {
            StubServer.Account a = new StubServer.Account();
            a.userName = a.mobileNo = phone;
            a.name = "用户" + phone.substring(7);
            server.accounts.put(phone, a);
        }
        if (member) member(phone);
        return phone;
    }

    private static void member(String user) {
        synchronized (server) {
            server.memberships.computeIfAbsent(user, k -> new ArrayList<>())
                    .add(new StubServer.Member(0, System.currentTimeMillis() + 86400000L));
        }
    }

    /** An answer the user gave in an earlier session. */
    private static void answered(String user, int topicId, int sectionId) {
        StubServer.Record r = new StubServer.Record();
        r.userName = user;
        r.topicId = topicId;
        r.sectionId = sectionId;
        r.topicStatus = 1;
        synchronized (server) {
            server.answers.add(r);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> catalogueCourse(int curriculumId) {
        List<Map<String, Object>> courses = ReflectionHelpers.getField(server.catalogue, "courses");
        for (Map<String, Object> c : courses) {
            if (((Number) c.get("curriculumId")).intValue() == curriculumId) return c;
        }
        throw new AssertionError("no course " + curriculumId);
    }

    private static Dbutils_Http.Return collect(List<String> answers) {
        return new Dbutils_Http.Return() {
            @Override
            public void onFailure1(okhttp3.Call call, Exception e) {
                answers.add("failure " + e);
            }

            @Override
            public void onResponse1(String response) {
                answers.add(response);
            }
        };
    }

    private static <T extends Activity> T waitForStart(T from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return from;
    }

    private static String startedBy(Activity from) {
        Intent next = nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A tap, then the frame after it (ButterKnife ignores a second click within one frame). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
