/*
 * Shows a paged list of test papers for the "tid" and "type" passed in the starting intent, and
 * opens a chosen paper as a question session. loadNextPage posts tid, type, page and size to the
 * paper list endpoint, appends each parsed TestPager to testPagers and hands the whole list to the
 * adapter through initData. Pull-to-refresh and scrolling to the end both go through loadNextPage,
 * so page and testPagers are the state they share. Tapping a row needs a stored user: the row's
 * question ids are posted with the user and subject, and a successful reply is parsed into
 * TopicBean objects and sent to ExamMain.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.View.DividerItemDecoration;
import renrodex.lxf.com.View.EndLessOnScrollListener;
import renrodex.lxf.com.adapter.TestPagerAdapter;
import renrodex.lxf.com.bean.Kemu;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.TestPager;
import renrodex.lxf.com.bean.TopicBean;
import renrodex.lxf.com.bean.TopiceSelectInfos;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class TestPagerActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.no_bean)
    View no_bean;

    /**
     * One loading dialog serves every request on this screen; each request shows it and each of
     * its callbacks dismisses it, so overlapping requests share the same dialog.
     */
    ShapeLoadingDialog dialog;

    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout layout_swipe_refresh;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private TestPagerAdapter adapter = null;

    /**
     * Questions of the most recently opened paper, refilled on each successful question reply and
     * then handed to ExamMain.
     */
    List<TopicBean> GotopicBeens = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Every row loaded so far across pages; initData gives the adapter this whole list in both of
     * its branches, not only the newest page.
     */
    private List<TestPager> testPagers = new ArrayList<>();

    /**
     * Filled from the "type" extra and sent with every list request; the extra must be present,
     * because getStringExtra returns null without it and the replace call in initResource then
     * fails.
     */
    private String type = "";

    /**
     * This is the last page requested. loadNextPage increments it before sending, so the first
     * request asks for page 1.
     */
    private int page = 0;

    /**
     * Sent as "tid" on every list request; it is -1 when the intent carries no "tid" extra.
     */
    private int tid;

    /**
     * Stays 0 until initData has handled the first successful list reply and is 1 after that, so
     * only that first reply can switch the screen to the empty view.
     */
    private int isfrist = 0;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_test_pager;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Built before the first loadNextPage call below, because that call shows the dialog.
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        type = getIntent().getStringExtra("type");
        // The toolbar shows the type with one fixed label swapped for another, while the unchanged
        // type is what goes to the server.
        toolbar_title.setText(type.replace("用户试卷", "高分密卷"));
        tid = getIntent().getIntExtra("tid", -1);

        adapter = new TestPagerAdapter(this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                this, LinearLayoutManager.VERTICAL);
        mDividerItemDecoration.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_main_bg_height_1));
        mRecyclerview.addItemDecoration(mDividerItemDecoration);
        mRecyclerview.setAdapter(adapter);

        // The first page is requested only after the adapter is attached, so initData has an
        // adapter to notify when the reply arrives.
        loadNextPage();


        layout_swipe_refresh.setColorSchemeColors(Color.parseColor("#0383B0"), Color.parseColor("#0383B0"));
        layout_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and setting page to 0 makes the next loadNextPage ask for page
                // 1 again. The old rows stay on screen until the response reaches initData.
                testPagers.clear();
                page = 0;
                loadNextPage();
                // The refresh spinner stops at once, before the new page arrives, so progress is
                // then shown only by the loading dialog.
                layout_swipe_refresh.setRefreshing(false);
                // replaces the old listener, so one scroll to the end asks for one page
                mRecyclerview.clearOnScrollListeners();
                mRecyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        loadNextPage();
                    }
                });
            }
        });

        // Listener for the first load; each onLoadMore ignores currentPage and asks for the page
        // after the last one requested.
        mRecyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

                loadNextPage();
            }
        });

        adapter.setOnItemClickListener(new TestPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, List<TestPager> mData) {
                // Without a stored "user" object the tap only opens LoginActivity and no request
                // is sent.
                if (Storageutil.getObjectFromShare(TestPagerActivity.this, "user") == null) {//登录
                    startActivity(new Intent(TestPagerActivity.this, LoginActivity.class));
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        MyUser user = (MyUser) Storageutil.getObjectFromShare(TestPagerActivity.this, "user");

                        // The row is looked up in testPagers by position, not in the adapter's
                        // mData; spaces are stripped from the ids string before it is sent.
                        jsonObject.put("topicIds", testPagers.get(position).getIds().replace(" ", ""));
                        jsonObject.put("userName", user.getUserName());
                        // The stored "kemu" object must exist here, since its subject id is sent
                        // as memberId.
                        jsonObject.put("memberId", ((Kemu) Storageutil.getObjectFromShare(TestPagerActivity.this, "kemu")).getSubjectId());
                        jsonObject.put("memberType", "K");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    L.e("获取题目json" + json);
                    dialog.show();
                    HttpClient.post(AllUrl.getByTopicIds, json, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(okhttp3.Call call, Exception e) {
                        	dialog.dismiss();
                            Toast.makeText(TestPagerActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("获取题目结果" + response);
                            try {
                                JSONObject myJson = new JSONObject(response);
                                // SUC000 opens the exam, SUC001 shows the server message and opens
                                // the VIP upgrade screen, and any other code only shows the
                                // message.
                                switch (myJson.getString("code")) {
                                    case "SUC000":
                                        // Cleared first so the questions of a previously opened
                                        // paper are not sent along with this one.
                                        GotopicBeens.clear();

                                        // "data" is read as a string and parsed again as an array;
                                        // every element needs each key read below, or getInt or
                                        // getString throws and the catch drops the whole reply
                                        // without opening the exam.
                                        JSONArray jsonArray = new JSONArray(myJson.getString("data"));
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                                            TopicBean topicBean = new TopicBean();

                                            topicBean.setTopicId(jsonObject.getInt("topicId"));
                                            topicBean.setSection_id(jsonObject.getInt("sectionId"));
                                            topicBean.setTopicName(jsonObject.getString("topicName"));
                                            topicBean.setTopicContent(jsonObject.getString("topicContent"));
                                            topicBean.setTopiceType(jsonObject.getString("topiceType"));
                                            topicBean.setAnswerExp(jsonObject.getString("answerExp"));
                                            topicBean.setIsCorrectSelect(jsonObject.getString("isCorrectSelect"));


                                            // Only selectContent is kept from each answer option,
                                            // and each question gets its own new options list.
                                            JSONArray jsonArray1 = new JSONArray(jsonObject.getString("topiceSelectInfos"));
                                            ArrayList<TopiceSelectInfos> infosArrayList = new ArrayList<>();
                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                TopiceSelectInfos topiceSelectInfos = new TopiceSelectInfos();
                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                                topiceSelectInfos.setSelectContent(jsonObject1.getString("selectContent"));
                                                infosArrayList.add(topiceSelectInfos);
                                            }
                                            topicBean.setTopiceSelectInfos(infosArrayList);
                                            GotopicBeens.add(topicBean);
                                        }
                                        L.e("章节进度结果" + GotopicBeens.toString());

                                        Intent intent = new Intent(TestPagerActivity.this, ExamMain.class);
                                        // The cast succeeds because GotopicBeens is an ArrayList;
                                        // its TopicBean elements must be serializable too, or
                                        // writing the extra fails.
                                        intent.putExtra("topicBeens", (Serializable) GotopicBeens);
                                        intent.putExtra("testpager", true);
                                        startActivity(intent);

                                        break;
                                    case "SUC001":
                                        Toast.makeText(TestPagerActivity.this, myJson.getString("message"), Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(TestPagerActivity.this, VIPUpActivity.class));
                                        break;
                                    default:
                                        Toast.makeText(TestPagerActivity.this, myJson.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog is dismissed after the switch and after any parse
                            // exception, so every reply closes it.
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
    }

    /**
     * Requests the page after the last one requested, 20 rows per page: after page 2 has been
     * asked for, page is 2 and the next call sends page 3. Only the SUC000 reply changes the list.
     */
    private void loadNextPage() {
        page++;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("type", type);
            jsonObject.put("page", page);
            jsonObject.put("size", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        L.e("试卷查询json" + json);
        dialog.show();
        HttpClient.post(AllUrl.pageTestPaperList, json, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
            	dialog.dismiss();
                Toast.makeText(TestPagerActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("试卷查询结果" + response);
                // Unlike the question request, this reply dismisses the dialog before parsing.
                dialog.dismiss();
                try {
                    JSONObject myJson = new JSONObject(response);
                    switch (myJson.getString("code")) {
                        case "SUC000":
                            // Rows are appended, so after a refresh has cleared testPagers the
                            // first reply rebuilds the list starting from page 1.
                            JSONArray jsonArray = new JSONArray(myJson.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TestPager testPager = new TestPager();
                                testPager.setId(jsonObject.getInt("id"));
                                testPager.setTid(jsonObject.getInt("tid"));
                                testPager.setTname(jsonObject.getString("tname"));
                                testPager.setType(jsonObject.getString("type"));
                                testPager.setTitle(jsonObject.getString("title"));
                                testPager.setSj(jsonObject.getString("sj"));
                                testPager.setSjzf(jsonObject.getString("sjzf"));
                                testPager.setDate(jsonObject.getString("date"));
                                testPager.setEnddate(jsonObject.getString("enddate"));
                                testPager.setSjtime(jsonObject.getString("sjtime"));
                                testPager.setIds(jsonObject.getString("ids"));

                                testPagers.add(testPager);
                            }
                            L.e("试卷查询结果" + testPagers.toString());
                            // initData runs even when the page came back empty, and the adapter is
                            // then notified with an unchanged list.
                            initData();
                            break;
                        default:
                            // Any code other than SUC000 shows the server message and adds no
                            // rows.
                            Toast.makeText(TestPagerActivity.this, myJson.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the accumulated list to the adapter; on the first handled reply only, an empty list
     * hides the swipe layout and shows the no_bean view.
     */
    private void initData() {
        if (isfrist == 0) {
            if (testPagers.size() == 0) {
                no_bean.setVisibility(View.VISIBLE);
                layout_swipe_refresh.setVisibility(View.GONE);
            } else {
                adapter.notifyAdapter(testPagers, false);
            }
            // Set after the first reply whether or not it was empty, so later empty pages never
            // show no_bean, and the swipe layout is not made visible again here.
            isfrist = 1;
        } else {
            adapter.notifyAdapter(testPagers, false);
        }
    }

    /**
     * Only btv_back is bound to this handler, and it closes the screen.
     */
    @OnClick({R.id.btv_back})
    public void reg(View v) {
        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;
        }
    }

}
