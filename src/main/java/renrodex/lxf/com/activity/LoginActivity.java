/*
 * Handles sign-in by phone number and password, and starts WeChat and QQ sign-in through their
 * SDKs. The password login hashes the password with MD5, posts it with the phone number and device
 * id, and branches on the reply code. A full login stores the user and the number, starts
 * MainActivity and broadcasts "changge". The loading dialog covers the request and the external
 * sign-ins, and onResume hides it when the user comes back. QQ results arrive through
 * onActivityResult, which hands them to the BaseUiListener made by the last QQ click.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.MD5;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Held per login screen; Weixin() creates and registers it each time one is created.
     */
    private IWXAPI api;
    /**
     * Used both to create the API object and to register the app in Weixin().
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Replaced on each QQ click; onActivityResult passes this field to the SDK, so results reach
     * the most recent listener.
     */
    private BaseUiListener listener;

    @BindView(R.id.et_accounts)
    EditText etAccounts;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    ShapeLoadingDialog dialog;
    private Map<String, String> map = new HashMap<>();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_login;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        Weixin();

        // Prefills the number saved by the last full login; only the number is restored, not the
        // password.
        etAccounts.setText(Storageutil.newInstance().readString(this, "mobileNo"));
    }

    @OnClick({R.id.btv_back, R.id.fast_reg,R.id.forget_pwd,R.id.login,R.id.weixin,R.id.qqlogin})
    public void reg(View view){
        switch (view.getId()){
            case R.id.login://登录
                // Both fields are trimmed first, so input of only spaces counts as empty and is
                // rejected below, and the trimmed password is what gets hashed.
                String accounts = etAccounts.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                if (accounts.length() == 0) {
                    Toast.makeText(this, "账号不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.length() == 0) {
                    Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject json=new JSONObject();
                try {
                    json.put("mobileNo",accounts);
                    // Only the MD5 hash of the password is put in the request, alongside
                    // MyApplication.DEVICE_ID.
                    json.put("password", MD5.md5(pwd));
                    json.put("deviceNumber",MyApplication.DEVICE_ID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json1=json.toString();
                L.e("登陆" + accounts);
                dialog.show();
                // The callback captures accounts and reuses it for storage and for the
                // UnlockActivity extra, so the stored number is what the user typed, not a value
                // from the reply.
                HttpClient.post(AllUrl.mobilePhonelogin, json1, new HttpCallbacks.ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(LoginActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String data) {
                        L.e("登陆结果");

                        dialog.dismiss();
                        JSONObject jsonObject;
                        try {
                            jsonObject=new JSONObject(data);
                            // "SUC000" is a full login, "SUC001" sends the user to UnlockActivity,
                            // and anything else shows the server's message.
                            String code = jsonObject.getString("code");
                            switch (code){
                                case "SUC000":
                                    // The "data" field is read as text and parsed again, so it may
                                    // be a nested object or a string holding one.
                                    JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                    // The number is saved before the user fields are read. If
                                    // name, imageUrl, userName or toke is missing, the exception
                                    // stops here: the number stays saved, no user is stored and
                                    // the screen stays open.
                                    Storageutil.newInstance().writeString(LoginActivity.this, "mobileNo", accounts);
                                    MyUser user =new MyUser();
                                    user.setLoginType(1);
                                    user.setName(jsonObject1.getString("name"));
                                    user.setImageUrl(jsonObject1.getString("imageUrl"));
                                    user.setUserName(jsonObject1.getString("userName"));
                                    // The token is read from the top level of the reply, not from
                                    // data.
                                    user.setToke(jsonObject.getString("toke"));

                                    Storageutil.setObjectToShare(LoginActivity.this, user, "user");

                                    // finish() does not end this method; MainActivity still starts
                                    // and the broadcast still goes out afterwards.
                                    finish();
                                    Intent it=new Intent(LoginActivity.this,MainActivity.class);
                                    startActivity(it);

                                    Intent intent = new Intent();//发广播
                                    intent.setAction("changge");
                                    sendBroadcast(intent);
                                    break;
                                case "SUC001":
                                    JSONObject json=new JSONObject(jsonObject.getString("data"));
                                    // This screen is not finished, so backing out of
                                    // UnlockActivity returns to the login form.
                                    startActivity(new Intent(LoginActivity.this,UnlockActivity.class)
                                            .putExtra("userName",json.getString("userName"))
                                            .putExtra("mobileNo",accounts));
                                    break;
                                default:
                                    Toast.makeText(LoginActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (Exception e) {
                            // Any parse error or missing key is only logged; the user sees no
                            // message, and the dialog was already dismissed above.
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case R.id.btv_back://返回
                finish();
                break;
            case R.id.fast_reg://快速注册
                startActivity(new Intent(this, RegActivity.class));
                break;
            case R.id.forget_pwd://忘记密码
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.weixin://微信登录
                L.e("微信登录");
                // The dialog stays up while the other app is in front and is hidden by onResume
                // when this screen returns.
                showProgressDialog();
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for the user's profile; state is a fixed value that comes
                // back with the reply.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                break;
            case R.id.qqlogin://qq登录
                showProgressDialog();
                // A new listener per click; the same object must reach onActivityResult, so it is
                // kept in a field.
                listener = new BaseUiListener();
                com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).login(this,
                        "all", listener);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, when no dialog is showing; the isShowing check in
        // hideProgressDialog makes that a no-op.
        hideProgressDialog();
    }

    public void showProgressDialog() {
        if (dialog != null) {
            dialog.show();
            L.e("微信登录showProgressDialog2");
        }
    }

    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void Weixin() {//微信
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the QQ login screen's result to the SDK together with whatever listener the last
        // QQ click set.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /*  QQ登录回调*/
    private class BaseUiListener implements com.tencent.tauth.IUiListener {
        @Override
        public void onComplete(Object response) {
            L.e("qq登录");
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            try {
                ((JSONObject) response).getString("expires_in");
                ((JSONObject) response).getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(com.tencent.tauth.UiError error) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
