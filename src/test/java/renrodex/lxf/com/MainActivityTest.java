/*
 * Drives MainActivity under Robolectric against the shared stub server. Each test stores or clears
 * the subject and user in shared storage and sets MyApplication.isShowUpdate to choose whether the
 * update check runs. It then launches the launcher intent and inspects fragments, tab icons,
 * dialogs, toasts and the next started activity. The helpers find a fragment by type, the last
 * shown dialog of a type and a tab icon's source resource, and click idles the main looper so
 * posted work runs before assertions. Tests that change server.updateVersion or updateFile restore
 * them in finally blocks, since the static server outlives each test.
 */
package renrodex.lxf.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.alertTitle;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2;
import static com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.activity.KemuActivity;
import renrodex.lxf.com.activity.LoginActivity;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.fragment.ExamFragment;
import renrodex.lxf.com.fragment.SearchFragment;
import renrodex.lxf.com.fragment.UserFragment;

/** The app shell: launcher, bottom tabs, exit dialog and update check; MainActivity.getMd5. */
public class MainActivityTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity as the system would, without the update check unless asked. */
    private MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest names MainActivity as the launcher, so the tests exercise
        // what the system would start.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static int icon(View tab, int child) {
        // Each tab is read as a ViewGroup of images by index; the asserts treat index 0 as the big
        // icon and index 1 as the small one.
        ImageView image = (ImageView) ((ViewGroup) tab).getChildAt(child);
        // Compares icons by the resource they were loaded from, not by pixels.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns null when no fragment of the type was added, which lets a test assert that a tab
        // never opened.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        // getShownDialogs also keeps dialogs shown earlier, so the last match wins and may already
        // be dismissed; tests check isShowing themselves.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found = type.cast(d);
        }
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    private static void click(View v) {
        v.performClick();
        // Runs the work the click posted to the main looper before the next assertion reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherWithoutSubjectHandsOnToKemuActivity() {
        // Clearing the stored subject makes the launcher finish at once and start KemuActivity.
        Storageutil.setObjectToShare(app, null, "kemu");
        MyApplication.isShowUpdate = false;
        MainActivity main = launch();
        assertTrue(main.isFinishing());
        next(main, KemuActivity.class);
    }

    @Test
    public void bottomTabsSwitchFragmentsAndIcons() {
        // A stored subject lets MainActivity stay and open the exam tab; the cleared user makes
        // the person tab ask for a login.
        storeKemu(4383, "期货从业");
        Storageutil.setObjectToShare(app, null, "user");
        MyApplication.isShowUpdate = false;
        MainActivity main = launch();
        View bubble = main.findViewById(R.id.qq_view_bubble), star = main.findViewById(R.id.qq_view_star),
                person = main.findViewById(R.id.qq_view_person);

        // opens on the exam tab
        assertTrue(fragment(main, ExamFragment.class).isVisible());
        // On the exam tab, the star shows its active icons while the other tabs show their pre_
        // variants.
        assertEquals(R.drawable.star_big, icon(star, 0));
        assertEquals(R.drawable.star_small, icon(star, 1));
        assertEquals(R.drawable.pre_person_big, icon(person, 0));
        assertEquals(R.drawable.pre_bubble_big, icon(bubble, 0));

        click(bubble);
        assertTrue(fragment(main, SearchFragment.class).isVisible());
        // Switching hides ExamFragment instead of removing it.
        assertTrue(fragment(main, ExamFragment.class).isHidden());
        assertEquals(R.drawable.bubble_big, icon(bubble, 0));
        assertEquals(R.drawable.pre_star_big, icon(star, 0));
        assertEquals(R.drawable.pre_star_small, icon(star, 1));

        // the person tab without a user: login, and the tab stays
        click(person);
        assertEquals("您还没有登陆！", ShadowToast.getTextOfLatestToast());
        next(main, LoginActivity.class);
        // UserFragment is never added without a user, and the bubble tab keeps its active icon.
        assertNull(fragment(main, UserFragment.class));
        assertEquals(R.drawable.bubble_big, icon(bubble, 0));

        // A stored user with an empty image URL is enough for the person tab to open UserFragment
        // and show the name.
        MyUser user = new MyUser();
        user.setLoginType(1);
        user.setUserName("13900000801");
        user.setName("小明0801");
        user.setImageUrl("");
        Storageutil.setObjectToShare(app, user, "user");
        click(person);
        UserFragment me = fragment(main, UserFragment.class);
        assertTrue(me.isVisible());
        assertTrue(fragment(main, SearchFragment.class).isHidden());
        assertEquals("小明0801", ((TextView) me.getView().findViewById(R.id.user_name)).getText().toString());
        assertEquals(R.drawable.person_big, icon(person, 0));
        assertEquals(R.drawable.person_small, icon(person, 1));
        assertEquals(R.drawable.pre_bubble_big, icon(bubble, 0));

        click(star);
        assertTrue(fragment(main, ExamFragment.class).isVisible());
        assertTrue(me.isHidden());
        assertEquals(R.drawable.star_big, icon(star, 0));
        assertEquals(R.drawable.pre_person_small, icon(person, 1));

        // a subject no longer stored: the star tab sends the user to choose one and does not switch
        click(bubble);
        // The subject is cleared only after moving to the bubble tab, so the star's click finds it
        // missing.
        Storageutil.setObjectToShare(app, null, "kemu");
        click(star);
        next(main, KemuActivity.class);
        assertTrue(fragment(main, SearchFragment.class).isVisible());
        assertEquals(R.drawable.pre_star_big, icon(star, 0));
    }

    @Test
    public void backAsksBeforeExitAndCancelStays() {
        storeKemu(4383, "期货从业");
        MyApplication.isShowUpdate = false;
        MainActivity main = launch();
        // Sends a full down-and-up pair, as a real back press delivers.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = shown(NiftyDialogBuilder.class); // the exam tab's loading dialog comes and goes meanwhile
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(alertTitle)).getText().toString());
        // The title colour is compared with all_black as resolved from the app's resources.
        assertEquals(main.getResources().getColor(R.color.all_black), ((TextView) dialog.findViewById(alertTitle)).getCurrentTextColor());
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(message)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(button1)).getText().toString());
        TextView cancel = dialog.findViewById(button2);
        assertEquals("取消", cancel.getText().toString());
        // Cancelling dismisses the dialog and leaves the activity running.
        click(cancel);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void newerVersionOffersDownloadAndRejectsForeignFile() throws Exception {
        storeKemu(4383, "期货从业");
        File dir = new File("/sdcard/exampleapp");
        // Records what existed beforehand so the finally block removes only the folders this test
        // created.
        boolean hadSdcard = dir.getParentFile().exists(), hadDir = dir.exists();
        File served = File.createTempFile("update-0801-", ".apk");
        // Plain text, not a package: the test expects the download to finish, with the file
        // written and progress at 100, and then the 下载失败 toast.
        Files.write(served.toPath(), "not an android package".getBytes("UTF-8"));
        File downloaded = new File(dir, served.getName());
        try {
            server.updateVersion = "2.6.0";
            server.updateFile = served.getPath();
            MyApplication.isShowUpdate = true; // a new process
            MainActivity main = launch();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The check itself clears isShowUpdate, which limits it to once per process.
            assertFalse(MyApplication.isShowUpdate);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertEquals("是否更新版本？", shadowOf(offer).getMessage().toString());
            // In the offer dialog, 确定 is the negative button.
            assertEquals("确定", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

            offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // the storage permission is asked first, and the download waits for the user's yes
            settle(300);
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            assertFalse(downloaded.exists());
            shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] yes = new int[asked.requestedPermissions.length]; // each PERMISSION_GRANTED (0)
            // The shadow application grants the permissions and the activity gets the result
            // directly, so both the callback and later permission checks see a yes.
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, yes);
            waitForToast("下载失败");
            assertTrue(downloaded.isFile());
            ProgressDialog progress = shown(ProgressDialog.class);
            assertFalse(progress.isShowing());
            // A dismissed progress dialog at 100 shows the whole file arrived before the failure
            // toast.
            assertEquals(100, progress.getProgress());
        } finally {
            // 2.5.0 is the server version the other tests treat as the app's own.
            server.updateVersion = "2.5.0";
            server.updateFile = null;
            served.delete();
            downloaded.delete();
            if (!hadDir) dir.delete();
            if (!hadSdcard) dir.getParentFile().delete();
        }
    }

    @Test
    public void updateCheckRunsOncePerProcessAndOnlyForNewerVersion() {
        storeKemu(4383, "期货从业");
        MyApplication.isShowUpdate = true; // a new process, the server on the app's own version
        launch();
        settle(1500);
        // A version equal to the app's offers nothing but still clears the flag.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(MyApplication.isShowUpdate);

        try {
            server.updateVersion = "2.6.0"; // the same process starts the screen again
            launch();
            settle(1500);
            // With isShowUpdate already false, a newer server version brings no offer on the
            // second launch.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.updateVersion = "2.5.0";
        }
    }

    @Test
    public void md5IsLowercaseHex() {
        // The known MD5 of "abc", written in lowercase, so uppercase hex output would fail.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MainActivity.getMd5("abc"));
        // bytes below 0x10 keep their leading zero
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MainActivity.getMd5("a"));
    }
}
