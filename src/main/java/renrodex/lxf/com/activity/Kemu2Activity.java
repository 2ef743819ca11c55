/*
 * Shows one level of a subject tree as a list and lets the user either go down a level or pick a
 * subject. On start it gets the list JSON in one of two ways: straight from the "search" extra, or
 * by posting the "prantid" extra as parentSubjectId. Both paths end in showKemu, which fills
 * kemus, binds kemuAdapter and sets the click handler. An item whose isLeafSubject is "1" opens
 * another copy of this screen for its children; any other item is saved as the chosen "kemu", a
 * "changeKemu" broadcast goes out, and MainActivity starts.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.adapter.kemuAdapter;
import renrodex.lxf.com.bean.Kemu;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

/**
 * 二级科目
 */

public class Kemu2Activity extends BaseActivity {

    @BindView(R.id.mListView)
    ListView mListView;
    ShapeLoadingDialog dialog;
    /**
     * Filled only by showKemu and read by the click handler by position, so list index i maps
     * straight to kemus.get(i); showKemu runs once per screen, so entries are not added twice.
     */
    private List<Kemu> kemus=new ArrayList<>();
    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_kemu2;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {

        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        // For example, a parent item with subjectId 12 arrives here as prantid "12" and is sent as
        // {"parentSubjectId":"12"}, a string rather than a number.
        final String prantid = getIntent().getStringExtra("prantid");
        String search = getIntent().getStringExtra("search");
        // A non-null search extra already holds a server reply, so no request is made and the
        // loading dialog is not shown.
        if (search!=null){
            showKemu(search);
        }else {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("parentSubjectId",prantid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            L.e("获取下级科目" + json);

            // Both callbacks dismiss the dialog, so it closes whether the request fails or
            // returns.
            dialog.show();
            HttpClient.post(AllUrl.getByParentSubjectId, json, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    dialog.dismiss();
                    Toast.makeText(Kemu2Activity.this,"网络错误！",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String data) {
                    dialog.dismiss();
                    showKemu(data);
                }
            });
        }
    }

    //解析科目列表并显示
    private void showKemu(String data) {
        L.e("获取下级科目" + data);
        try {
            JSONObject jsonObject=new JSONObject(data);
            // getString returns the text of the "data" value, so this parses whether the server
            // sends the array itself or a string that holds it.
            JSONArray arr=new JSONArray(jsonObject.getString("data"));
            // An empty array leaves the list without an adapter; the empty layout is inflated into
            // the list's parent and handed to setEmptyView.
            if (arr.length() == 0) {
                View inflate = View.inflate(this, R.layout.layout_empty,
                        ((ViewGroup) mListView.getParent()));
                mListView.setEmptyView(inflate);
            } else {
                // Each item must carry all six keys. A missing key throws JSONException and the
                // loop stops with the earlier items already in kemus. The adapter is then never
                // set, and the catch shows the empty layout.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jo=arr.getJSONObject(i);
                    Kemu kemu=new Kemu();
                    kemu.setSubjectId(jo.getInt("subjectId"));
                    kemu.setParentSubjectId(jo.getInt("parentSubjectId"));
                    kemu.setSubjectName(jo.getString("subjectName"));
                    kemu.setSubjectType(jo.getString("subjectType"));
                    kemu.setIsLeafSubject(jo.getString("isLeafSubject"));
                    kemu.setSubjectNameLetter(jo.getString("subjectNameLetter"));
                    kemus.add(kemu);
                }

                kemuAdapter adapter=new kemuAdapter(kemus,this);
                mListView.setAdapter(adapter);

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Example: an item with isLeafSubject "1" and subjectId 12 opens a new
                        // Kemu2Activity with prantid "12", and this screen stays on the back stack
                        // beneath it.
                        if (kemus.get(i).getIsLeafSubject().equals("1")){
                            startActivity(new Intent(Kemu2Activity.this,Kemu2Activity.class)
                                    .putExtra("prantid",""+kemus.get(i).getSubjectId()));
                        }else {//不是1
                            // finish() only marks the activity to close, so the storage writes and
                            // the MainActivity start below still run; defSelect is reset to "0"
                            // and the whole Kemu object is stored under "kemu".
                            Intent intent=new Intent();
                            intent.setAction("changeKemu");
                            sendBroadcast(intent);
                            finish();
                            Storageutil.newInstance().writeString(Kemu2Activity.this, "defSelect", "0");
                            Storageutil.setObjectToShare(Kemu2Activity.this, kemus.get(i), "kemu");
                            Intent it=new Intent(Kemu2Activity.this,MainActivity.class);
                            startActivity(it);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // Malformed JSON, or a reply without a "data" key, ends here and shows the empty
            // layout instead of a list.
            e.printStackTrace();
            View inflate = View.inflate(this, R.layout.layout_empty,
                    ((ViewGroup) mListView.getParent()));
            mListView.setEmptyView(inflate);
        }
    }

    @OnClick(R.id.btv_back)
    public void reg(View view){
        switch (view.getId()){
            case R.id.btv_back:
                finish();
                break;
        }
    }
}
