package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import renrodex.lxf.com.AppTestBase;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.MD5;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.MyUser;
import server.StubServer;

/** What the account tests share: the app's start, typing and clicking, and accounts on the server. */
abstract class AccountTestBase extends AppTestBase {
    protected final Context app = RuntimeEnvironment.getApplication();

    /** The launcher activity as a prior session leaves the app: a subject chosen, user as given. */
    protected ActivityController<MainActivity> launch(MyUser user) {
        storeKemu(4383, "期货从业");
        Storageutil.setObjectToShare(app, user, "user");
        MyApplication.isShowUpdate = false;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** From the start without a user: the Me tab sends the user to LoginActivity. */
    protected LoginActivity openLogin() {
        MainActivity main = launch(null).get();
        click(main, R.id.qq_view_person);
        assertEquals("您还没有登陆！", ShadowToast.getTextOfLatestToast());
        return next(main, LoginActivity.class);
    }

    /** The activity `from` started next, with its controller (for pause and resume). */
    protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits until `from` starts an activity (after a server answer) and builds it. */
    protected static <T extends Activity> T startedAfterAnswer(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = nextStarted(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Clicks as a user does; the idle lets ButterKnife's click debouncer take the next click. */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and returns the toast the click itself showed, else null (later answers are not counted). */
    protected static String clickToast(Activity a, int id) {
        int before = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        String shown = ShadowToast.shownToastCount() > before ? ShadowToast.getTextOfLatestToast() : null;
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected MyUser storedUser() {
        return (MyUser) Storageutil.getObjectFromShare(app, "user");
    }

    /** An account as registering leaves it on the server. */
    protected static StubServer.Account registered(String phone, String password) {
        StubServer.Account a = new StubServer.Account();
        a.userName = a.mobileNo = phone;
        a.passwordMd5 = MD5.md5(password);
        a.name = "用户" + phone.substring(7);
        synchronized (server) {
            server.accounts.put(phone, a);
        }
        return a;
    }

    /** A registered account as a prior login leaves it stored (the launch stores it). */
    protected static MyUser loggedIn(String phone) {
        StubServer.Account account = registered(phone, "secret12");
        MyUser user = new MyUser();
        user.setLoginType(1);
        user.setUserName(account.userName);
        user.setName(account.name);
        user.setImageUrl(account.imageUrl);
        return user;
    }

    /** Types the account and password and sends them. */
    protected static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_accounts, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.login);
    }

    /** Logs in and returns the MainActivity the login opens. */
    protected static MainActivity logInOk(LoginActivity login, String phone, String password) {
        logIn(login, phone, password);
        waitUntil(login::isFinishing);
        return next(login, MainActivity.class);
    }
}
