/*
 * Tests the test-paper list that each of the exam home's three buttons opens. It checks the title
 * and papers for each type, the paging of mock papers by scrolling and pull-to-refresh, and what
 * tapping a paper does for a guest, a signed-in non-member and a member. Tests set up the session
 * and the stored subject, launch the home, then read row titles through papers() and titles(). A
 * member's tap starts ExamMain with the paper's topics in the intent.
 */
package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import renrodex.lxf.com.R;
import renrodex.lxf.com.SessionTestBase;
import renrodex.lxf.com.bean.TopicBean;

/** Test papers: the exam home's three paper buttons open TestPagerActivity of their type. */
public class TestPagerTest extends SessionTestBase {

    /** The paper list that the exam home's button opens, once loaded. */
    private TestPagerActivity papers(int button) {
        click(main, button);
        TestPagerActivity list = next(main, TestPagerActivity.class);
        // The wait ends on either outcome, loaded rows or the visible empty view. A type with no
        // papers therefore returns instead of timing out.
        waitUntil(() -> list.mRecyclerview.getAdapter().getItemCount() > 0 || list.no_bean.isShown());
        frame();
        return list;
    }

    private static List<String> titles(TestPagerActivity list) {
        // Collects the text of each row's title view in row order.
        return rows(list.mRecyclerview, R.id.tv_test_pager_title);
    }

    @Test
    public void papersOfEachTypeListPageAndOpenForAMember() throws Exception {
        signIn();
        grant(4383); // a membership of this subject
        storeKemu(4383, "期货从业");
        launch();

        TestPagerActivity real = papers(R.id.exam_button05);
        assertEquals("历年真题", text(real, R.id.toolbar_title));
        assertEquals(List.of("2023年期货从业《期货基础知识》真题"), titles(real));

        TestPagerActivity mock = papers(R.id.exam_button06);
        assertEquals("模拟试题", text(mock, R.id.toolbar_title));
        RecyclerView list = mock.mRecyclerview;
        // The first page shows exactly 20 mock papers.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("期货基础知识模拟试卷（一）", titles(mock).get(0));
        list.scrollBy(0, 100000);
        // Scrolling to the end loads a second page. The count going from 20 to 21 means that page
        // held one paper.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        frame();
        // A second scroll brings the new last row into view, so its title can be read.
        list.scrollBy(0, 100000);
        frame();
        assertTrue(titles(mock).contains("期货基础知识模拟试卷（二十一）"));
        list.scrollBy(0, -100000);
        pull(mock.layout_swipe_refresh); // pulled twice, then one scroll to the end asks for page 2 alone
        pull(mock.layout_swipe_refresh);
        list.scrollBy(0, 100000);
        // The count must settle at 21, not more. Together with the page field reading 2 once
        // pending requests are drained, this shows the extra pulls did not load page 2 twice.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        drainRequests();
        assertEquals(2, (int) ReflectionHelpers.getField(mock, "page"));

        TestPagerActivity user = papers(R.id.exam_button07);
        assertEquals("高分密卷", text(user, R.id.toolbar_title));
        assertEquals(List.of("期货法律法规高分密卷"), titles(user));
        tapRow(user.mRecyclerview, 0); // ids "7, 8, 1"
        Intent paper = started(user, ExamMain.class);
        // The intent marks paper mode and carries the paper's TopicBeans. Their ids keep the
        // paper's order, 7, 8, 1, rather than being sorted.
        assertTrue(paper.getBooleanExtra("testpager", false));
        List<Integer> ids = new ArrayList<>();
        for (Object t : (List<?>) paper.getSerializableExtra("topicBeens")) ids.add(((TopicBean) t).getTopicId());
        assertEquals(List.of(7, 8, 1), ids);
        // Building ExamMain from that intent shows the paper-practice title, position 1 of 3, and
        // hides ll_buttom_01.
        ExamMain exam = Robolectric.buildActivity(ExamMain.class, paper).setup().get();
        assertEquals("试卷练习", text(exam, R.id.toolbar_title));
        assertEquals("1/3", text(exam, R.id.examnum));
        assertEquals(View.GONE, exam.findViewById(R.id.ll_buttom_01).getVisibility());
    }

    @Test
    public void paperNeedsLoginAndMembershipAndAnEmptyTypeShowsNoBean() {
        storeKemu(4383, "期货从业");
        launch();
        TestPagerActivity list = papers(R.id.exam_button05);
        // Without a signed-in user, tapping a paper starts LoginActivity.
        tapRow(list.mRecyclerview, 0);
        started(list, LoginActivity.class);

        signIn(); // logged in now, without a membership
        // Once signed in without a membership, the same tap shows the membership toast and opens
        // VIPUpActivity.
        tapRow(list.mRecyclerview, 0);
        waitForToast("您还没有开通会员，请先开通会员");
        started(list, VIPUpActivity.class);

        storeKemu(4387, "证券从业"); // its first course, 证券市场基本法律法规 (81001), has mock papers only
        launch();
        TestPagerActivity none = papers(R.id.exam_button05);
        // An empty type shows no_bean and hides the list, while the mock button for the same
        // course still lists papers.
        assertTrue(none.no_bean.isShown());
        assertFalse(none.mRecyclerview.isShown());
        assertEquals("证券市场基本法律法规模拟卷", titles(papers(R.id.exam_button06)).get(0));
    }
}
