/*
 * Drives the registration and forgotten-password screens from the login activity through their
 * views. It checks the toast that each rejected submission shows and that a rejected request
 * leaves no SMS code on the stub server. The successful flows read the SMS code back from the
 * server's record and type it in. They then prove the outcome by logging in with the new
 * credentials. Each test opens its own login activity and uses its own phone number, so server
 * state from one test does not reach another.
 */
package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

import renrodex.lxf.com.R;

/** Registering with an SMS code and resetting a forgotten password. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void registerChecksItsInput() {
        LoginActivity login = openLogin();
        click(login, R.id.fast_reg);
        RegActivity reg = next(login, RegActivity.class);
        // "1397731" has only seven digits. Register and get-code therefore both stop at the
        // phone-format toast, and the button keeps its initial label because no countdown starts.
        type(reg, R.id.et_accounts, "1397731");
        type(reg, R.id.et_pwd, "secret12");
        type(reg, R.id.et_verify, "123456");
        assertEquals("请输入正确的手机格式!", clickToast(reg, R.id.button_reg));
        assertEquals("请输入正确的手机格式!", clickToast(reg, R.id.get_verify));
        assertEquals("获取验证码", text(reg, R.id.get_verify));

        type(reg, R.id.et_accounts, "13977320001");
        // Taken raw, " 12345 " is seven characters, yet the length toast is expected. So the
        // surrounding spaces must not count: trimmed, the password is five characters.
        type(reg, R.id.et_pwd, " 12345 ");
        assertEquals("密码长度必须大于6位!", clickToast(reg, R.id.button_reg));

        // exactly six characters pass; the code comes next
        type(reg, R.id.et_pwd, "123456");
        // A code of two spaces is treated as no code at all.
        type(reg, R.id.et_verify, "  ");
        assertEquals("请输入验证码!", clickToast(reg, R.id.button_reg));
        assertFalse(reg.isFinishing());
        // No code was ever requested for this number, because every earlier get-code click carried
        // the short number.
        assertNull(server.lastSmsCode("13977320001"));
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        LoginActivity login = openLogin();
        click(login, R.id.fast_reg);
        RegActivity reg = next(login, RegActivity.class);
        type(reg, R.id.et_accounts, "13977320002");
        click(reg, R.id.get_verify);
        waitForToast("验证码已发送");
        // A successful request turns the button into a disabled 60-second countdown that shows the
        // seconds left.
        assertEquals("60秒后重新获取", text(reg, R.id.get_verify));
        assertFalse(reg.findViewById(R.id.get_verify).isEnabled());
        // Advancing the main looper's clock by 30 s moves the label from 60 to 30. A further 30 s
        // ends the countdown, restoring the label and enabling the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取", text(reg, R.id.get_verify));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", text(reg, R.id.get_verify));
        assertTrue(reg.findViewById(R.id.get_verify).isEnabled());

        type(reg, R.id.et_pwd, "secret12");
        // The code typed is the one the stub server recorded as sent to this number.
        type(reg, R.id.et_verify, server.lastSmsCode("13977320002"));
        click(reg, R.id.button_reg);
        waitForToast("注册成功");
        // Success closes the registration screen, which leaves the same login activity to log in
        // with below.
        assertTrue(reg.isFinishing());

        logInOk(login, "13977320002", "secret12");
        assertEquals("13977320002", storedUser().getUserName());
    }

    @Test
    public void forgottenPasswordChecksPhoneAndCode() {
        LoginActivity login = openLogin();
        click(login, R.id.forget_pwd);
        ForgetPwdActivity step1 = next(login, ForgetPwdActivity.class);
        type(step1, R.id.et_accounts, "2397732000");
        assertEquals("请输入正确的手机格式!", clickToast(step1, R.id.get_verify));
        assertEquals("请输入正确的手机格式!", clickToast(step1, R.id.button_reg));

        // The account exists only from here on, so a valid number with an empty code now gets past
        // the phone-format check to the enter-code toast.
        registered("13977320003", "secret12");
        type(step1, R.id.et_accounts, "13977320003");
        assertEquals("请输入验证码!", clickToast(step1, R.id.button_reg));

        click(step1, R.id.get_verify);
        waitForToast("验证码已发送");
        String code = server.lastSmsCode("13977320003");
        // This always types a code different from the one sent: "111111" if the real code is
        // "000000", otherwise "000000".
        type(step1, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
        click(step1, R.id.button_reg);
        waitForToast("验证码错误");
        assertFalse(step1.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        registered("13977320004", "secret12");
        LoginActivity login = openLogin();
        click(login, R.id.forget_pwd);
        ForgetPwdActivity step1 = next(login, ForgetPwdActivity.class);
        type(step1, R.id.et_accounts, "13977320004");
        click(step1, R.id.get_verify);
        waitForToast("验证码已发送");
        type(step1, R.id.et_verify, server.lastSmsCode("13977320004"));
        click(step1, R.id.button_reg);
        // A correct code finishes step one, and step two is the activity it started.
        waitUntil(step1::isFinishing);
        ForgetPwdActivity2 step2 = next(step1, ForgetPwdActivity2.class);

        // the match is checked before the length
        type(step2, R.id.et_pwd, "abc12");
        type(step2, R.id.et_pwd2, "abc13");
        assertEquals("2次密码输入不一致!", clickToast(step2, R.id.button_reg));
        type(step2, R.id.et_pwd2, "abc12");
        // Now both fields hold "abc12", which is five characters, so only the length check remains
        // to fail.
        assertEquals("密码长度必须大于6位!", clickToast(step2, R.id.button_reg));

        type(step2, R.id.et_pwd, "newpass34");
        type(step2, R.id.et_pwd2, "newpass34");
        click(step2, R.id.button_reg);
        waitForToast("密码修改成功");
        assertTrue(step2.isFinishing());

        // The old password is rejected after the change, and the new one logs in.
        logIn(login, "13977320004", "secret12");
        waitForToast("密码错误");
        logInOk(login, "13977320004", "newpass34");
        assertEquals("13977320004", storedUser().getUserName());
    }
}
