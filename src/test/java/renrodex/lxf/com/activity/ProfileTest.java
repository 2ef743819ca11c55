/*
 * Runs MainActivity's Me tab and SettingActivity for a user stored before launch. The field main
 * keeps MainActivity's controller, so a test can later resume that screen, or hand it the result
 * that settings returns. Each test opens the tab or settings with a fresh phone number, then
 * follows one path. Those paths are the rows that start other screens, with and without a stored
 * user; the QQ chat intent; a nickname saved both locally and on the server; a picked avatar
 * uploaded as JPEG; and logging out through a confirm dialog. Fields of the test server are read
 * inside synchronized (server).
 */
package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.alertTitle;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.fragment.SearchFragment;
import renrodex.lxf.com.fragment.UserFragment;

/** The Me tab and its settings: nickname, avatar and logging out. */
public class ProfileTest extends AccountTestBase {
    /**
     * This is set by meTab, so meTab or openSettings must run before returnTo(main) or main.get().
     */
    private ActivityController<MainActivity> main;

    /** From the start with a stored user: the Me tab. */
    private MainActivity meTab(String phone) {
        main = launch(loggedIn(phone));
        click(main.get(), R.id.qq_view_person);
        return main.get();
    }

    /**
     * Opens the Me tab, taps the settings row and gives back a controller for the SettingActivity
     * that MainActivity started.
     */
    private ActivityController<SettingActivity> openSettings(String phone) {
        click(meTab(phone), R.id.ll_setting);
        return started(main.get(), SettingActivity.class);
    }

    /**
     * Clicks a row and returns the class name of the activity whose start it recorded next.
     */
    private static String startedBy(Activity a, int row) {
        click(a, row);
        return nextStarted(a).getComponent().getClassName();
    }

    /** Clicks and returns the dialog the click itself showed (answers arriving later may show others). */
    private static Dialog clickForDialog(Activity a, int id) {
        // The dialog is taken before the looper idles, because work run while idling may show a
        // different dialog that would then be the latest.
        a.findViewById(id).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /** Back on a screen another one covered: it resumes. */
    private static void returnTo(ActivityController<?> screen) {
        // This lifecycle walk stands for coming back to a covered screen, so code run on restart
        // or resume refreshes its views.
        screen.pause().stop().restart().resume();
    }

    @Test
    public void meTabShowsTheUserAndItsRowsLeadOn() {
        MainActivity me = meTab("13977340001");
        assertEquals("用户0001", text(me, R.id.user_name));

        click(me, R.id.ll_message);
        Intent errors = nextStarted(me);
        assertEquals(ErrorActivity.class.getName(), errors.getComponent().getClassName());
        // Both record rows open screens, which differ by the IntentType extra: 0 here and 1 for
        // the second row.
        assertEquals(0, errors.getIntExtra("IntentType", -1));
        click(me, R.id.ll_message2);
        Intent errorsIn = nextStarted(me);
        assertEquals(Error_inActivity.class.getName(), errorsIn.getComponent().getClassName());
        assertEquals(1, errorsIn.getIntExtra("IntentType", -1));
        assertEquals(RecordMakingActivity.class.getName(), startedBy(me, R.id.ll_message3));
        assertEquals(VIPUpActivity.class.getName(), startedBy(me, R.id.ll_vip_up));
        assertEquals(SettingActivity.class.getName(), startedBy(me, R.id.ll_setting));
        // Settings is also started for a result, which is how the logout code travels back to
        // MainActivity.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(me).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // logged out meanwhile: the record rows ask for a login, the VIP row does not
        Storageutil.setObjectToShare(app, null, "user");
        assertEquals(LoginActivity.class.getName(), startedBy(me, R.id.ll_message));
        assertEquals(LoginActivity.class.getName(), startedBy(me, R.id.ll_message2));
        assertEquals(LoginActivity.class.getName(), startedBy(me, R.id.ll_message3));
        assertEquals(VIPUpActivity.class.getName(), startedBy(me, R.id.ll_vip_up));
    }

    @Test
    public void customerServiceOpensQqChat() {
        MainActivity me = meTab("13977340002");
        click(me, R.id.ll_kefu);
        Intent chat = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // Customer service starts a VIEW intent on a QQ chat URI rather than a screen in the app.
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"), chat.getData());
    }

    @Test
    public void nicknameIsSavedAndShownOnReturn() {
        ActivityController<SettingActivity> settings = openSettings("13977340003");
        SettingActivity setting = settings.get();
        assertEquals("用户0003", text(setting, R.id.tv_username1));
        click(setting, R.id.set_username);
        ChangeUserNameActivity change = next(setting, ChangeUserNameActivity.class);

        type(change, R.id.et_accounts, "   ");
        assertEquals("呢称不能为空!", clickToast(change, R.id.button_reg));

        // Spaces around the nickname are trimmed, so " 小红0003 " is saved as "小红0003".
        type(change, R.id.et_accounts, " 小红0003 ");
        click(change, R.id.button_reg);
        waitForToast("修改成功!");
        assertTrue(change.isFinishing());
        assertEquals("小红0003", storedUser().getName());
        // The trimmed name has also reached the server's account record.
        synchronized (server) {
            assertEquals("小红0003", server.accounts.get("13977340003").name);
        }
        // Settings shows the new name only once it resumes after the change screen closes.
        returnTo(settings);
        assertEquals("小红0003", text(setting, R.id.tv_username1));
        // Back closes settings, and the Me tab shows the new name once it resumes.
        click(setting, R.id.btv_back);
        returnTo(main);
        assertEquals("小红0003", text(main.get(), R.id.user_name));
    }

    @Test
    public void pickedAvatarIsUploaded() throws Exception {
        SettingActivity setting = openSettings("13977340004").get();
        click(setting, R.id.set_userimage);
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // the gallery hands back a small picture
        File photo = new File(app.getCacheDir(), "avatar-0004.png");
        // The gallery result is an 8×6 RGB PNG written to the cache directory and handed back as a
        // file URI.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitForToast("头像修改成功");

        byte[] uploaded;
        synchronized (server) {
            String url = server.accounts.get("13977340004").imageUrl;
            // The server stores the avatar URL as its base URL plus /newavatar/avatar-…, and the
            // part after the last '/' is the key into the avatars map.
            assertTrue(url, url.startsWith(server.baseUrl() + "/newavatar/avatar-"));
            uploaded = server.avatars.get(url.substring(url.lastIndexOf('/') + 1));
        }
        // the picked picture, as JPEG
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);
        Bitmap picture = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(8, picture.getWidth());
        assertEquals(6, picture.getHeight());
    }

