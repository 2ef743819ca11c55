/*
 * Second step of password recovery: the user types the new password twice. After local checks it
 * is posted with the phone number and SMS code that ForgetPwdActivity passed as intent extras. The
 * loading dialog covers the request, and only a success reply closes the screen.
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
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class ForgetPwdActivity2 extends BaseActivity {
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_pwd2)
    EditText et_pwd2;
  /**
   * Built in initResource, so reg must not run before it.
   */
  ShapeLoadingDialog dialog;
    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_pwd2;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog=new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        et_pwd.requestFocus();
    }

    @OnClick({R.id.button_reg, R.id.btv_back})
    public void reg(View view) {
        // Both passwords are trimmed before they are compared, checked and sent, so leading and
        // trailing spaces are dropped.
        String pwd = et_pwd.getText().toString().trim();
        String pwd2 = et_pwd2.getText().toString().trim();
        switch (view.getId()) {


            case R.id.btv_back:
                finish();
                break;
            case R.id.button_reg:

                // Equality is checked before length, so "abc" against "abd" shows the mismatch
                // message even though both are too short.
                if (!pwd.equals(pwd2)) {
                    Toast.makeText(ForgetPwdActivity2.this, "2次密码输入不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed length decides: "12345" is rejected and "123456" passes.
                if (pwd.length() < 6) {
                    Toast.makeText(ForgetPwdActivity2.this, "密码长度必须大于6位!", Toast.LENGTH_SHORT).show();
                    return;
                }


                JSONObject jsonObject = new JSONObject();
                try {
                    // getStringExtra yields null when the extra is absent, and put with a null
                    // value leaves the key out of the body.
                    jsonObject.put("mobileNo", getIntent().getStringExtra("mobileNo"));
                    jsonObject.put("password",pwd);
                    jsonObject.put("verificationCode",getIntent().getStringExtra("verificationCode") );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                // the request body carries the new password, so it is not logged
                L.e("找回密码json");
                dialog.show();
                HttpClient.post(AllUrl.updatePassword, json, new HttpCallbacks.ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(ForgetPwdActivity2.this,"网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String json) {
                        L.e("找回密码" + json);
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Success and failure both show the server's message; only "SUC000"
                            // also finishes the activity. Unparseable replies fall into the catch
                            // with no toast.
                            switch (jsonObject.getString("code")) {
                                case "SUC000":
                                    Toast.makeText(ForgetPwdActivity2.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                default:
                                    Toast.makeText(ForgetPwdActivity2.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }
}
