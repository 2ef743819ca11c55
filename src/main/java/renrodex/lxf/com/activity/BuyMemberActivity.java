/*
 * Shows the subjects the stored user has bought. initResource posts that user's name to
 * AllUrl.queryUserToMeber while a loading dialog is up. On a "SUC000" reply, showKemu parses the
 * "data" array into Kemu objects and hands them to a kemuAdapter list. Any other code, an empty
 * array or a JSON error shows the empty layout behind the list instead. Tapping a row either opens
 * Kemu2Activity for that subject, or stores it as the chosen subject and returns to MainActivity.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import java.text.SimpleDateFormat;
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
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class BuyMemberActivity extends BaseActivity {


    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;


    /**
     * Filled only by showKemu and read by position in the item click handler, so its order has to
     * match the adapter's rows.
     */
    private List<Kemu> kemus = new ArrayList<>();



    /**
     * Built in initResource and shown for the length of the member query.
     */
    ShapeLoadingDialog dialog;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_kemu2;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        toolbar_title.setText("已购科目");
        JSONObject jsonObject=new JSONObject();
        try {
            // Reads the MyUser saved under "user"; the request body is just {"userName": ...}.
            jsonObject.put("userName",((MyUser)Storageutil.getObjectFromShare(this,"user")).getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJson = jsonObject.toString();

        // Both callbacks below dismiss this dialog before doing anything else.
        dialog.show();
        HttpClient.post(AllUrl.queryUserToMeber,postJson,new HttpCallbacks.ResponseCallback(){

            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(BuyMemberActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject jo=new JSONObject(response);
                    // Only "SUC000" leads to the list; any other code shows the empty layout.
                    switch (jo.getString("code")){
                        case "SUC000":
                            JSONArray array=new JSONArray(jo.getString("data"));

                            for (int i=0;i<array.length();i++){
                                JSONObject jsonObject1 =array.getJSONObject(i);
                                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                                simpleDateFormat.parse(simpleDateFormat.format(jsonObject1.getLong("validEndTime")));

                            }
                            // The raw response string is passed on and parsed again inside
                            // showKemu.
                            showKemu(response);
                            break;
                        default:
                            // Inflated into the list's parent and set as the empty view, so the
                            // ListView shows it while it has no items.
                            View view = View.inflate(BuyMemberActivity.this, R.layout.layout_empty, (ViewGroup) mListView.getParent());
                            mListView.setEmptyView(view);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    private void showKemu(String json){
        L.e("获取下级科目"+json);
        try {
            JSONObject jo=new JSONObject(json);
            JSONArray array=new JSONArray(jo.getString("data"));
            // A successful reply with zero entries is shown the same way as a failure, with the
            // empty layout.
            if (array.length()==0){
                View view = View.inflate(BuyMemberActivity.this, R.layout.layout_empty, (ViewGroup) mListView.getParent());
                mListView.setEmptyView(view);

            }else{
                // Every entry must carry all six keys with the expected types; a missing key
                // throws JSONException and jumps to the catch, so no adapter is set.
                for (int i=0;i<array.length();i++){
                    JSONObject jsonObject =array.getJSONObject(i);
                    Kemu kemu=new Kemu();
                    kemu.setSubjectId(jsonObject.getInt("subjectId"));
                    kemu.setParentSubjectId(jsonObject.getInt("parentSubjectId"));
                    kemu.setSubjectName(jsonObject.getString("subjectName"));
                    kemu.setSubjectType(jsonObject.getString("subjectType"));
                    kemu.setIsLeafSubject(jsonObject.getString("isLeafSubject"));
                    kemu.setSubjectNameLetter(jsonObject.getString("subjectNameLetter"));
                    kemus.add(kemu);

                }
                kemuAdapter adapter=new kemuAdapter(kemus,this);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // isLeafSubject "1" opens Kemu2Activity, passing the subject id as the
                        // string extra "prantid"; any other value makes this subject the selected
                        // one.
                        if (kemus.get(position).getIsLeafSubject().equals("1")){
                            Intent intent=new Intent(BuyMemberActivity.this,Kemu2Activity.class);
                            intent.putExtra("prantid",""+kemus.get(position).getSubjectId());
                            startActivity(intent);
                        }else{
                            Intent intent1=new Intent();
                            // Broadcasts "changeKemu", resets "defSelect" to "0" and saves the
                            // tapped Kemu under "kemu" before opening MainActivity and closing
                            // this screen.
                            intent1.setAction("changeKemu");
                            sendBroadcast(intent1);
                            Storageutil.newInstance().writeString(BuyMemberActivity.this,"defSelect","0");
                            Storageutil.setObjectToShare(BuyMemberActivity.this,kemus.get(position),"kemu");
                            Intent intent2=new Intent(BuyMemberActivity.this, MainActivity.class);

                            startActivity(intent2);
                            finish();

                        }



                    }
                });

            }


        } catch (JSONException e) {
            e.printStackTrace();
            View view = View.inflate(BuyMemberActivity.this, R.layout.layout_empty, (ViewGroup) mListView.getParent());
            mListView.setEmptyView(view);

        }

    }

    /**
     * Only the back button is bound to this method, and it just closes the screen.
     */
    @OnClick({R.id.btv_back})
    public void reg(View views) {
        switch (views.getId()) {

            case R.id.btv_back:
                finish();
                break;

        }
    }



}
