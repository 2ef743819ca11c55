/*
 * Lifts a block on an account after an SMS code check. The phone number comes from the "mobileNo"
 * extra and cannot take focus, while get_verify sends a code to it and starts the countdown on the
 * button once the send succeeds. Submitting posts the number and the typed code for checking, and
 * only after that check succeeds posts the "userName" extra to the unblocking endpoint; success
 * there closes the screen. All three requests share one loading dialog.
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

import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.PhoneFormatCheckUtils;
import renrodex.lxf.com.Utils.TimeCount;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class UnlockActivity extends BaseActivity {

    @BindView(R.id.et_verify)
    EditText et_verify;

    @BindView(R.id.et_accounts)
    EditText et_accounts;

    @BindView(R.id.get_verify)
    TextView getVerify;

    /**
     * Shown before each of the three requests and dismissed in each callback; in the chained case
     * it is dismissed on the code check reply and shown again for the unblock request.
     */
    ShapeLoadingDialog dialog;

    /**
     * Created in initResource with the getVerify view and started only after a successful code
     * send.
     */
    private TimeCount time;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_unlock;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        time = new TimeCount(1000 * 60, 1000, getVerify, this);

        // The number is fixed from the extra; setFocusable(false) keeps it from taking focus, and
        // focus moves to the code field instead.
        et_accounts.setText(getIntent().getStringExtra("mobileNo"));
        et_accounts.setFocusable(false);
        et_verify.requestFocus();
    }

    @OnClick({R.id.btv_back, R.id.button_reg, R.id.get_verify})
    public void reg(View v) {
        // Both fields are read before the switch, for every bound view including back.
        String accounts = et_accounts.getText().toString().trim();
        String verify = et_verify.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_verify://获取验证码

                // The number is checked locally first; with an invalid number nothing is sent and
                // the countdown does not start.
                if (!PhoneFormatCheckUtils.isPhoneLegal(accounts)) {
                    Toast.makeText(this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                } else {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobileNo", accounts);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();

                    dialog.show();
                    L.e("发送验证码json"+json);

                    HttpClient.post(AllUrl.sendSMS, json, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(okhttp3.Call call, Exception e) {
                            dialog.dismiss();
                            Toast.makeText(UnlockActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("发送验证码"+response);
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only SUC000 starts the countdown and shows the server message;
                                // any other code shows a fixed failure text instead of the
                                // server's message.
                                switch (jsonObject.getString("code")) {
                                    case "SUC000":
                                        // the countdown starts only once a code was sent
                                        time.start();
                                        Toast.makeText(UnlockActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(UnlockActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.btv_back://返回
                finish();
                break;
            case R.id.button_reg://提交解禁
                // Submitting checks the number first and then that the trimmed code is not empty;
                // only then is the check request sent.
                if (!PhoneFormatCheckUtils.isPhoneLegal(accounts)) {
                    Toast.makeText(this, "请输入正确的手机格式!", Toast.LENGTH_SHORT).show();
                } else {
                    if (verify.length() == 0) {
                        Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
                    } else {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("mobileNo", accounts);
                            jsonObject.put("verificationCode", verify);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String json = jsonObject.toString();
                        L.e("验证短信json"+json);
                        dialog.show();
                        HttpClient.post(AllUrl.SMSVerificationCode, json, new HttpCallbacks.ResponseCallback() {
                            @Override
                            public void onFailure(okhttp3.Call call, Exception e) {
                                dialog.dismiss();
                                Toast.makeText(UnlockActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                L.e("验证短信"+response);
                                dialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    switch (jsonObject.getString("code")) {
                                        // A successful code check leads to a second request, and
                                        // the screen stays open until that one also returns
                                        // SUC000.
                                        case "SUC000":
                                            JSONObject jsonObject1 = new JSONObject();
                                        try {
                                            // The account is named by the "userName" extra, not by
                                            // the phone number; with no such extra, JSONObject.put
                                            // with a null value leaves the key out of the body.
                                            jsonObject1.put("userName", getIntent().getStringExtra("userName"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String json = jsonObject1.toString();
                                        L.e("异常解锁json"+json);
                                        // Shown again because the code check callback has just
                                        // dismissed it.
                                        dialog.show();
                                        HttpClient.post(AllUrl.userDeblocking, json, new HttpCallbacks.ResponseCallback() {
                                            @Override
                                            public void onFailure(okhttp3.Call call, Exception e) {
                                                dialog.dismiss();
                                                Toast.makeText(UnlockActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                L.e("异常解锁结果"+response);
                                                dialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    switch (jsonObject.getString("code")) {
                                                        case "SUC000":
                                                            Toast.makeText(UnlockActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                            // Success closes the screen; any other code shows
                                                            // the server message and leaves the screen open so
                                                            // the user can try again.
                                                            finish();
                                                            break;
                                                        default:
                                                            Toast.makeText(UnlockActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                            break;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                            break;
                                        default:
                                            // A failed code check shows the server message, and no
                                            // unblock request is sent.
                                            Toast.makeText(UnlockActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
}
