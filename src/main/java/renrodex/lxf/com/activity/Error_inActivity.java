/*
 * Shows a paged list of topics loaded from the server, either wrong-answer topics (IntentType 0)
 * or saved topics (IntentType 1), and lets the user open or delete them. loadNextPage asks for 20
 * rows per page, appends parsed rows to topicBeens and hands the whole list to MineRadioAdapter
 * through initData. Swipe-to-refresh clears the list and restarts at page 1, and scrolling to the
 * end asks for the next page. The editor button switches into a selection mode in which taps,
 * select-all and delete share the index counter. Deleted rows are removed from the adapter's list
 * and their ids are posted to the batch-delete endpoint for the current IntentType, while a tap
 * outside selection mode fetches one full topic and opens ExamMain.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpClient;
import http.HttpCallbacks.ResponseCallback;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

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
import renrodex.lxf.com.View.MineRadioAdapter;
import renrodex.lxf.com.bean.MyId;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.TopicBean;
import renrodex.lxf.com.bean.TopiceSelectInfos;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class Error_inActivity extends BaseActivity {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout layout_swipe_refresh;
    @BindView(R.id.tv_select_num)
    TextView mTvSelectNum;
    @BindView(R.id.select_all)
    TextView mSelectAll;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.ll_mycollection_bottom_dialog)
    LinearLayout mLlMycollectionBottomDialog;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_editor)
    TextView mBtnEditor;
    @BindView(R.id.no_bean)
    View no_bean;
    /**
     * Shared by the RecyclerView and every EndLessOnScrollListener, which reads it to tell when
     * the last row is reached.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * One loading dialog for every request; each request path shows it first and dismisses it in
     * both callbacks.
     */
    ShapeLoadingDialog dialog;

    /**
     * Rows gathered over all loaded pages; loadNextPage appends to it, only a refresh clears it,
     * and taps outside selection mode look up the tapped position in it.
     */
    List<TopicBean> topicBeens = new ArrayList<>();

    /**
     * Read from the launching intent, default 0; it picks the title, the list endpoint and the
     * delete endpoint, and any value other than 0 or 1 sends no request at all.
     */
    private int IntentType;

    /**
     * Stays 0 until initData handles its first successful response, so the empty-view check runs
     * on that first result only.
     */
    private int isfrist = 0;//首次加载标记

    //获取页数
    private int page = 0;

    //适配器
    private MineRadioAdapter mRadioAdapter = null;
    // 编辑模式的标记：0  非编辑模式   1  编辑模式
    private int mEditMode = 0;
    /**
     * The two values of mEditMode; updataEditMode flips between them and passes the new value to
     * the adapter.
     */
    private final static int MYLIVE_MODE_CHECK = 0;
    private final static int MYLIVE_MODE_EDIT = 1;
    /**
     * Decides which branch selectAllMain takes and which label the select-all button shows; a
     * single deselect sets it back to false.
     */
    private boolean isSelectAll = false;
    /**
     * Kept equal to mEditMode == MYLIVE_MODE_EDIT; the item-click listener reads it to choose
     * between toggling a selection and opening the topic.
     */
    private boolean editorStatus = false;
    /**
     * Number of rows currently selected; taps, select-all, delete and clearAll change it, and 0
     * disables the delete button.
     */
    private int index = 0;

    /**
     * Sent only with the wrong-topic list query (IntentType 0).
     */
    private int sectionId;

    /**
     * Holds exactly one topic for the ExamMain launch; it is cleared before each fill.
     */
    List<TopicBean> GotopicBeens = new ArrayList<>();

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_error_1;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Built first because loadNextPage, called below, shows this dialog.
        dialog = new ShapeLoadingDialog.Builder(Error_inActivity.this)
                .loadText("加载中...")
                .build();
        // Both extras default to 0 when the intent lacks them.
        IntentType = this.getIntent().getIntExtra("IntentType", 0);
        sectionId = this.getIntent().getIntExtra("sectionId", 0);
        // Only 0 and 1 set a title; other values leave the layout's default text.
        switch (IntentType) {
            case 0:
                toolbar_title.setText("错题练习");
                break;
            case 1:
                toolbar_title.setText("我的收藏");
                break;
        }
        // page starts at 0 and loadNextPage raises it first, so the first request asks for page 1.
        loadNextPage();

        // The adapter must exist before initListener, which registers its click listener on it.
        mRadioAdapter = new MineRadioAdapter(this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, OrientationHelper.VERTICAL);
        // A 1-unit-high drawable is used as the vertical divider between rows.
        dividerItemDecoration.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_main_bg_height_1));
        recyclerview.addItemDecoration(dividerItemDecoration);
        recyclerview.setAdapter(mRadioAdapter);

        // Must follow the adapter creation above, or setOnItemClickListener would run on null.
        initListener();

        //对刷新进行监听
        layout_swipe_refresh.setColorSchemeColors(Color.parseColor("#0383B0"), Color.parseColor("#0383B0"));
        // A pull clears the gathered rows and starts again from page 1; the adapter only sees the
        // emptied list when the first new page arrives through initData.
        layout_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                topicBeens.clear();
                // Reset to 0 because loadNextPage increments before building the request, so the
                // refresh asks for page 1.
                page = 0;
                loadNextPage();
                // The swipe spinner is stopped right away; the loading dialog covers the request
                // instead.
                layout_swipe_refresh.setRefreshing(false);
                //添加滑动监听
                // replaces the old listener, so one scroll to the end asks for one page
                recyclerview.clearOnScrollListeners();
                // The currentPage the listener passes is not used; the page field decides which
                // page is requested.
                recyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        loadNextPage();
                    }
                });
            }
        });
        //添加滑动监听
        recyclerview.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
            // The listener for the first load; it is dropped and replaced on each refresh.
            @Override
            public void onLoadMore(int currentPage) {
                // As in the refresh listener, currentPage is ignored and the page field drives the
                // request.
                loadNextPage();
            }
        });
    }

    /**
     * page is raised before the request and is not rolled back on failure, so each call asks for
     * the page after the previous call's page, e.g. page 1, then 2, then 3.
     */
    private void loadNextPage() {
        page += 1;
        // Stays null for an IntentType other than 0 or 1; neither case runs and no request is
        // sent.
        JSONObject jsonObject = null;
        switch (IntentType) {
            case 0:
                jsonObject = new JSONObject();
                try {
                    // The user object is read from shared storage under "user"; any exception
                    // while filling the body is only printed, and the request is still sent with
                    // the fields put so far.
                    MyUser myUser = (MyUser) Storageutil.getObjectFromShare(Error_inActivity.this, "user");
                    jsonObject.put("userName", myUser.getUserName());
                    jsonObject.put("sectionId", sectionId);
                    jsonObject.put("page", page);
                    // Page size is fixed at 20 rows per request.
                    jsonObject.put("size", 20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                L.e("错题查询json" + json);
                // Shown before the post and dismissed in both callbacks below.
                dialog.show();
                HttpClient.post(AllUrl.pageTopicErr, json, new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("错题查询结果" + response);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only "SUC000" counts as success; any other code shows the server's
                            // message text.
                            switch (jsonObject.getString("code")) {
                                case "SUC000":
                                    // data is read as a string and then parsed as an array; each
                                    // element must carry all eight keys, since getInt and
                                    // getString throw when one is missing.
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                        TopicBean bean = new TopicBean();
                                        bean.setId(jsonObject1.getInt("id"));
                                        bean.setTopicId(jsonObject1.getInt("topicId"));
                                        bean.setSection_id(jsonObject1.getInt("sectionId"));
                                        bean.setTopicName(jsonObject1.getString("topicName"));
                                        bean.setTopicContent(jsonObject1.getString("topicContent"));
                                        bean.setTopiceType(jsonObject1.getString("topicType"));
                                        bean.setAnswerExp(jsonObject1.getString("answerExp"));
                                        bean.setIsCorrectSelect(jsonObject1.getString("isCorrectSelect"));

                                        // Rows are appended, so each page adds to what earlier
                                        // pages loaded.
                                        topicBeens.add(bean);
                                    }
                                    L.e("错题查询结果" + topicBeens.toString());
                                    // Runs only after the whole array parsed; if an element
                                    // throws, rows parsed before it stay in topicBeens but the
                                    // adapter is not notified.
                                    initData();
                                    break;
                                default:
                                    Toast.makeText(Error_inActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (Exception e) {
                            // Parse errors and a missing message key end up here and are only
                            // printed.
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 1:
                // Same request as case 0 but without sectionId, posted to the saved-topic
                // endpoint.
                jsonObject = new JSONObject();
                try {
                    MyUser myUser = (MyUser) Storageutil.getObjectFromShare(Error_inActivity.this, "user");
                    jsonObject.put("userName", myUser.getUserName());

                    jsonObject.put("page", page);
                    jsonObject.put("size", 20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String json2 = jsonObject.toString();
                L.e("收藏查询json" + json2);
                dialog.show();
                HttpClient.post(AllUrl.pageTopicEn, json2, new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("收藏查询结果" + response);
                        dialog.dismiss();
                        try {
                            // Parsing follows the same key layout as the wrong-topic list.
                            JSONObject jsonObject = new JSONObject(response);
                            switch (jsonObject.getString("code")) {
                                case "SUC000":
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                        TopicBean bean = new TopicBean();
                                        bean.setId(jsonObject1.getInt("id"));
                                        bean.setTopicId(jsonObject1.getInt("topicId"));
                                        bean.setSection_id(jsonObject1.getInt("sectionId"));
                                        bean.setTopicName(jsonObject1.getString("topicName"));
                                        bean.setTopicContent(jsonObject1.getString("topicContent"));
                                        bean.setTopiceType(jsonObject1.getString("topicType"));
                                        bean.setAnswerExp(jsonObject1.getString("answerExp"));
                                        bean.setIsCorrectSelect(jsonObject1.getString("isCorrectSelect"));

                                        topicBeens.add(bean);
                                    }
                                    L.e("收藏查询结果" + topicBeens.toString());
                                    initData();
                                    break;
                                default:
                                    Toast.makeText(Error_inActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    private void initData() {
        // On the first response with zero rows, the empty view replaces the swipe layout; with
        // rows, the list goes to the adapter.
        if (isfrist == 0) {
            if (topicBeens.size() == 0) {
                no_bean.setVisibility(View.VISIBLE);
                layout_swipe_refresh.setVisibility(View.GONE);
            } else {
                mRadioAdapter.notifyAdapter(topicBeens, false);
            }
            // Set whatever the first result held, so later responses always go to the adapter.
            isfrist = 1;
        } else {
            // The whole gathered list is passed each time, not just the newest page.
            mRadioAdapter.notifyAdapter(topicBeens, false);
        }


    }

    // 设置删除按钮的背景
    private void setBtnBackground(int index) {
        // Any non-zero count enables the delete button with the active background; 0 disables it
        // with the inactive one, and the text stays white either way.
        if (index != 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(Color.WHITE);
        }
    }

    //添加条目监听
    private void initListener() {
        // The listener receives the tapped position and the adapter's list; the parameter index
        // shadows the field, so the selection count is reached through
        // Error_inActivity.this.index.
        mRadioAdapter.setOnItemClickListener(new MineRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int index, List<TopicBean> list) {
                // In selection mode a tap toggles that row's select flag and updates the count,
                // label and delete button.
                if (editorStatus) {
                    TopicBean mMyLive = list.get(index);
                    if (!mMyLive.isSelect()) {
                        Error_inActivity.this.index++;
                        mMyLive.setSelect(true);
                        // Example: with 3 rows and 2 already selected, tapping the third brings
                        // the count to 3, equal to the size, so the label turns to "取消全选".
                        if (Error_inActivity.this.index == list.size()) {
                            isSelectAll = true;
                            mSelectAll.setText("取消全选");
                        }
                    } else {
                        mMyLive.setSelect(false);
                        Error_inActivity.this.index--;

                        // Any deselect clears the select-all state, even when other rows stay
                        // selected.
                        isSelectAll = false;
                        mSelectAll.setText("全选");
                    }
                    setBtnBackground(Error_inActivity.this.index);
                    mTvSelectNum.setText(String.valueOf(Error_inActivity.this.index));
                    // Redraws so the rows show their new select flags.
                    mRadioAdapter.notifyDataSetChanged();
                } else {
                    // Outside selection mode the tapped row's topicId is sent to fetch the full
                    // topic with its options.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        MyUser myUser = (MyUser) Storageutil.getObjectFromShare(Error_inActivity.this, "user");
                        jsonObject.put("topicId", topicBeens.get(index).getTopicId());
                        jsonObject.put("userName", myUser.getUserName());
                        jsonObject.put("memberId", 0);
                        jsonObject.put("memberType", "K");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    L.e("获取题目json" + json);
                    // Dismissed once after the response switch, so every response path, the
                    // exception path included, closes it.
                    dialog.show();
                    HttpClient.post(AllUrl.getByTopicId, json, new ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("获取题目结果" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // SUC000 opens the topic in ExamMain, SUC001 shows the message and
                                // opens VIPUpActivity, and any other code just shows the message.
                                switch (jsonObject.getString("code")) {
                                    case "SUC000":


                                        // Here data holds one object, not an array as in the list
                                        // responses.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));

                                        // Cleared first so the extra carries only the topic just
                                        // fetched.
                                        GotopicBeens.clear();

                                        TopicBean mtopicBean = new TopicBean();
                                        mtopicBean.setTopicId(jsonObject1.getInt("topicId"));
                                        mtopicBean.setSection_id(jsonObject1.getInt("sectionId"));
                                        mtopicBean.setTopicName(jsonObject1.getString("topicName"));
                                        mtopicBean.setTopicContent(jsonObject1.getString("topicContent"));
                                        // In this response the type is read under the key
                                        // "topiceType", while the list responses use "topicType".
                                        mtopicBean.setTopiceType(jsonObject1.getString("topiceType"));
                                        mtopicBean.setAnswerExp(jsonObject1.getString("answerExp"));
                                        mtopicBean.setIsCorrectSelect(jsonObject1.getString("isCorrectSelect"));


                                        // Only selectContent is kept from each option, in the
                                        // array's order.
                                        JSONArray jsonArray1 = new JSONArray(jsonObject1.getString("topiceSelectInfos"));
                                        ArrayList<TopiceSelectInfos> topiceSelectInfos = new ArrayList<>();

                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            TopiceSelectInfos topiceSelectInfos1 = new TopiceSelectInfos();
                                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                            topiceSelectInfos1.setSelectContent(jsonObject2.getString("selectContent"));
                                            topiceSelectInfos.add(topiceSelectInfos1);
                                        }
                                        mtopicBean.setTopiceSelectInfos(topiceSelectInfos);

                                        GotopicBeens.add(mtopicBean);
                                        L.e("章节进度结果" + GotopicBeens.toString());
                                        Intent intent = new Intent(Error_inActivity.this, ExamMain.class);
                                        // The cast works because ArrayList implements
                                        // Serializable; the TopicBean inside travels with it.
                                        intent.putExtra("topicBeens", (Serializable) GotopicBeens);
                                        intent.putExtra("search", true);
                                        startActivity(intent);

                                        break;

                                    case "SUC001":
                                        Toast.makeText(Error_inActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        // ExamMain is not opened for this code.
                                        startActivity(new Intent(Error_inActivity.this, VIPUpActivity.class));
                                        break;
                                    default:
                                        Toast.makeText(Error_inActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the switch and after the catch, so the dialog closes
                            // whichever branch ran.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    // 全选的实现
    private void selectAllMain() {

        // Works on the adapter's own list; with it, select-all sets the count to that list's size,
        // e.g. 7 rows give a count of 7, and cancel sets it to 0.
        if (mRadioAdapter != null) {
            if (!isSelectAll) {
                for (int i = 0, j = mRadioAdapter.getMyLiveList().size(); i < j; i++) {// 全选
                    TopicBean myLive = mRadioAdapter.getMyLiveList().get(i);
                    myLive.setSelect(true);
                }
                // For an empty list the count becomes 0, so setBtnBackground below disables delete
                // even though the label reads "取消全选".
                index = mRadioAdapter.getMyLiveList().size();
                mBtnDelete.setEnabled(true);
                mSelectAll.setText("取消全选");
                isSelectAll = true;
            } else {// 取消全选
                for (int i = 0, j = mRadioAdapter.getMyLiveList().size(); i < j; i++) {
                    TopicBean myLive = mRadioAdapter.getMyLiveList().get(i);
                    myLive.setSelect(false);
                }
                index = 0;
                mBtnDelete.setEnabled(false);
                mSelectAll.setText("全选");
                isSelectAll = false;
            }
            mRadioAdapter.notifyDataSetChanged();
            // Repeats the enable state set above and also sets the matching background.
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
        }
    }

    // 删除选中的条目
    private void deleteVideo() {
        // With nothing selected the button is just disabled and no dialog opens.
        if (index == 0) {
            mBtnDelete.setEnabled(false);
        } else {
            String s = "";
            // The prompt names the count when more than one row is selected, e.g. 3 gives
            // "是否删除这3个条目？".
            if (index == 1) {
                s = "是否删除该条目？";
            } else {
                s = "是否删除这" + index + "个条目？";
            }
            final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
            dialogBuilder
                    .withTitle("提示")
                    .withTitleColor(getResources().getColor(R.color.all_black))
                    .withDialogColor(getResources().getColor(R.color.all_bg))
                    .withMessage(s)
                    .withMessageColor(getResources().getColor(R.color.all_black))
                    .withDividerColor("#FFEFEFF4")
                    .withEffect(Effectstype.Newspager)
                    .withButton1Text("确定")
                    .withDuration(300)
                    .withButton2Text("取消")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closed before the rows are processed.
                            dialogBuilder.dismiss();
                            List<MyId> myIdList = new ArrayList<>();
                            // Walks from the end so removing a row never shifts an unvisited one;
                            // e.g. for [A, B, C] with B and C selected, i=3 removes C, i=2 removes
                            // B and i=1 keeps A.
                            for (int i = mRadioAdapter.getMyLiveList().size(); i > 0; i--) {
                                TopicBean video = mRadioAdapter.getMyLiveList().get(i - 1);
                                if (video.isSelect()) {

                                    MyId myId = new MyId();
                                    // The row id from the list response is collected, not topicId.
                                    myId.setId(video.getId());
                                    myIdList.add(myId);

                                    // Removed by object from the adapter's list before the server
                                    // is asked, and the server reply does not put rows back.
                                    mRadioAdapter.getMyLiveList().remove(video);
                                    index--;
                                }
                            }

                            L.e("删除" + myIdList.toString());

                            delete(myIdList);

                            // Reset to 0 after the loop, whatever the decrements above left.
                            index = 0;
                            mTvSelectNum.setText(String.valueOf(0));
                            setBtnBackground(index);
                            // The bottom selection bar is hidden once no rows are left.
                            if (mRadioAdapter.getMyLiveList().size() == 0) {
                                mLlMycollectionBottomDialog.setVisibility(View.GONE);
                            }
                            mRadioAdapter.notifyDataSetChanged();
                        }
                    }).setButton2Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                }
            }).show();
        }

    }

    /**
     * One handler for four views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.btn_editor, R.id.select_all, R.id.btn_delete, R.id.btv_back})
    public void reg(View v) {
        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.btn_editor:
                updataEditMode();
                break;
            case R.id.btn_delete:
                deleteVideo();
                break;
            case R.id.select_all:
                selectAllMain();
                break;
        }
    }

    // 切换当前编辑模式
    private void updataEditMode() {
        // Flips between the two modes; each press of the editor button toggles.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;

        if (mEditMode == MYLIVE_MODE_EDIT) {
            mBtnEditor.setText("取消");
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            // Kept in step with mEditMode for the item-click listener.
            editorStatus = true;
        } else {
            mBtnEditor.setText("编辑");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving edit mode resets the selection, the counter text, the select-all label and
            // the delete button.
            clearAll();
        }
        // The adapter is told the new mode after the local state and selection are updated.
        mRadioAdapter.setEditMode(mEditMode);
    }

    // 清空全部
    private void clearAll() {
        // Clears the select flag on every row of the adapter's list and resets the counter, label
        // and delete button to zero-selection state.
        index = 0;
        for (TopicBean bean : mRadioAdapter.getMyLiveList()) bean.setSelect(false);
        mTvSelectNum.setText(String.valueOf(0));
        isSelectAll = false;
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    /**
     * The body is the MyId list's toString output, and each response is only logged, with its code
     * not checked.
     */
    private void delete(List<MyId> list) {
        switch (IntentType) {
            case 0:
                String json = list.toString();
                L.e("删除错题json" + json);
                dialog.show();
                // Wrong-topic rows (IntentType 0) go to the wrong-topic batch-delete endpoint.
                HttpClient.post(AllUrl.batchDeleteTopicError, json, new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("删除错题结果" + response);
                        dialog.dismiss();
                    }
                });
                break;
            case 1:
                String json2 = list.toString();
                L.e("删除收藏json" + json2);
                dialog.show();
                // Saved rows (IntentType 1) go to the saved-topic batch-delete endpoint.
                HttpClient.post(AllUrl.batchDeleteTopicEnshrine, json2, new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(Error_inActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        L.e("删除收藏结果" + response);
                        dialog.dismiss();

                    }
                });
                break;
        }
    }
}
