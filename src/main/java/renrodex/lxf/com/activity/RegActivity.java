/*
 * Drives a phone-number registration screen through one click handler that reads the three trimmed
 * inputs and then does one of three things: closes the screen, posts the number to request an SMS
 * code, or checks all inputs and posts them to register. Both requests show the shared loading
 * dialog before posting and dismiss it in each callback. A response whose "code" field is "SUC000"
 * counts as success. For the SMS request that starts the resend countdown, and for registration it
 * closes the activity. The dialog and countdown are created in initResource, so clicks rely on it
 * having run first.
 */
package renrodex.lxf.com.activity;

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
import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.PhoneFormatCheckUtils;
import renrodex.lxf.com.Utils.TimeCount;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class RegActivity extends BaseActivity {

    /**
     * Shared by both requests and dismissed on failure and as the first step of every response,
     * before parsing, so a bad body never leaves it showing.
     */
    ShapeLoadingDialog dialog;
    private TimeCount time;
    @BindView(R.id.et_verify)
    EditText et_verify;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_accounts)
    EditText et_accounts;
    @BindView(R.id.get_verify)
    TextView getVerify;
    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_reg;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
              .loadText("加载中...")
              .build();
        // Countdown of 60 * 1000 = 60000 ms with a 1000 ms interval, tied to the get-code view. It
        // is built here but not started.
        time = new TimeCount(60 * 1000, 1000, getVerify,this);

        et_accounts.requestFocus();
    }

    /**
     * Bound to the back, get-code and register views. All three inputs are read and trimmed on
     * every click, even for back, so leading or trailing spaces typed by the user never reach the
     * server.
     */
    @OnClick({R.id.btv_back,R.id.get_verify,R.id.button_reg})
    public void reg(View view){
        String accounts = et_accounts.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String verify = et_verify.getText().toString().trim();
        switch (view.getId()){
            case R.id.btv_back:
                finish();
                break;
            case R.id.get_verify://获取验证码
                // Only a number accepted by isPhoneLegal is sent. Otherwise a toast is shown and
                // no request or countdown starts.
                if (!PhoneFormatCheckUtils.isPhoneLegal(accounts)) {
                    Toast.makeText(this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                } else {
                    // Request body is {"mobileNo": <number>}. A failing put is only logged, and
                    // the post still goes ahead with whatever the object holds.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("mobileNo", accounts);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String jsonStr = json.toString();
                    dialog.show();
                    L.e("发送验证码json" + jsonStr);
                    HttpClient.post(MyApplication.isShownewsms?AllUrl.sendSMS:AllUrl.sendSMS, jsonStr, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(RegActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("发送验证码" + response);
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                // Any code other than "SUC000" leaves the countdown idle, so the
                                // user can ask for a code again at once.
                                switch (code) {
                                    case "SUC000":
                                        // the countdown starts only once a code was sent
                                        time.start();
                                        Toast.makeText(RegActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(RegActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.button_reg://注册
                // Checks run in order: phone, then password, then code. The first that fails shows
                // its toast and nothing is sent. The password must have at least 6 characters
                // after trimming, so "12345" is refused and "123456" passes. The code is only
                // checked for being non-empty.
                if (!PhoneFormatCheckUtils.isPhoneLegal(accounts)) {
                    Toast.makeText(this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                } else if (pwd.length() < 6) {
                    Toast.makeText(this, "密码长度必须大于6位!", Toast.LENGTH_SHORT).show();
                } else if (verify.length() == 0) {
                    Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
                } else {
                    // Body carries mobileNo, password and verificationCode, all as the trimmed
                    // strings read above.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("mobileNo", accounts);
                        json.put("password", pwd);
                        json.put("verificationCode", verify);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String jsonStr = json.toString();
                    dialog.show();
                    HttpClient.post(AllUrl.register, jsonStr, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(RegActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("注册" + response);
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                switch (code) {
                                    // On success the server's message is shown and the screen
                                    // closes. Any other code shows the server's message and keeps
                                    // the inputs for another try.
                                    case "SUC000":
                                        Toast.makeText(RegActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        finish();
                                        break;
                                    default:
                                        Toast.makeText(RegActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }
    }
}
