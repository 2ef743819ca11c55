/*
 * Runs the phone login screen against the test server through the AccountTestBase helpers. It
 * checks that blank fields are refused with a toast, that a wrong password is refused before the
 * right one gets in, that a second device id leads to the unlock screen where an SMS code read
 * back from the server frees the account, and that QQ sign-in reports the result it is handed.
 * MyApplication.DEVICE_ID is static state shared by every test, so it is cleared after each one.
 */
package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.bean.MyUser;

/** Phone login, unlocking an account used on another device and QQ sign-in. */
public class LoginTest extends AccountTestBase {

    /**
     * DEVICE_ID is a static field, so a device id set by one test would otherwise carry into the
     * tests that run after it.
     */
    @After
    public void sameDeviceAgain() {
        MyApplication.DEVICE_ID = null;
    }

    @Test
    public void loginRefusesEmptyFields() {
        LoginActivity login = openLogin();
        // An account of only spaces counts as empty, even while the password is valid.
        type(login, R.id.et_accounts, "   ");
        type(login, R.id.et_pwd, "secret12");
        assertEquals("账号不能为空!", clickToast(login, R.id.login));

        type(login, R.id.et_accounts, "13977310001");
        type(login, R.id.et_pwd, "  ");
        assertEquals("密码不能为空!", clickToast(login, R.id.login));
        // Neither refusal closes the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeredAccountLogsIn() {
        registered("13977310002", "secret12");
        LoginActivity login = openLogin();

        // A wrong password shows a toast and stores no user.
        logIn(login, "13977310002", "wrong-pw");
        waitForToast("密码错误");
        assertNull(storedUser());

        MainActivity main = logInOk(login, "13977310002", "secret12");
        MyUser user = storedUser();
        assertEquals("13977310002", user.getUserName());
        assertEquals("用户0002", user.getName());
        click(main, R.id.qq_view_person);
        assertEquals("用户0002", text(main, R.id.user_name));

        // the next login screen offers the account that last logged in
        LoginActivity again = openLogin();
        assertEquals("13977310002", text(again, R.id.et_accounts));
    }

    @Test
    public void loginFromAnotherDeviceIsUnlockedBySmsCode() {
        registered("13977310003", "secret12");
        // The first login is made as device-a. Logging in again as device-b with the same password
        // then opens UnlockActivity instead of storing a user.
        MyApplication.DEVICE_ID = "device-a";
        logInOk(openLogin(), "13977310003", "secret12");

        MyApplication.DEVICE_ID = "device-b";
        LoginActivity login = openLogin();
        logIn(login, "13977310003", "secret12");
        UnlockActivity unlock = startedAfterAnswer(login, UnlockActivity.class);
        assertNull(storedUser());
        assertEquals("13977310003", text(unlock, R.id.et_accounts));
        // The unlock screen arrives with the phone number already filled in and not focusable, so
        // the number cannot be edited there.
        assertFalse(unlock.findViewById(R.id.et_accounts).isFocusable());

        assertEquals("请输入验证码!", clickToast(unlock, R.id.button_reg));

        click(unlock, R.id.get_verify);
        waitForToast("验证码已发送");
        // After the code is sent, the button text becomes a countdown that starts at 60 seconds.
        assertEquals("60秒后重新获取", text(unlock, R.id.get_verify));
        // The code is taken from the server's record of the last SMS sent to this number.
        type(unlock, R.id.et_verify, server.lastSmsCode("13977310003"));
        click(unlock, R.id.button_reg);
        waitForToast("解锁成功，请重新登录");
        // A successful unlock closes the unlock screen but does not log the user in.
        assertTrue(unlock.isFinishing());
        assertNull(storedUser());

        // back on the login screen, this device now gets in
        logInOk(login, "13977310003", "secret12");
        assertEquals("13977310003", storedUser().getUserName());
    }

    @Test
    public void qqSignInShowsItsOutcome() {
        LoginActivity login = openLogin();
        click(login, R.id.qqlogin);
        // The QQ button opens Tencent's login activity for a result, asking for the "all" scope.
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Tencent.ACTION_LOGIN, ask.intent.getAction());
        assertEquals("all", ask.intent.getStringExtra("scope"));
        // QQ answers with a token
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "qq-token-0004").putExtra("expires_in", "7776000"));
        // A successful QQ answer shows its toast right away, but it stores no user.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(storedUser());

        click(login, R.id.qqlogin);
        ask = shadowOf(login).getNextStartedActivityForResult();
        // A RESULT_FIRST_USER answer brings the failure toast.
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_FIRST_USER, new Intent());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
