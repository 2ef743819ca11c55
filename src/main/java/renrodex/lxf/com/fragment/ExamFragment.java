/*
 * Shows the subject stored under "kemu" as a course picker in a popup, a two-level section tree in
 * an expandable list, and buttons that open other screens. onCreateView binds the views, builds
 * the popup, calls changeKemu and registers a receiver. changeKemu loads the courses and picks one
 * through setCancheck, which queries membership into canCheck and always ends in getZhangjie.
 * getZhangjie fills the static parents list, getZhangjie2 fills maplist with each parent's
 * children, showSections builds the adapter, and runSum fetches per-section counts into the
 * Zhangjie objects. Pull-to-refresh and the "changge" broadcast both rerun changeKemu, which
 * resets canCheck and isKecheng first.
 */
package renrodex.lxf.com.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import http.HttpCallbacks;
import http.HttpClient;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.Utils.SystemUtil;
import renrodex.lxf.com.Utils.ToolAll;
import renrodex.lxf.com.View.Title_Popw;
import renrodex.lxf.com.activity.ErrorActivity;
import renrodex.lxf.com.activity.Error_inActivity;
import renrodex.lxf.com.activity.ExamMain;
import renrodex.lxf.com.activity.KemuActivity;
import renrodex.lxf.com.activity.LoginActivity;
import renrodex.lxf.com.activity.RecordMakingActivity;
import renrodex.lxf.com.activity.TestPagerActivity;
import renrodex.lxf.com.activity.VIPUpActivity;
import renrodex.lxf.com.activity.ZhangJieActivity;
import renrodex.lxf.com.adapter.MenuAdapter;
import renrodex.lxf.com.adapter.MyExpandableListView;
import renrodex.lxf.com.bean.KeCheng;
import renrodex.lxf.com.bean.Kemu;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.TopicBean;
import renrodex.lxf.com.bean.TopiceSelectInfos;
import renrodex.lxf.com.bean.Zhangjie;
import renrodex.lxf.com.bean.bookBean;
import renrodex.lxf.com.callback.Dbutils_Http;
import renrodex.lxf.com.widget.BaseTextView;
import renrodex.lxf.com.widget.My_ExpandableListView;
import renrodex.lxf.com.widget.WaveSwipeRefreshLayout;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

/**
 * Implements the refresh listener so that a pull on the wave layout calls onRefresh, which reloads
 * the whole chain from changeKemu.
 */
