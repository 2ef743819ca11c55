/*
 * First step of password recovery: the user types a phone number, asks for an SMS code, then
 * submits the number and the code. A single click handler, reg, switches on the view id for the
 * get-code, submit and back buttons. Each request shows the shared loading dialog first, and both
 * callbacks dismiss it. A successful send starts the countdown on the get-code button. A
 * successful check opens ForgetPwdActivity2 with the phone and code as extras and closes this
 * screen. initResource must run before any click because reg uses the dialog and the timer it
 * creates.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
import renrodex.lxf.com.Utils.PhoneFormatCheckUtils;
import renrodex.lxf.com.Utils.TimeCount;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.et_verify)
    EditText et_verify;
    @BindView(R.id.et_accounts)
    EditText et_accounts;
    @BindView(R.id.get_verify)
    TextView getVerify;
    /**
     * Created once in initResource and reused for both requests; shown before each post and
     * dismissed in every callback path.
     */
    ShapeLoadingDialog dialog;


   /**
    * Countdown bound to the get-code button; only the send-code success branch starts it.
    */
   private TimeCount time;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_pwd;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog=new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        //获取验证码按钮点击
        time = new TimeCount(1000 * 60, 1000,getVerify,this);
        et_accounts.requestFocus();
    }


    @OnClick({R.id.button_reg, R.id.get_verify, R.id.btv_back})
    public void reg(View view) {
        // Both inputs are read and trimmed on every click, including back, so the callbacks below
        // see the values as they were at click time.
        String phone = et_accounts.getText().toString().trim();
        String verify = et_verify.getText().toString().trim();
        switch (view.getId()) {

            case R.id.get_verify://----获取验证码
                // The format check runs before any request, so an invalid number never reaches the
                // server.
                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // If put fails, the trace is printed and the body is sent without the number.
                    jsonObject.put("mobileNo", phone);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                dialog.show();
                L.e("发送验证码json" + json);
                HttpClient.post(AllUrl.sendSMS, json, new HttpCallbacks.ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(ForgetPwdActivity.this,"网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String json) {
                        L.e("发送验证码" + json);
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only "SUC000" counts as success. Any other code shows a generic
                            // failure toast and ignores the server message. A body that is not
                            // JSON, or has no "code", ends in the catch with no toast.
                            switch (jsonObject.getString("code")) {
                                case "SUC000":
                                    // the countdown starts only once a code was sent
                                    time.start();
                                    Toast.makeText(ForgetPwdActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    return;
                                default:
                                    Toast.makeText(ForgetPwdActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                                    return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case R.id.btv_back:
                finish();
                break;

            case R.id.button_reg:

                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness is checked here; the code's content is left for the server to
                // judge.
                if (verify.length()==0) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //-----------------忘记密码接口----------------------------------
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("mobileNo", phone);
                    jsonObject2.put("verificationCode",verify);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json2 = jsonObject2.toString();
                // the request body carries the verification code, so it is not logged
                L.e("找回密码json");
                dialog.show();
                HttpClient.post(AllUrl.SMSVerificationCode, json2, new HttpCallbacks.ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(ForgetPwdActivity.this,"网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String json) {
                        L.e("找回密码" + json);
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            switch (jsonObject.getString("code")) {
                                case "SUC000":
                                  // phone and verify are the values captured when the button was
                                  // clicked, so later edits to the fields do not change what is
                                  // forwarded.
                                  startActivity(new Intent(ForgetPwdActivity.this,ForgetPwdActivity2.class).
                                          putExtra("verificationCode",verify )
                                          .putExtra("mobileNo",phone));
                                  finish();
                                    return;
                                default:
                                    // Unlike the send-code branch, a failure here shows the
                                    // server's own message.
                                    Toast.makeText(ForgetPwdActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    return;
                            }
                        } catch (Exception e) {
                            // Parse errors are swallowed after the dialog was already dismissed,
                            // so the user sees no feedback.
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

}
