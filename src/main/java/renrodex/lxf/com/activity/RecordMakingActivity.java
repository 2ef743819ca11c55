/*
 * Lists the current user's answer records for the stored subject, highest id first, and opens a
 * tapped record in ExamMain. loadNextPage raises a page counter, re-queries the local database for
 * the first page*20 matching rows, and initData passes the whole list to RecordRadioAdapter.
 * Pull-to-refresh resets the counter and list before loading again, and the scroll listeners call
 * loadNextPage for more rows. A tap turns the row at that position into a TopicBean, parsing its
 * JSON options, and sends it as a one-item list.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lidroid.xutils.db.sqlite.Selector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.View.DividerItemDecoration;
import renrodex.lxf.com.View.EndLessOnScrollListener;
import renrodex.lxf.com.View.RecordRadioAdapter;
import renrodex.lxf.com.bean.Kemu;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.TopicBean;
import renrodex.lxf.com.bean.TopiceSelectInfos;
import renrodex.lxf.com.bean.UserTopicBean;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class RecordMakingActivity extends BaseActivity {
    ShapeLoadingDialog dialog;
    /**
     * Holds only the TopicBean built for the latest tap; it is cleared at the start of each click
     * before being sent to ExamMain.
     */
    List<TopicBean> GotopicBeens = new ArrayList<> ();
    /**
     * Replaced by each query result rather than appended to, and indexed by adapter position in
     * the click handler, so it must match what the adapter shows.
     */
    List<UserTopicBean> topicBeens = new ArrayList<> ();
    @BindView (R.id.toolbar_title)
    TextView toolbar_title;
    @BindView (R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView (R.id.layout_swipe_refresh)
    SwipeRefreshLayout layout_swipe_refresh;
    @BindView (R.id.no_bean)
    View no_bean;
    private LinearLayoutManager mLinearLayoutManager;
    //菜单适配器
    private RecordRadioAdapter mRadioAdapter = null;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_record;
    }

    /**
     * Stays 0 until the first initData call; only that first call decides whether to show the
     * empty view.
     */
    private int isfrist = 0;
    /**
     * How many 20-row pages are currently loaded. loadNextPage increments it before querying.
     */
    private int page = 0;

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder (RecordMakingActivity.this).loadText ("加载中...").build ();


        toolbar_title.setText ("做题记录");
        //适配器赋值
        mRadioAdapter = new RecordRadioAdapter (RecordMakingActivity.this);
        //设置layoutManager
        mLinearLayoutManager = new LinearLayoutManager (RecordMakingActivity.this);
        mRecyclerview.setLayoutManager (mLinearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration (
                RecordMakingActivity.this, LinearLayoutManager.VERTICAL);
        divider.setDividerDrawable (ContextCompat.getDrawable (RecordMakingActivity.this, R.drawable.divider_main_bg_height_1));
        mRecyclerview.addItemDecoration (divider);
        mRecyclerview.setAdapter (mRadioAdapter);
        // The first load runs before the listeners are attached, so page becomes 1 and at most 20
        // rows are shown.
        loadNextPage ();
        //初始化滑动刷新控件
        layout_swipe_refresh.setColorSchemeColors (Color.parseColor ("#0383B0"), Color.parseColor ("#0383B0"));
        layout_swipe_refresh.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the next loadNextPage load page 1 again, the first 20
                // rows.
                topicBeens.clear();
                page = 0;
                loadNextPage ();
                // The load runs synchronously on this thread, so the spinner can be stopped as
                // soon as it returns.
                layout_swipe_refresh.setRefreshing (false);
                // replaces the old listener, so one scroll to the end loads one more page
                mRecyclerview.clearOnScrollListeners ();
                mRecyclerview.addOnScrollListener (new EndLessOnScrollListener (mLinearLayoutManager) {

                    @Override
                    public void onLoadMore(int i) {
                        loadNextPage ();
                    }
                });
            }
        });
        mRecyclerview.addOnScrollListener (new EndLessOnScrollListener (mLinearLayoutManager) {

            @Override
            public void onLoadMore(int i) {
                loadNextPage ();
            }
        });
        mRadioAdapter.setOnItemClickListener (new RecordRadioAdapter.OnItemClickListener () {
            @Override
            public void onItemClickListener(int position, List<UserTopicBean> topicBean) {
                try {
                    GotopicBeens.clear ();
                    //位置为点击位置
                    TopicBean topicBeen1 = new TopicBean ();

                    //题目ID
                    topicBeen1.setTopicId (topicBeens.get (position).getTopicId ());
                    //小节
                    topicBeen1.setSection_id (Integer.parseInt (topicBeens.get (position).getSection_id ()));
                    //题目名称
                    topicBeen1.setTopicName (topicBeens.get (position).getTopicName ());
                    // 题目内容
                    topicBeen1.setTopicContent (topicBeens.get (position).getTopicContent ());
                    //题目类型
                    topicBeen1.setTopiceType (topicBeens.get (position).getTopiceType ());
                    //答案解析
                    topicBeen1.setAnswerExp (topicBeens.get (position).getAnswerExp ());
                    //题目答案
                    topicBeen1.setIsCorrectSelect (topicBeens.get (position).getIsCorrectSelect ());
                    //选项为 JSON 数组，每项取 option 字段
                    JSONArray jsonArray = new JSONArray (topicBeens.get (position).getTopiceSelectInfos ());
                    ArrayList<TopiceSelectInfos> list = new ArrayList<> ();
                    // Example: a stored string of three objects such as [{"option":"A..."},...]
                    // yields three TopiceSelectInfos in the same order.
                    for (int m = 0; m < jsonArray.length (); m++) {
                        TopiceSelectInfos infos = new TopiceSelectInfos ();
                        infos.setSelectContent (jsonArray.getJSONObject (m).getString ("option"));
                        list.add (infos);
                    }
                    topicBeen1.setTopiceSelectInfos (list);
                    GotopicBeens.add (topicBeen1);
                    L.e ("章节进度结果" + GotopicBeens.toString ());

                    Intent intent = new Intent (RecordMakingActivity.this, ExamMain.class);
                    // The cast compiles because ArrayList is Serializable; ExamMain receives a
                    // list holding exactly this one question.
                    intent.putExtra ("topicBeens", (Serializable) GotopicBeens);

                    // Sends true under "search" for every record opened from this screen.
                    intent.putExtra ("search", true);
                    startActivity (intent);

                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * 查询出所有的做题记录
     */
    private void loadNextPage() {
        try {
            // Incremented before the query, so the first call asks for 20 rows, the second for 40,
            // and so on.
            page++;
            // No offset is used: each call re-fetches from the first row, so on page 3 the query
            // returns up to 60 rows and replaces the previous list. orderBy with true sorts by id
            // descending.
            Selector sql2 = Selector.from (UserTopicBean.class)

                    .where ("curriculumId", "=", ((Kemu) Storageutil.getObjectFromShare (RecordMakingActivity.this, "kemu")).getSubjectId ())
                    .and ("username", "=", ((MyUser) Storageutil.getObjectFromShare (RecordMakingActivity.this, "user")).getUserName ())
                    .orderBy ("id", true)
                    .limit (page * 20);
            topicBeens = MyApplication.dbUtils.findAll (sql2);
            L.e ("topicBeens" + topicBeens.toString ());
            // Runs only if the query succeeded, since any exception above skips it.
            initData ();
        } catch (Exception e) {

        }
    }

    private void initData() {
        // Only the first load can switch to the empty view; later loads always push the list to
        // the adapter.
        if (isfrist == 0) {
            if (topicBeens.size () == 0) {
                no_bean.setVisibility (View.VISIBLE);
                // Hides the whole swipe layout, so with no records neither pull-to-refresh nor
                // scrolling can trigger another load.
                layout_swipe_refresh.setVisibility (View.GONE);
            } else {
                mRadioAdapter.notifyAdapter (topicBeens, false);
            }
            isfrist = 1;
        } else {
            mRadioAdapter.notifyAdapter (topicBeens, false);
        }


    }

    /**
     * Only the back button is bound here; a tap closes the activity.
     */
    @OnClick ({R.id.btv_back})
    public void reg(View view) {
        switch (view.getId ()) {
            case R.id.btv_back:
                finish ();
                break;
        }
    }
}
