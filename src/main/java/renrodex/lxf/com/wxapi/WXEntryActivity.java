/*
 * Handles the reply the WeChat SDK returns after an authorization request and turns an approved
 * reply into an app sign-in. onCreate passes the launching intent to the SDK, which calls back
 * onResp. For an OK SendAuth reply, three HTTP calls run in order, each started from the previous
 * one's callback: first the code is exchanged for an access token and openid, then the profile is
 * fetched with them, and finally openid, unionid, token, nickname and avatar are posted to the
 * app's login endpoint. A SUC000 result stores a MyUser and opens MainActivity. The loading dialog
 * is the state that all callbacks and endSignIn share.
 */
package renrodex.lxf.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import http.HttpClient;
import http.HttpCallbacks.ResponseCallback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Used twice: to register the SDK instance and as the appid query parameter of the token
     * exchange.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static, but each onCreate replaces it with a new instance bound to the new activity.
     */
    private static IWXAPI api;

    /**
     * Null until onResp runs; every HTTP callback and endSignIn reach it through the enclosing
     * instance.
     */
    ShapeLoadingDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // The SDK parses the intent WeChat launched this screen with and calls onReq or onResp on
        // this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        L.e("微信回调baseReq"+baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
            L.e("微信回调resp"+baseResp.errCode);
        // Built before the type check, so any later endSignIn call always has a dialog to dismiss.
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        // Only authorization replies are acted on; any other reply type is logged and nothing else
        // happens.
        if (baseResp instanceof SendAuth.Resp) {
            final SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
            switch (newResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    dialog.show();
                    // A one-time authorization code, spent by the token exchange below.
                    final String code = newResp.code;
                    // the app secret stays with the server, which completes the exchange
                    L.e("同意登录"+ AllUrl.BASE + "/sns/oauth2/access_token?appid=" + APP_ID +
                            "&code=" + code +
                            "&grant_type=authorization_code");
                    // Step 1 of 3. With code "abc" the URL ends
                    // "access_token?appid=<APP_ID>&code=abc&grant_type=authorization_code". The
                    // reply must carry access_token and openid, and a missing key makes getString
                    // throw. That exception is caught at the outer handler, which calls endSignIn
                    // with the login-failed message.
                    HttpClient.get( AllUrl.BASE + "/sns/oauth2/access_token?appid=" + APP_ID +
                            "&code=" + code +
                            "&grant_type=authorization_code", new ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            endSignIn("网络错误！");
                        }

                        @Override
                        public void onResponse(String arg0) {
//                            反馈的token值
                            L.e("1获取微信数据"+arg0);
                            try {
                                final JSONObject json = new JSONObject(arg0);
                                // Held in a final local so the step 3 callback can still read it
                                // after two levels of nesting.
                                final String access_token = json.getString("access_token");
                                // Step 2: the token and openid from step 1 fetch the profile,
                                // which supplies the nickname and avatar URL.
                                HttpClient.get( AllUrl.BASE + "/sns/userinfo?access_token=" + json.getString("access_token") +
                                        "&openid=" + json.getString("openid"), new ResponseCallback() {
                                    @Override
                                    public void onFailure(Call call, Exception e) {
                                        endSignIn("网络错误！");
                                    }

                                    @Override
                                    public void onResponse(String response) {
//                                        反馈的昵称和头像地址
                                        L.e("2获取微信数据"+response);

                                        try {
                                            JSONObject j1 = new JSONObject(response);
                                            JSONObject params =  new JSONObject();
                                            // A missing openid, nickname or headimgurl throws here
                                            // and is only printed. The request still goes out,
                                            // with just the fields put before the failure. unionid
                                            // uses optString, so a missing key gives "" instead of
                                            // throwing.
                                            try {
                                                params.put("openId", j1.getString("openid"));
                                                params.put("unionId", j1.optString("unionid"));
                                                params.put("token", access_token);
                                                params.put("weixinId", "");
                                                params.put("weixinName", j1.getString("nickname"));
                                                params.put("weixinImageUrl", j1.getString("headimgurl"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String json = params.toString();
                                            L.e("微信登陆json" + json);
                                            dialog.show();
                                            // Step 3: the app's own login endpoint. Its reply
                                            // decides between storing the user and showing the
                                            // server's message.
                                            HttpClient.post(AllUrl.weixinLogin, json, new ResponseCallback() {
                                                @Override
                                                public void onFailure(Call call, Exception e) {
                                                    endSignIn("网络错误！");
                                                }

                                                @Override
                                                public void onResponse(String s) {
                                                    L.e("微信登陆结果" + s);
                                                    // Dismissed before parsing, so the dialog is gone on
                                                    // both the success branch and the message branch.
                                                    dialog.dismiss();
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(s);
                                                        // The data field holds a JSON-encoded string, so it
                                                        // is parsed a second time. This happens before code
                                                        // is checked.
                                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                        switch (jsonObject.getString("code")){
                                                            case "SUC000":
                                                                MyUser myUser = new MyUser();
                                                                myUser.setLoginType(1);
                                                                myUser.setName(data.getString("weixinName"));
                                                                myUser.setImageUrl(data.getString("weixinImageUrl"));
                                                                myUser.setUserName(data.getString("userName"));
                                                                // The session token is read from the top-level
                                                                // "toke" field, not from data.
                                                                myUser.setToke(jsonObject.getString("toke"));
                                                                // The user is persisted under the "user" key before
                                                                // MainActivity is started.
                                                                Storageutil.setObjectToShare(WXEntryActivity.this,myUser,"user");
                                                                Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                                break;
                                                            default:
                                                                Toast.makeText(WXEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                                finish();
                                                                break;
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        } catch (Exception e) {
                                            endSignIn("登录失败");
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                endSignIn("登录失败");
                            }
                        }
                    });

                    break;
                // Any errCode other than ERR_OK, such as a refusal or cancel, ends here. The
                // dialog was never shown on this path.
                default:
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                    L.e("登录失败");
                    finish();
                    break;
            }
        }
    }

    /** Ends a sign-in that cannot complete: the dialog goes, the user is told why, the screen closes. */
    private void endSignIn(String message) {
        dialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }
}
