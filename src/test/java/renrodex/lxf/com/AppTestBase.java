package renrodex.lxf.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import http.HttpClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.Kemu;
import server.StubServer;

/** Starts the stand-in server once per sandbox and points the app at it; waits for answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void startServer() {
        // a test that ended right after a tap leaves ButterKnife's static click guard closed
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("renrodex.server", server.baseUrl());
        }
    }

    /**
     * Waits until the app has no HTTP call left and the main looper is idle, so that no late answer
     * lands in the next test, and ButterKnife's posted re-enable of clicks has run.
     */
    @After
    public void drainRequests() throws ReflectiveOperationException {
        Field client = HttpClient.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until cond holds (HTTP answers arrive from other threads). */
    protected static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs the main looper for ms milliseconds, for answers that change nothing a test can wait on. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity intent the given one started, passing over permission requests; null if none. */
    protected static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The activity the given one started next, created and resumed as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The chosen subject, as KemuActivity leaves it for the next start. */
    protected static void storeKemu(int subjectId, String name) {
        Context app = RuntimeEnvironment.getApplication();
        Kemu kemu = new Kemu();
        kemu.setSubjectId(subjectId);
        kemu.setSubjectName(name);
        kemu.setSubjectType("1");
        kemu.setIsLeafSubject("0");
        Storageutil.setObjectToShare(app, kemu, "kemu");
        Storageutil.newInstance().writeString(app, "defSelect", "0");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown row of list that holds text, once it is there. */
    protected static void clickRow(AdapterView<?> list, String text) {
        waitUntil(() -> row(list, text) != null);
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        visibleTexts(v, out);
        return out.toString();
    }

    /** Collects the texts of every shown TextView below v. */
    protected static void visibleTexts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) visibleTexts(g.getChildAt(i), out);
        }
    }
}