    @Test
    public void logOutAsksFirstThenShowsTheSearchTab() {
        SettingActivity setting = openSettings("13977340005").get();
        Dialog dialog = clickForDialog(setting, R.id.go_exit);
        assertEquals("提示", ((TextView) dialog.findViewById(alertTitle)).getText().toString());
        assertEquals("确定退出账号吗？", ((TextView) dialog.findViewById(message)).getText().toString());
        assertEquals("退出", ((TextView) dialog.findViewById(button1)).getText().toString());
        // The second button closes the dialog, and the user stays logged in with settings still
        // open.
        dialog.findViewById(button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(setting.isFinishing());
        assertEquals("13977340005", storedUser().getUserName());

        // The first button clears the stored user and finishes settings with result code 2.
        clickForDialog(setting, R.id.go_exit).findViewById(button1).performClick();
        assertNull(storedUser());
        assertTrue(setting.isFinishing());
        assertEquals(2, shadowOf(setting).getResultCode());

        MainActivity me = main.get();
        // Robolectric does not pass a finished activity's result to its caller, so the test hands
        // it to MainActivity for the request that started settings.
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivityForResult().intent,
                shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Result code 2 switches MainActivity to the search tab and hides the Me tab.
        assertTrue(fragment(me, SearchFragment.class).isVisible());
        assertTrue(fragment(me, UserFragment.class).isHidden());
    }

    @Test
    public void afterLogOutTheMeTabNoLongerShowsTheUser() {
        SettingActivity setting = openSettings("13977340006").get();
        assertEquals("用户0006", text(main.get(), R.id.user_name));
        clickForDialog(setting, R.id.go_exit).findViewById(button1).performClick();
        // The logout result is passed on as above, and the Me tab is resumed before its name is
        // read.
        shadowOf(main.get()).receiveResult(shadowOf(main.get()).getNextStartedActivityForResult().intent,
                shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        returnTo(main);
        assertEquals("未登录", text(main.get(), R.id.user_name));
    }

    /**
     * Returns the first attached fragment of the given type, or null if there is none.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
