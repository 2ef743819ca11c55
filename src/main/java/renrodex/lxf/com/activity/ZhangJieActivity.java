/*
 * Lets the user pick a question type (all, single choice or multiple choice) and a question count
 * (30, 50 or 100) by tapping. go_exam then posts these choices with the section id from the
 * launching intent. The returned topics and their options are parsed into TopicBean objects and
 * passed as a serialized list to ExamMain. The public static isLoading flag blocks a second
 * request while one is running, and other activities can reset it.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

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
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.TopicBean;
import renrodex.lxf.com.bean.TopiceSelectInfos;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class ZhangJieActivity extends BaseActivity {
    ShapeLoadingDialog dialog;
    /**
     * Sent as topicType: "ALL", "1" or "2", chosen by the three type buttons.
     */
    String topicTyle = "ALL";
    /**
     * The number of topics requested, set to 30, 50 or 100 by the a, b and c buttons.
     */
    int size = 30;
    public static boolean isLoading = false;
    /**
     * Reused across requests and cleared before each successful parse, so repeated exams do not
     * append.
     */
    private List<TopicBean> topicBeens = new ArrayList<>();

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_zhangjie;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        // Reset on every creation so a flag left true by an earlier request cannot block this
        // screen.
        isLoading = false;
    }

    /**
     * The selection taps only store a value, and only go_exam sends a request.
     */
    @OnClick({R.id.btv_back, R.id.tx_all, R.id.tx_danxuan, R.id.tx_duoxuan, R.id.a, R.id.b, R.id.c, R.id.go_exam})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.tx_all:
                topicTyle = "ALL";
                break;
            case R.id.tx_danxuan:
                topicTyle = "1";
                break;
            case R.id.tx_duoxuan:
                topicTyle = "2";
                break;
            case R.id.a:
                size = 30;
                break;
            case R.id.b:
                size = 50;
                break;
            case R.id.c:
                size = 100;
                break;
            case R.id.go_exam:
                if (!isLoading) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        MyUser myUser = (MyUser) Storageutil.getObjectFromShare(ZhangJieActivity.this, "user");
                        // Falls back to section 0 when the launching intent has no sectionId
                        // extra.
                        jsonObject.put("sectionId", getIntent().getIntExtra("sectionId", 0));
                        jsonObject.put("userName", myUser.getUserName());
                        // Always requests page 1, so size is the full number of topics fetched.
                        jsonObject.put("page", 1);
                        jsonObject.put("size", size);
                        jsonObject.put("topicType", topicTyle);
                        // Sends memberId 0 with memberType K, the same values VIPUpActivity puts
                        // in its order attach.
                        jsonObject.put("memberId", 0);
                        jsonObject.put("memberType", "K");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    L.e("获取题目json" + json);
                    dialog.show();
                    HttpClient.post(AllUrl.findTopicInfoBySectionId, json, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            isLoading = false;
                            Toast.makeText(ZhangJieActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("章节进度结果" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                switch (jsonObject.getString("code")) {
                                    case "SUC000":
                                        topicBeens.clear();
                                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            TopicBean topicBean = new TopicBean();
                                            topicBean.setTopicId(jsonObject1.getInt("topicId"));
                                            topicBean.setSection_id(jsonObject1.getInt("sectionId"));
                                            topicBean.setTopicName(jsonObject1.getString("topicName"));
                                            topicBean.setTopicContent(jsonObject1.getString("topicContent"));
                                            topicBean.setTopiceType(jsonObject1.getString("topiceType"));
                                            topicBean.setAnswerExp(jsonObject1.getString("answerExp"));
                                            topicBean.setIsCorrectSelect(jsonObject1.getString("isCorrectSelect"));
                                            // Only selectContent is kept from each option entry.
                                            JSONArray jsonArray1 = new JSONArray(jsonObject1.getString("topiceSelectInfos"));
                                            ArrayList<TopiceSelectInfos> infos=new ArrayList<TopiceSelectInfos>();
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                JSONObject obj = jsonArray1.getJSONObject(j);
                                                TopiceSelectInfos infos1=new TopiceSelectInfos();
                                                infos1.setSelectContent(obj.getString("selectContent"));
                                                infos.add(infos1);
                                            }
                                            topicBean.setTopiceSelectInfos(infos);
                                            topicBeens.add(topicBean);
                                        }
                                        L.e("章节进度结果"+topicBeens.toString());
                                        Intent intent = new Intent(ZhangJieActivity.this, ExamMain.class);
                                        // The list is an ArrayList, which is Serializable. Its
                                        // TopicBean and TopiceSelectInfos elements must be
                                        // Serializable too for the extra to be written.
                                        intent.putExtra("topicBeens", (Serializable) topicBeens);
                                        startActivity(intent);
                                        break;
                                    default:
                                        isLoading = false;
                                        Toast.makeText(ZhangJieActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                isLoading = false;
                                e.printStackTrace();
                            }
                            // Runs after every branch, including parse errors, so the dialog is
                            // hidden however the response is handled.
                            dialog.dismiss();
                        }
                    });
                }
                // Set on each go_exam tap; cleared when the request ends without opening ExamMain,
                // and by ExamMain when it opens.
                isLoading = true;

                break;
        }
    }

}