public class ExamFragment extends Fragment implements WaveSwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.btn_1)
    Button btn_1;
    @BindView(R.id.main_swipe)
    WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    @BindView(R.id.toolbar2)
    View toolbar2;
    @BindView(R.id.book_btv)
    BaseTextView bookBtv;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_book_content)
    TextView tv_book_content;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_to_learn)
    TextView tv_to_learn;
    @BindView(R.id.expandableListView)
    My_ExpandableListView expandableListView;
    @BindView(R.id.waterWaveProgress1)
    WaterWaveProgress waveProgress;
    /**
     * Assigned only in showSections, which builds a new adapter each time. getZhangjie2 and runSum
     * push their later results into whichever adapter is current.
     */
    MyExpandableListView myExpandableListView;
    /**
     * 树形数据存放的地方
     */
    public static List<Zhangjie> parents = new ArrayList<Zhangjie>();
    /**
     * Keyed by the parent's sectionId as a decimal string, written as id + "": section 12 is
     * stored under "12". The child click listener builds its key the same way from the group's
     * sectionId.
     */
    public static Map<String, List<Zhangjie>> maplist = new HashMap<String, List<Zhangjie>>();

    /**
     * Created once in setKecheng. changeKemu reads its title_foot, book_lv and popupWindow
     * members, so it must exist before changeKemu runs.
     */
    private Title_Popw popwindow;
    /**
     * Rebuilt on every successful course load. The popup's item click listener calls setDefSelect
     * on whichever adapter is current.
     */
    private MenuAdapter adapter;
    private Unbinder unbinder;
    /**
     * Re-read from storage at the start of each changeKemu. It supplies the fallback section when
     * there is no course or no section, and the id that is compared with memberId in setCancheck.
     */
    private Kemu mykemu;
    /**
     * Filled by goMianfei and passed whole to ExamMain. It is cleared before each fill, so runs do
     * not accumulate.
     */
    private List<TopicBean> topicBeens = new ArrayList<TopicBean>();
    private boolean isKecheng = false;//当前是否有课程
    /**
     * Positions in this list match the rows of the popup list and the index stored under
     * "defSelect".
     */
    private List<KeCheng> keChengList = new ArrayList<>();//当前课程列表
    /**
     * One dialog is shared by every request. show and hide are not counted, so the first response
     * to arrive dismisses it even while other requests are still pending.
     */
    ShapeLoadingDialog dialog;
    /**
     * changeKemu resets it to false, and only setCancheck sets it back to true. It decides whether
     * a section click opens the section or offers the membership dialog.
     */
    private boolean canCheck = false;//是否能查看
    /**
     * setCancheck sets it to the chosen course id, or to the subject id when there is no course.
     * It stays 0 until the first setCancheck, and the three paper buttons pass it on.
     */
    private int testTid = 0;//试卷查询用的id

    /**
     * The order of calls matters. Binding must come before initView and the waveProgress calls,
     * because both touch bound views. setKecheng must come before changeKemu, because changeKemu
     * sets listeners on the popup's members.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.examframent, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        waveProgress.setShowProgress(false);
        waveProgress.setShowNumerical(true);
        waveProgress.a();
        // Starts at 0. The same view is later handed to MyExpandableListView in showSections.
        waveProgress.setProgress(0);
        // Built once here. showProgressDialog and hideProgressDialog check it for null, because
        // they are never called before it exists.
        dialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("加载中...")
                .build();
        setKecheng();
        changeKemu();
        guangBo();
        return view;
    }

    /**
     * Routes eight buttons. Three of them require an object stored under "user" and open the login
     * screen otherwise. The three paper buttons differ only in their "type" label and all pass
     * testTid as "tid".
     */
    @OnClick({R.id.exam_button01, R.id.exam_button02, R.id.exam_button03, R.id.exam_button04, R.id.exam_button05
            , R.id.exam_button06, R.id.exam_button07, R.id.btv_gokemu})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_gokemu:
                startActivity(new Intent(getActivity(), KemuActivity.class));
                break;
            case R.id.exam_button01://免费体验
                goMianfei();
                break;
            case R.id.exam_button02://我的错题
                // Any non-null object stored under "user" counts as logged in. The user's content
                // is not checked here.
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ErrorActivity.class).putExtra("IntentType", 0));
                }
                break;
            case R.id.exam_button03:
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Error_inActivity.class).putExtra("IntentType", 1));
                }
                break;
            case R.id.exam_button04:
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), RecordMakingActivity.class));
                }
                break;
            case R.id.exam_button05://历年真题
                // testTid may still be 0 if no course or membership response has arrived yet.
                startActivity(new Intent(getActivity(), TestPagerActivity.class).putExtra("type", "历年真题").putExtra("tid", testTid));
                break;
            case R.id.exam_button06://模拟试题
                startActivity(new Intent(getActivity(), TestPagerActivity.class).putExtra("type", "模拟试题").putExtra("tid", testTid));
                break;
            case R.id.exam_button07://用户试卷
                startActivity(new Intent(getActivity(), TestPagerActivity.class).putExtra("type", "用户试卷").putExtra("tid", testTid));
                break;
        }
    }

    /**
     * Posts {"subjectId": id} for the stored subject and turns the returned topics into TopicBean
     * objects. It then opens ExamMain with the list and "free" set to true. It is reached from the
     * free trial button and from the free-practice button of the membership dialog.
     */
    private void goMianfei() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads "kemu" from storage again rather than using mykemu, so it also works before
            // changeKemu has run. If that object is null, the cast passes, but getSubjectId throws
            // before the try's JSONException catch can apply.
            jsonObject.put("subjectId", ((Kemu) Storageutil.getObjectFromShare(getActivity(), "kemu")).getSubjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();
        L.e("获取题目json" + json);
        // Shows the dialog directly rather than through showProgressDialog. Both callbacks dismiss
        // it.
        dialog.show();
        HttpClient.post(AllUrl.findFreeTopicAll, json, new HttpCallbacks.ResponseCallback() {
        @Override
        public void onFailure(Call call, Exception e) {
            dialog.dismiss();
            Toast.makeText(getActivity(),"网络错误！",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            L.e("章节进度结果" + response);
            try {
                JSONObject json = new JSONObject(response);
                // "SUC000" is the only code treated as success. Any other code shows the server's
                // "message" text instead.
                switch (json.getString("code")) {
                    case "SUC000":
                        topicBeens.clear();
                        JSONArray jsonArray1 = new JSONArray(json.getString("data"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            TopicBean topicBean = new TopicBean();
                            topicBean.setTopicId(jsonObject1.getInt("topicId"));
                            // The topic's subjectId is stored in the section id field of the bean.
                            topicBean.setSection_id(jsonObject1.getInt("subjectId"));
                            topicBean.setTopicName(jsonObject1.getString("topicName"));
                            topicBean.setTopicContent(jsonObject1.getString("topicContent"));
                            topicBean.setTopiceType(jsonObject1.getString("topiceType"));
                            topicBean.setAnswerExp(jsonObject1.getString("answerExp"));
                            topicBean.setIsCorrectSelect(jsonObject1.getString("isCorrectSelect"));
                            // Only selectContent is copied for each option. Any other option
                            // fields in the response are dropped.
                            JSONArray jsonArray = new JSONArray(jsonObject1.getString("topiceSelectInfos"));
                            ArrayList<TopiceSelectInfos> topiceSelectInfos = new ArrayList<TopiceSelectInfos>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                TopiceSelectInfos topiceSelectInfo = new TopiceSelectInfos();
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                topiceSelectInfo.setSelectContent(jsonObject.getString("selectContent"));
                                topiceSelectInfos.add(topiceSelectInfo);
                            }
                            topicBean.setTopiceSelectInfos(topiceSelectInfos);
                            topicBeens.add(topicBean);
                        }
                        L.e("章节进度结果" + topicBeens.toString());
                        Intent intent = new Intent(getActivity(), ExamMain.class);
                        // The cast works because the field holds an ArrayList, which is
                        // Serializable, so the whole list travels in the intent.
                        intent.putExtra("topicBeens", (Serializable) topicBeens);
                        intent.putExtra("free", true);
                        startActivity(intent);
                        break;
                    default:
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    });

}


    /**
     * Creates the popup anchored to toolbar2, with bookBtv as its arrow. Its list and footer are
     * filled later by changeKemu.
     */
    private void setKecheng() {
        popwindow = new Title_Popw(getActivity(), toolbar2, bookBtv);
        popwindow.getPopupWindow();
    }

    @OnClick(R.id.toolbar)
    public void toolbar() {
        // With no courses loaded, a toolbar tap does nothing.
        if (isKecheng) {
            close_openDrawer();
        }
    }

    /**
     * Toggles the popup by its isShow flag. The arrow turns to 180 degrees when open and to 360
     * when closed, which looks the same as 0.
     */
    public void close_openDrawer() {
        if (!popwindow.isShow) {
            popwindow.showpop();
            bookBtv.setRotation(180);
        } else {
            popwindow.dismiss();
            bookBtv.setRotation(360);
        }
    }

    private void initView() {
        // Both scheme colours are opaque white; the wave itself is drawn at alpha 100 of 255.
        mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);
        mWaveSwipeRefreshLayout.setOnRefreshListener(this);
        mWaveSwipeRefreshLayout.setWaveColor(Color.argb(100, 3, 131, 176));
        mWaveSwipeRefreshLayout.setMaxDropHeight((int) (mWaveSwipeRefreshLayout.getHeight() * 0.3));
    }


    /**
     * Setting mReceiver to null below makes the null check in onDestroy skip a second unregister.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the ButterKnife views. The broadcast receiver goes with them, since it
        // reloads into these views; onCreateView registers a new one with the next view.
        unbinder.unbind();
        getActivity().unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    /**
     * Stops the refresh spinner after a fixed 1000 ms, whether or not the reload has finished.
     */
    private void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaveSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        changeKemu();
        refresh();
    }

    /**
     * Reloads the courses for the stored subject and then selects one, which starts the membership
     * and section requests. Both flags are reset first, so nothing carries over from a previous
     * subject while the new data loads.
     */
    public void changeKemu() {
        isKecheng = false;
        canCheck = false;
        mykemu = (Kemu) Storageutil.getObjectFromShare(getActivity(), "kemu");
        // If nothing is stored under "kemu", mykemu is null and this line throws; the later steps
        // rely on a subject having been chosen.
        toolbar_title.setText(mykemu.getSubjectName());
        tv_book_content.setText(mykemu.getSubjectName());
        // These listeners are set again on every call and replace the earlier ones, so they always
        // use the current keChengList and adapter.
        popwindow.title_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KemuActivity.class);
                startActivity(intent);
            }
        });
        // Saves the tapped course under "Kecheng" and its index under "defSelect", so the next
        // changeKemu selects it again. It then reloads membership and sections for it.
        popwindow.book_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                close_openDrawer();
                Storageutil.setObjectToShare(getActivity(), keChengList.get(position), "Kecheng");
                Storageutil.newInstance().writeString(getActivity(), "defSelect", position + "");
                adapter.setDefSelect(position);
                toolbar_title.setText(keChengList.get(position).getCurriculumName());
                tv_book_content.setText(keChengList.get(position).getCurriculumName());
                setCancheck(keChengList.get(position).getCurriculumId());
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subjectId", mykemu.getSubjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        final String json = jsonObject.toString();
        // The cache key is the URL followed by the request JSON. The same subject therefore always
        // maps to the same key.
        final String key = AllUrl.getByCurriculumInfoPos + json;
        Dbutils_Http.lixian_http(AllUrl.getByCurriculumInfoPos, json, new Dbutils_Http.Return() {
            @Override
            public void onResponse1(String response) {
                L.e("获取课程" + response);
                // The raw response is saved before parsing, whatever its code.
                setJson(key, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    // Clears the popup list before parsing, so a response with another code leaves
                    // the list empty.
                    popwindow.book_lv.setAdapter(null);
                    switch (json.getString("code")) {
                        case "SUC000":
                            if (jsonArray.length() > 0) {
                                isKecheng = true;
                                bookBtv.setVisibility(View.VISIBLE);
                                keChengList.clear();
                                for (int a = 0; a < jsonArray.length(); a++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(a);
                                    KeCheng keCheng = new KeCheng();
                                    keCheng.setCurriculumId(jsonObject.getInt("curriculumId"));
                                    keCheng.setCurriculumName(jsonObject.getString("curriculumName"));
                                    keChengList.add(keCheng);
                                }
                                adapter = new MenuAdapter(keChengList, getActivity());
                                popwindow.book_lv.setAdapter(adapter);
                                L.e("课程长度" + keChengList.toString());
                                // More than 5 courses pins the popup to 265dp. With 5 or fewer,
                                // the height is left as the popup set it.
                                if (keChengList.size() > 5) {
                                    popwindow.popupWindow.setHeight(SystemUtil.dipTopx(getActivity(), 265));
                                }
                                // An index of "0" selects the first course and also stores it
                                // under "Kecheng". The else branch below leaves "Kecheng" as the
                                // item click last wrote it.
                                if (Storageutil.newInstance().readString(getActivity(), "defSelect").equals("0")) {
                                    Storageutil.setObjectToShare(getActivity(), keChengList.get(0), "Kecheng");
                                    setCancheck(keChengList.get(0).getCurriculumId());
                                    toolbar_title.setText(keChengList.get(0).getCurriculumName());
                                    tv_book_content.setText(keChengList.get(0).getCurriculumName());
                                } else {
                                    try {
                                        // A stored index that is not a number, or lies beyond the
                                        // new list, ends in the catch, which selects the first
                                        // course as "0" does.
                                        int select = Integer.parseInt(Storageutil.newInstance().readString(getActivity(), "defSelect"));
                                        adapter.setDefSelect(select);
                                        setCancheck(keChengList.get(select).getCurriculumId());
                                        toolbar_title.setText(keChengList.get(select).getCurriculumName());
                                        tv_book_content.setText(keChengList.get(select).getCurriculumName());
                                    } catch (Exception e) {
                                        // Falls back to index 0 and stores that course, so the
                                        // selection and the stored "Kecheng" agree again.
                                        adapter.setDefSelect(0);
                                        Storageutil.setObjectToShare(getActivity(), keChengList.get(0), "Kecheng");
                                        setCancheck(keChengList.get(0).getCurriculumId());
                                        toolbar_title.setText(keChengList.get(0).getCurriculumName());
                                        tv_book_content.setText(keChengList.get(0).getCurriculumName());
                                    }
                                }
                            } else {
                                // With no courses, the arrow is hidden, the stored course is
                                // cleared, and the subject id is used as the root section id.
                                isKecheng = false;
                                bookBtv.setVisibility(View.GONE);
                                Storageutil.setObjectToShare(getActivity(), null, "Kecheng");
                                setCancheck(mykemu.getSubjectId());
                            }
                            break;
                        default:
                            Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure1(Call call, Exception e) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Records the root id in testTid and posts the stored user name to the membership query. Every
     * path, whether success, another code, parse error or network failure, ends in getZhangjie, so
     * the section tree loads even for non-members.
     */
    private void setCancheck(final int zhangjieId) {
        testTid = zhangjieId;
        JSONObject jsonObject = new JSONObject();
        try {
            // With no stored user, the cast yields null and getUserName throws. The catch below
            // swallows it, so the request is still sent with an empty body.
            MyUser myUser = (MyUser) Storageutil.getObjectFromShare(getActivity(), "user");
            jsonObject.put("userName", myUser.getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog();
        final String json = jsonObject.toString();
        HttpClient.post(AllUrl.queryUserToMeber, json, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                L.e("获取会员" + response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    switch (json.getString("code")) {
                        case "SUC000":
                            for (int a = 0; a < jsonArray.length(); a++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(a);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // Formats the millisecond timestamp to text and parses it back,
                                // both in the default time zone, which drops the milliseconds. A
                                // value ending in 123 ms comes back with those 123 ms gone.
                                Date endTime = sdf.parse(sdf.format(jsonObject.getLong("validEndTime")));
                                // Rows with memberId 0 grant access for every subject. Nothing
                                // here sets canCheck back to false, so one matching row is enough.
                                if (jsonObject.getInt("memberId") == 0 && ToolAll.isDateBefore(endTime)) {
                                    canCheck = true;
                                }
                                // Compares memberId with the subject id, not with the course id
                                // held in zhangjieId.
                                if (jsonObject.getInt("memberId") == mykemu.getSubjectId() && ToolAll.isDateBefore(endTime)) {
                                    canCheck = true;
                                }
                            }
                            getZhangjie(zhangjieId);
                            break;
                        default:
                            getZhangjie(zhangjieId);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getZhangjie(zhangjieId);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideProgressDialog();
                getZhangjie(zhangjieId);
            }
        });
    }


    /**
     * Starts a count request for each parent marked "0", then builds a new adapter over the static
     * lists. An exception ends the loop early, but the adapter is still built.
     */
    private void showSections() {
        try {
            for (int i = 0; i < parents.size(); i++) {
                if (parents.get(i).getIsLeafSection().equals("0")) {
                    runSum(parents.get(i));
                }
            }
        } catch (Exception ex) {
        }
        L.e("设置章节" + parents.toString());
        // The adapter gets canCheck as it is now. runSum later passes the current value again
        // through setCanCheck.
        myExpandableListView = new MyExpandableListView(parents, maplist, getActivity(), canCheck, tv_all, tv_to_learn, waveProgress);
        expandableListView.setGroupIndicator(null); // 去掉默认带的箭头
        expandableListView.setAdapter(myExpandableListView);
        //点击分组的事件监听
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                // Groups marked "0" have no children and are opened directly. Other groups fall
                // through to return false, so the list expands or collapses them itself.
                if (parents.get(groupPosition).getIsLeafSection().equals("0")) {
                    if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        if (canCheck) {
                            startActivity(new Intent(getActivity(), ZhangJieActivity.class).putExtra("sectionId", parents.get(groupPosition).getSectionId()));
                        } else {
                            // Offers the free topics through goMianfei, or the membership screen.
                            final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(getActivity());
                            dialog.withTitle("提示").withTitleColor(getResources().getColor(R.color.all_black)).withDividerColor(getResources().getColor(R.color.all_bg))
                                    .withMessage("您还没有开通会员\n是否进入体验练习？").withMessageColor(getResources().getColor(R.color.all_black)).withDialogColor("#FFEFEFF4").withEffect(Effectstype.Newspager)
                                    .withButton1Text("免费练习").withDuration(300).withButton2Text("购买会员").setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    goMianfei();
                                }
                            }).setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    startActivity(new Intent(getActivity(), VIPUpActivity.class));
                                }
                            }).show();
                        }
                    }
                }
                // Returning false keeps the list's own expand and collapse behaviour, even after
                // this listener has opened a screen.
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (canCheck) {
                        // Builds the maplist key the same way getZhangjie2 stores it, from the
                        // parent's sectionId as a string.
                        String key = parents.get(groupPosition).getSectionId() + "";
                        L.e("进入章节" + maplist.get(key).get(childPosition).getSectionName());
                        startActivity(new Intent(getActivity(), ZhangJieActivity.class)
                                .putExtra("sectionId", maplist.get(key).get(childPosition).getSectionId()));
                    } else {
                        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(getActivity());
                        dialog.withTitle("提示").withTitleColor(getResources().getColor(R.color.all_black)).withDividerColor(getResources().getColor(R.color.all_bg))
                                .withMessage("您还没有开通会员\n是否进入体验练习？").withMessageColor(getResources().getColor(R.color.all_black)).withDialogColor("#FFEFEFF4").withEffect(Effectstype.Newspager)
                                .withButton1Text("免费练习").withDuration(300).withButton2Text("购买会员").setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                goMianfei();
                            }
                        }).setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                startActivity(new Intent(getActivity(), VIPUpActivity.class));
                            }
                        }).show();
                    }
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    /**
     * Loads the children of section id into maplist under id as a string, and starts a count
     * request for each child. The adapter is told through setMaplist only when children arrive. An
     * empty list is still stored, so the key exists either way.
     */
    private void getZhangjie2(final int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentSectionId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();
        showProgressDialog();
        // Same key form as in changeKemu: the URL followed by the request JSON.
        final String key = AllUrl.getSectionInfosByParentSectionId + json;
        Dbutils_Http.lixian_http(AllUrl.getSectionInfosByParentSectionId, json, new Dbutils_Http.Return() {
            @Override
            public void onResponse1(String response) {
                setJson(key, response);
                hideProgressDialog();
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    switch (json.getString("code")) {
                        case "SUC000":
                            List<Zhangjie> zhangjies = new ArrayList<Zhangjie>();
                            if (jsonArray.length() > 0) {
                                for (int a = 0; a < jsonArray.length(); a++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(a);
                                    Zhangjie zhangjie = new Zhangjie();
                                    zhangjie.setSectionId(jsonObject.getInt("sectionId"));
                                    zhangjie.setParentSectionId(jsonObject.getInt("parentSectionId"));
                                    zhangjie.setSectionName(jsonObject.getString("sectionName"));
                                    zhangjie.setIsLeafSection(jsonObject.getString("isLeafSection"));
                                    zhangjie.setTopicCount(jsonObject.getInt("topicCount"));
                                    zhangjies.add(zhangjie);
                                    // A failed count request is ignored, so the remaining children
                                    // are still parsed.
                                    try {
                                        runSum(zhangjie);
                                    } catch (Exception e) {

                                    }
                                }
                                // Replaces any earlier list for this parent rather than appending
                                // to it.
                                maplist.put(id + "", zhangjies);
                                myExpandableListView.setMaplist(maplist);
                            } else {
                                maplist.put(id + "", zhangjies);
                            }
                            break;
                        default:
                            // On another code, maplist keeps whatever it held for this parent
                            // before.
                            Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure1(Call call, Exception e) {
                hideProgressDialog();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the top-level sections under id into parents. Children of parents marked "1" are
     * requested as each one is parsed, and showSections runs once after the loop.
     */
    private void getZhangjie(final int id) {
        // parents is cleared before the request, so the static list is empty while waiting, and
        // again on success, so overlapping loads do not both append. Children in maplist are not
        // cleared; they are overwritten per parent id.
        parents.clear();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentSectionId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();
        showProgressDialog();
        final String key = AllUrl.getSectionInfosByParentSectionId + json;
        Dbutils_Http.lixian_http(AllUrl.getSectionInfosByParentSectionId, json, new Dbutils_Http.Return() {
            @Override
            public void onResponse1(String response) {
                L.e("获取章节" + response);
                setJson(key, response);
                hideProgressDialog();
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    switch (json.getString("code")) {
                        case "SUC000":
                            parents.clear();
                            if (jsonArray.length() > 0) {
                                for (int a = 0; a < jsonArray.length(); a++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(a);
                                    Zhangjie zhangjie = new Zhangjie();
                                    zhangjie.setSectionId(jsonObject.getInt("sectionId"));
                                    zhangjie.setParentSectionId(jsonObject.getInt("parentSectionId"));
                                    zhangjie.setSectionName(jsonObject.getString("sectionName"));
                                    zhangjie.setIsLeafSection(jsonObject.getString("isLeafSection"));
                                    zhangjie.setTopicCount(jsonObject.getInt("topicCount"));
                                    parents.add(zhangjie);
                                    // Sections marked "1" have their children fetched separately
                                    // into maplist. Sections marked "0" are opened directly as a
                                    // group and get their done count from runSum in showSections.
                                    if (zhangjie.getIsLeafSection().equals("1")) {
                                        // Each call is a separate request, so children can arrive
                                        // after showSections has built the adapter.
                                        getZhangjie2(zhangjie.getSectionId());
                                    }
                                }
                                showSections();
                            } else {
                                // With no sections, one section is made up from the current
                                // course, or from the subject if there is no course. It is marked
                                // "0", so the tree always has one group that opens directly by
                                // that id.
                                KeCheng keCheng;
                                Zhangjie zhangjie = new Zhangjie();
                                if (isKecheng) {
                                    // Relies on the course stored under "Kecheng" by changeKemu or
                                    // by the popup click.
                                    keCheng = (KeCheng) Storageutil.getObjectFromShare(getActivity(), "Kecheng");
                                    zhangjie.setSectionId(keCheng.getCurriculumId());
                                    zhangjie.setParentSectionId(keCheng.getCurriculumId());
                                    zhangjie.setSectionName(keCheng.getCurriculumName());
                                    zhangjie.setIsLeafSection("0");
                                } else {
                                    zhangjie.setSectionId(mykemu.getSubjectId());
                                    zhangjie.setParentSectionId(mykemu.getSubjectId());
                                    zhangjie.setSectionName(mykemu.getSubjectName());
                                    zhangjie.setIsLeafSection("0");
                                }
                                parents.add(zhangjie);
                                showSections();
                            }
                            break;
                        default:
                            Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure1(Call call, Exception e) {
                // On failure, parents stays empty, because it was cleared before the request.
                hideProgressDialog();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示信息
     */
    public void showProgressDialog() {
        // dialog is null only before onCreateView builds it.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 隐藏信息
     */
    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Saves the response under its request key through xUtils saveOrUpdate. A DbException is
     * printed and dropped, so a failed write does not stop the response from being parsed.
     */
    private void setJson(String key, String json) {
        bookBean bean = new bookBean();
        bean.setKey(key);
        bean.setJson(json);
        try {
            MyApplication.dbUtils.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the count for one section and user and stores it with setStnum. Without a stored
     * user, the try fails before yes is set, and no request is sent.
     */
    private void runSum(final Zhangjie zhangjie) {
        JSONObject jsonObject = new JSONObject();
        boolean yes = false;
        try {
            MyUser myUser = (MyUser) Storageutil.getObjectFromShare(getActivity(), "user");
            jsonObject.put("sectionId", zhangjie.getSectionId());
            jsonObject.put("userName", myUser.getUserName());
            yes = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String json = jsonObject.toString();
        if (yes) {
            HttpClient.post(AllUrl.countBySectionIdAndUserName, json, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        switch (json.getString("code")) {
                            case "SUC000":
                                zhangjie.setStnum(json.getInt("data"));
                                // Passes canCheck to the adapter again after each count arrives,
                                // so the current adapter picks up the new value.
                                myExpandableListView.setCanCheck(canCheck);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {

                }
            });
        }
    }

    /**
     * The receiver is registered on the host activity, so it must be unregistered there;
     * onDestroyView does this.
     */
    private void guangBo() {
        IntentFilter filter = new IntentFilter();
        // Only intents whose action matches this string exactly reach the receiver.
        filter.addAction("changge");
        mReceiver = new InternetDynamicBroadCastReceiver();
        getActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * Holds the receiver registered by guangBo. It is set to null after each unregister, so it is
     * never unregistered twice.
     */
    private InternetDynamicBroadCastReceiver mReceiver;

    /**
     * An inner class, so it can call changeKemu on this fragment. Any "changge" broadcast reloads
     * the courses and everything that follows from them.
     */
    public class InternetDynamicBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("changge")) {//我的课程改变的监听
                changeKemu();
            }
        }
    }

    /**
     * mReceiver is normally already null after onDestroyView. The check and the empty catch cover
     * the case where it is not, since unregistering a receiver twice throws
     * IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        try {
            if (mReceiver != null) {
                getActivity().unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
