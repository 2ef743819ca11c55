/*
 * Shows paged results of a topic-content search, using the text passed in the "words" extra, and
 * opens a chosen topic. initResource runs the first search and then sets up two listeners.
 * Stopping a scroll with the last row visible raises page and fetches the next page. Tapping a row
 * fetches that topic's full details and hands them to ExamMain. Search results pile up in
 * topicBeens, which the inner adapter reads directly, and isfrist records whether the first
 * successful page has set up the adapter or the empty view.
 */
package renrodex.lxf.com.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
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
import renrodex.lxf.com.widget.SearchKeyword;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class SearchDetailsActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.lv_search_details)
    ListView lvSearchDetails;
    String words;
    private Dialog dialog;
    SearchDetailsAdapter adapter;
    /**
     * 0 until the first successful search response and 1 after it. From then on, new pages only
     * notify the adapter.
     */
    private int isfrist = 0;
    /**
     * Page number sent with each search, starting at 1, with 20 rows asked per page.
     */
    private int page = 1;
    /**
     * Grows page by page and is never cleared. Row positions in the list index straight into it.
     */
    List<TopicBean> topicBeens = new ArrayList<>();//请求到数据
    /**
     * Holds at most the one topic fetched on a tap. It is cleared before each fill and passed
     * whole to ExamMain.
     */
    List<TopicBean> GotopicBeens = new ArrayList<>();//请求到题目详情
    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_search_details;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // The same words are reused for every later page and for keyword highlighting in the
        // adapter.
        words = getIntent().getStringExtra("words");
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        seach(words);

        lvSearchDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a stored "user" the tap opens login and sends nothing. Otherwise the
                // stored user's name goes into the request.
                if (Storageutil.getObjectFromShare(SearchDetailsActivity.this, "user") == null) {
                    startActivity(new Intent(SearchDetailsActivity.this, LoginActivity.class));
                } else {
                    JSONObject json = new JSONObject();
                    try {
                        MyUser user = (MyUser) Storageutil.getObjectFromShare(SearchDetailsActivity.this, "user");
                        // The position maps straight to topicBeens because the adapter serves that
                        // list in order.
                        json.put("topicId", topicBeens.get(position).getTopicId());
                        json.put("userName", user.getUserName());
                        json.put("memberId", 0);
                        json.put("memberType", "K");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String jsonStr = json.toString();
                    L.e("获取题目json" + jsonStr);
                    dialog.show();
                    HttpClient.post(AllUrl.getByTopicId, jsonStr, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(SearchDetailsActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("获取题目结果" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                switch (jsonObject.getString("code")) {
                                    case "SUC000":
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        GotopicBeens.clear();
                                        // Builds one topic with the same fields as a search row,
                                        // plus its options from topiceSelectInfos. Only
                                        // selectContent is kept for each option.
                                        TopicBean topicBean = new TopicBean();
                                        topicBean.setTopicId(data.getInt("topicId"));
                                        topicBean.setSection_id(data.getInt("sectionId"));
                                        topicBean.setTopicName(data.getString("topicName"));
                                        topicBean.setTopicContent(data.getString("topicContent"));
                                        topicBean.setTopiceType(data.getString("topiceType"));
                                        topicBean.setAnswerExp(data.getString("answerExp"));
                                        topicBean.setIsCorrectSelect(data.getString("isCorrectSelect"));
                                        JSONArray array2 = new JSONArray(data.getString("topiceSelectInfos"));
                                        ArrayList<TopiceSelectInfos> selectInfoses = new ArrayList<TopiceSelectInfos>();
                                        for (int i = 0; i < array2.length(); i++) {
                                            TopiceSelectInfos info = new TopiceSelectInfos();
                                            info.setSelectContent(array2.getJSONObject(i).getString("selectContent"));
                                            selectInfoses.add(info);
                                        }
                                        topicBean.setTopiceSelectInfos(selectInfoses);
                                        GotopicBeens.add(topicBean);
                                        L.e("章节进度结果" + GotopicBeens.toString());
                                        Intent intent = new Intent(SearchDetailsActivity.this, ExamMain.class);
                                        // The one-element list goes as Serializable, together with
                                        // a "search" extra set to true.
                                        intent.putExtra("topicBeens", (Serializable) GotopicBeens);
                                        intent.putExtra("search", true);
                                        startActivity(intent);
                                        break;
                                    // "SUC001" shows the server's message and opens VIPUpActivity
                                    // instead of the topic.
                                    case "SUC001":
                                        Toast.makeText(SearchDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(SearchDetailsActivity.this, VIPUpActivity.class));
                                        break;
                                    default:
                                        Toast.makeText(SearchDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Dismissed after the switch and the catch, so it also closes when
                            // parsing throws. On success this happens after startActivity.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        lvSearchDetails.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Acts only when a scroll comes to rest with the last row visible. For
                        // example, with 20 rows loaded, last visible position 19 equals getCount()
                        // - 1 = 19, so page goes to 2 and the next page is fetched.
                        if (lvSearchDetails.getLastVisiblePosition() == lvSearchDetails.getCount() - 1) {
                            page++;
                            seach(words);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @OnClick(R.id.btv_back)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btv_back:
                finish();
                break;
        }
    }
    /**
     * Posts the words with the current page and a size of 20, and appends the returned rows to
     * topicBeens.
     */
    public void seach(String content) {
        JSONObject json = new JSONObject();
        try {
            // Strips the two-character sequence of a backslash followed by n, not real line
            // breaks. The rest of the text is sent as given.
            json.put("topicContent", content.replace("\\n", ""));
            json.put("page", page);
            json.put("size", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        L.e("搜题json" + jsonStr);
        dialog.show();
        HttpClient.post(AllUrl.findLikeByTopicContent, jsonStr, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                if (page > 1) page--; // the failed page is asked again on the next scroll
                Toast.makeText(SearchDetailsActivity.this, "未找到结果！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("搜题结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            // Each row keeps id, section, name, content, type, explanation and
                            // correct answer. Options are not read here; they come with the tap
                            // request.
                            JSONArray array = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                TopicBean bean = new TopicBean();
                                bean.setTopicId(data.getInt("topicId"));
                                bean.setSection_id(data.getInt("sectionId"));
                                bean.setTopicName(data.getString("topicName"));
                                bean.setTopicContent(data.getString("topicContent"));
                                bean.setTopiceType(data.getString("topiceType"));
                                bean.setAnswerExp(data.getString("answerExp"));
                                bean.setIsCorrectSelect(data.getString("isCorrectSelect"));
                                topicBeens.add(bean);
                            }
                            L.e("搜题结果" + topicBeens.toString());
                            // Only the first successful response chooses between the empty view
                            // and a new adapter. An empty first page installs the empty view and
                            // sets no adapter.
                            if (isfrist == 0) {
                                if (topicBeens.size() == 0) {
                                    // Inflating with the list's parent attaches the empty layout
                                    // there before it is handed to setEmptyView.
                                    View emptyView = View.inflate(SearchDetailsActivity.this, R.layout.layout_empty, (ViewGroup) lvSearchDetails.getParent());
                                    lvSearchDetails.setEmptyView(emptyView);
                                } else {
                                    adapter = new SearchDetailsAdapter(SearchDetailsActivity.this);
                                    lvSearchDetails.setAdapter(adapter);
                                }
                                isfrist = 1;
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            Toast.makeText(SearchDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // A non-success code on page 1 shows the empty view. On later pages,
                            // results already shown stay in place and the page is asked again.
                            if (page == 1) {
                                View emptyView = View.inflate(SearchDetailsActivity.this, R.layout.layout_empty, (ViewGroup) lvSearchDetails.getParent());
                                lvSearchDetails.setEmptyView(emptyView);
                            } else page--;
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the activity's topicBeens and words directly and keeps no copy, so calling
     * notifyDataSetChanged after appending is enough to show new rows.
     */
    class SearchDetailsAdapter extends BaseAdapter {
        Context context;

        public SearchDetailsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return topicBeens.size();
        }

        @Override
        public Object getItem(int position) {
            return topicBeens.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through a ViewHolder stored in the view's tag, so findViewById
            // runs only when a new row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_details, null);
                holder.tv_title = (SearchKeyword) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String result = topicBeens.get(position).getTopicContent().toString();
            // The highlight pattern is each character of words, with spaces removed, followed by
            // "|". For example, "a b" gives "a|b|". More than 10 such characters makes the pattern
            // longer than 20, and an empty pattern is passed instead. Exactly 10 gives length 20
            // and still highlights.
            char[] chars = words.replace(" ", "").toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chars.length; i++) {
                sb.append(chars[i] + "|");
            }
            if (sb.length() > 20) {
                holder.tv_title.setSpecifiedTextsColor(result, "", holder.tv_title, context);
            } else {
                holder.tv_title.setSpecifiedTextsColor(result, sb.toString(), holder.tv_title, context);
            }
            return convertView;
        }

        class ViewHolder {
            SearchKeyword tv_title;
        }
    }
}
