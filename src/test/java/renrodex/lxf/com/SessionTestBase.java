package renrodex.lxf.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.MyUser;
import server.StubServer;

/** The app started as a returning user would find it (a prior session's state), and taps on its screens. */
public abstract class SessionTestBase extends AppTestBase {
    private static int users;
    protected final Context app = RuntimeEnvironment.getApplication();
    protected String user;
    protected MainActivity main;

    /** A registered account and "user" stored, as a login left them. */
    protected void signIn() {
        user = "13660" + String.format("%06d", ++users);
        synchronized (server) {
            StubServer.Account account = new StubServer.Account();
            account.userName = account.mobileNo = user;
            server.accounts.put(user, account);
        }
        MyUser me = new MyUser();
        me.setUserName(user);
        Storageutil.setObjectToShare(app, me, "user");
    }

    /** A membership of the user for memberId (0 = all subjects), valid for a day. */
    protected void grant(int memberId) {
        synchronized (server) {
            server.memberships.computeIfAbsent(user, k -> new ArrayList<>())
                    .add(new StubServer.Member(memberId, System.currentTimeMillis() + 86400000L));
        }
    }

    /** The app from its launcher activity, once the exam home has loaded its chapters. */
    protected MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // the phone-state permission request
        ExpandableListView tree = main.findViewById(R.id.expandableListView);
        waitUntil(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() > 0);
        frame();
        return main;
    }

    /** The user's pull at the top of a list; returns once the screen's requests are answered. */
    protected void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        drainRequests();
        frame();
    }

    /** A tap, then a frame (ButterKnife takes the next tap only after one). */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        frame();
    }

    /** Lets a frame pass so that lists are laid out. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts (view textId) of the rows on screen. */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    protected static void tapRow(RecyclerView list, int position) {
        waitUntil(() -> { // a row is tappable once laid out
            frame();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        frame();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity from started next (not yet taken off its list). */
    protected static void assertStarted(Activity from, Class<?> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(type.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
    }

    /** The activity from started next, taken off its list, as an intent. */
    protected static Intent started(Activity from, Class<?> type) {
        assertStarted(from, type);
        return nextStarted(from);
    }
}
