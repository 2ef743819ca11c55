package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import renrodex.lxf.com.AppTestBase;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.Kemu;

/** Choosing a subject in KemuActivity / Kemu2Activity, and the subject search. */
public class KemuActivityTest extends AppTestBase {

    /** The launcher with no subject hands on to KemuActivity; group → child "1" → server's children → a leaf. */
    @Test
    public void firstStartChoosesASubjectThroughTheServersChildren() {
        KemuActivity kemu = kemuFromLauncher();
        AdapterView<?> groups = kemu.findViewById(R.id.kemu_lv);
        String shown = texts(groups);
        for (String g : new String[]{"财会类", "工程类", "医学类", "公职类", "学历类", "资格类", "其他考试"}) {
            assertTrue(g, shown.contains(g));
        }
        clickRow(groups, "财会类");
        waitUntil(() -> texts(groups).contains("证券从业"));
        clickRow(groups, "银行考试"); // isLeafSubject "1": the next level comes from the server

        Kemu2Activity level2 = next(kemu, Kemu2Activity.class);
        assertEquals("620", level2.getIntent().getStringExtra("prantid"));
        AdapterView<?> list = level2.findViewById(R.id.mListView);
        clickRow(list, "银行业专业人员中级"); // "0": chosen

        assertEquals(90002, ((Kemu) Storageutil.getObjectFromShare(level2, "kemu")).getSubjectId());
        assertEquals("0", Storageutil.newInstance().readString(level2, "defSelect"));
        MainActivity main = next(level2, MainActivity.class);
        TextView title = main.findViewById(R.id.toolbar_title);
        assertEquals("银行业专业人员中级", title.getText().toString());
    }

    /** Search by name, through the button and through Enter; blank input and no match. */
    @Test
    public void searchListsMatchingSubjects() {
        KemuActivity kemu = kemuFromLauncher();
        View bar = kemu.findViewById(R.id.linearLayout);
        tap(kemu.findViewById(R.id.search));
        assertTrue(bar.isShown());
        EditText input = kemu.findViewById(R.id.ed_sousuo);
        View go = kemu.findViewById(R.id.btv_search);

        input.setText("   ");
        tap(go);
        waitForToast("请填写搜索科目！");
        assertNull(nextStarted(kemu));

        input.setText("从业");
        tap(go);
        Kemu2Activity found = next(waitForStart(kemu), Kemu2Activity.class);
        AdapterView<?> list = found.findViewById(R.id.mListView);
        waitUntil(() -> texts(list).contains("期货从业"));
        assertTrue(texts(list).contains("证券从业"));
        assertFalse(texts(list).contains("银行考试"));

        input.setText("没有这个科目");
        shadowOf(kemu).setCurrentFocus(input); // the field the user types in has the focus
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Kemu2Activity none = next(waitForStart(kemu), Kemu2Activity.class);
        waitUntil(() -> texts(none.getWindow().getDecorView()).contains("暂无数据"));
    }

    private static KemuActivity kemuFromLauncher() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return next(launcher, KemuActivity.class);
    }

    /** Waits until from has started an activity (the search answer arrives on another thread), leaving it to next(). */
    private static KemuActivity waitForStart(KemuActivity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return from;
    }

    /** A tap, then the frame after it (ButterKnife ignores a second click within one frame). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
