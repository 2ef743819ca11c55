package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.wxapi.WXEntryActivity;
import server.StubServer;

/**
 * WeChat sign-in. WeChat is the host that answers: the test installs it (its package with
 * the signature the SDK checks), reads the request the SDK sends it, and hands the app's
 * WXEntryActivity the answer WeChat sends back.
 */
public class WeChatLoginTest extends AccountTestBase {
    private static final String WECHAT = "com.tencent.mm";

    private void installWeChat() throws Exception {
        // the signature the SDK accepts as WeChat's
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.signatures = new Signature[] {new Signature((String) sig.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The intent WeChat starts the app's entry activity with: the SDK's Resp bundle and WeChat's sender fields. */
    private Intent answer(SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", WECHAT)
                // the SDK's own checksum over the sender fields, as every message between the two carries
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, WECHAT));
    }

    @Test
    public void weChatAnswerLogsTheUserIn() throws Exception {
        installWeChat();
        LoginActivity login = openLogin();
        click(login, R.id.weixin);

        Intent sent = shadowOf(login).getNextStartedActivity();
        assertEquals(WECHAT, sent.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_sdk_demo_test", req.state);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-0801";
        resp.state = req.state;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).setup().get();
        waitUntil(entry::isFinishing);

        MyUser user = storedUser();
        StubServer.Account account = server.accounts.get(user.getUserName());
        assertTrue(user.getUserName().startsWith("wx_o"));
        assertEquals(account.name, user.getName());
        assertTrue(user.getName().startsWith("微信用户"));
        assertEquals(account.imageUrl, user.getImageUrl());
        MainActivity main = next(entry, MainActivity.class);
        click(main, R.id.qq_view_person);
        assertEquals(account.name, text(main, R.id.user_name));
    }

    /** WeChat's answer to a granted sign-in. */
    private static SendAuth.Resp granted(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return resp;
    }

    /** Hands the entry activity the answer, waits until it finishes, and returns the toast it left. */
    private String signIn(SendAuth.Resp resp) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).setup().get();
        waitUntil(entry::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void weChatSignInThatCannotCompleteEndsWithAMessage() {
        openLogin();
        // the result of a share, not of a sign-in
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        Bundle bundle = new Bundle();
        shared.toBundle(bundle);
        Robolectric.buildActivity(WXEntryActivity.class, answer(granted("")).putExtras(bundle)).setup();
        // the SDK reports what the entry activity's handler throws
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            assertFalse(item.msg, item.msg.startsWith("handleIntent fail"));
        }
        try {
            server.down.add("/sns/oauth2/access_token");
            assertEquals("网络错误！", signIn(granted("wx-code-0802")));
            server.down.clear();
            server.down.add("/sns/userinfo");
            assertEquals("网络错误！", signIn(granted("wx-code-0803")));
        } finally {
            server.down.clear();
        }
        // a code is good once: WeChat's service answers an error object the second time
        signIn(granted("wx-code-0804"));
        Storageutil.setObjectToShare(app, null, "user");
        assertEquals("登录失败", signIn(granted("wx-code-0804")));
        assertNull(storedUser());
    }

    @Test
    public void weChatAccountWithoutUnionIdSignsInWithItsNameAndPicture() {
        openLogin();
        server.wxOpenPlatform = false;
        try {
            signIn(granted("wx-code-0805"));
        } finally {
            server.wxOpenPlatform = true;
        }
        MyUser user = storedUser();
        assertTrue(user.getName().startsWith("微信用户"));
        assertEquals(server.accounts.get(user.getUserName()).imageUrl, user.getImageUrl());
        assertTrue(user.getImageUrl().contains("/newavatar/wx-"));
    }

    @Test
    public void refusedWeChatAnswerFailsTheLogin() {
        openLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).setup().get();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(storedUser());
    }
}
