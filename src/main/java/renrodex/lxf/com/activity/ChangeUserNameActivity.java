/*
 * Lets the user change their display name. reg reads the trimmed text from et_accounts. When the
 * save button is tapped with a non-empty value, it posts the stored user name and the new name to
 * AllUrl.updateUserInfo while a loading dialog is up. On "SUC000" it writes the new name into the
 * MyUser kept in shared storage and closes; other codes show the server's "message". The back
 * button just finishes.
 */
package renrodex.lxf.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class ChangeUserNameActivity extends BaseActivity {



    @BindView(R.id.et_accounts)
    EditText et_accounts;


    ShapeLoadingDialog dialog;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_change_username;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // Puts focus on the name field as soon as the screen opens.
        et_accounts.requestFocus();

    }

    @OnClick({R.id.btv_back, R.id.button_reg})
    public void reg(View views) {
        // Read and trimmed on every click, back included, so a name made only of spaces counts as
        // empty.
        final String nickname = et_accounts.getText().toString().trim();

        switch (views.getId()) {
            case R.id.button_reg:
                // Example: input "  " trims to "" and only shows a toast; no request is sent.
                if (nickname.length() == 0) {
                    Toast.makeText(this, "呢称不能为空!", Toast.LENGTH_SHORT).show();
                } else {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userName", ((MyUser) Storageutil.getObjectFromShare(this, "user")).getUserName());
                        // The update sends sex and address as empty strings alongside the new
                        // name.
                        jsonObject.put("sex", "");
                        jsonObject.put("name", nickname);
                        jsonObject.put("address", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String postJson = jsonObject.toString();
                    L.e("修改昵称json" + postJson);
                    // Both callbacks dismiss this dialog before handling the result.
                    dialog.show();
                    HttpClient.post(AllUrl.updateUserInfo, postJson, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(ChangeUserNameActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("修改昵称结果" + response);
                            dialog.dismiss();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                switch (code) {
                                    case "SUC000":
                                        Toast.makeText(ChangeUserNameActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                                        // The stored MyUser is read again, its name replaced and
                                        // saved back under "user", so later reads of that key
                                        // return the new name.
                                        MyUser myUser = (MyUser) Storageutil.getObjectFromShare(ChangeUserNameActivity.this, "user");
                                        myUser.setName(nickname);
                                        Storageutil.setObjectToShare(ChangeUserNameActivity.this, myUser, "user");
                                        finish();
                                        break;
                                    default:
                                        // Any non-success code shows the server's "message"; a
                                        // reply without that key throws, and the catch only prints
                                        // the error.
                                        Toast.makeText(ChangeUserNameActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.btv_back:
                finish();
                break;
        }
    }

}
