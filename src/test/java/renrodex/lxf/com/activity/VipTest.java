/*
 * Tests the membership screen, the WeChat and Alipay orders, WeChat's pay answer and the
 * purchased-subjects list against the stub server. Each screen is reached from MainActivity's Me
 * tab. Accounts and memberships are written straight into the server under its monitor, and the
 * user object is stored in shared storage as if a prior session had signed in. Orders are read
 * back from the server to check channel, plan, amount and status. WeChat's answer is built as a
 * PayResp and delivered to WXPayEntryActivity through the SDK's message channel. Tests assert that
 * paying leaves the user's membership list null; grant() is the only place here that adds one.
 */
package renrodex.lxf.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import renrodex.lxf.com.AppTestBase;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.wxapi.WXPayEntryActivity;
import server.StubServer;

/** Membership and payment: the VIP screen, WeChat and Alipay orders, WeChat's answer, purchased subjects. */
public class VipTest extends AppTestBase {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to place membership end times relative
     * to now.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** An account registered and signed in by a prior session, with a chosen subject. */
    private String signIn(String phone) {
        // The account map is changed while holding the server's monitor, the same lock grant() and
        // orderOf() take.
        synchronized (server) {
            StubServer.Account a = new StubServer.Account();
            a.userName = a.mobileNo = phone;
            // The display name is "会员" plus the digits from index 7 on. For "13934370001" those
            // are "0001".
            a.name = "会员" + phone.substring(7);
            server.accounts.put(phone, a);
        }
        MyUser user = new MyUser();
        user.setUserName(phone);
        user.setName("会员" + phone.substring(7));
        // Storing the user under "user" makes the app start signed in as this phone number, with
        // subject 4383 chosen.
        Storageutil.setObjectToShare(app, user, "user");
        storeKemu(4383, "期货从业");
        return phone;
    }

    /** Test code alone grants a membership. */
    private static void grant(String user, int memberId, long validEndTime) {
        synchronized (server) {
            // computeIfAbsent creates the list on the user's first grant, so later grants append
            // to it. A user never granted anything has no entry, which is what the null checks
            // rely on.
            server.memberships.computeIfAbsent(user, k -> new ArrayList<>()).add(new StubServer.Member(memberId, validEndTime));
        }
    }

    private static StubServer.Order orderOf(String user) {
        synchronized (server) {
            // Returns the first order whose user matches, or null after the loop if none does.
            // Each test places at most one order per phone.
            for (StubServer.Order o : server.orders) if (o.userName.equals(user)) return o;
        }
        return null;
    }

    private static void click(View v) {
        v.performClick();
        // Idling the main looper after the click runs whatever the click posted before the test
        // reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the launcher: Me tab, then "会员升级"; waits until the price reply has built the grids. */
    private VIPUpActivity openVip() {
        // The package's launch intent starts MainActivity the way the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        click(main.findViewById(R.id.qq_view_person));
        click(main.findViewById(R.id.ll_vip_up));
        VIPUpActivity vip = next(main, VIPUpActivity.class);
        // Both payment options appear only once the price reply has built the grids, so a child
        // count of 2 marks the screen as loaded.
        waitUntil(() -> ((ViewGroup) vip.findViewById(R.id.zhifu_grid)).getChildCount() == 2);
        while (shadowOf(app).getNextStartedActivity() != null) ; // forgets what opening started (permission requests)
        return vip;
    }

    private static List<String> labels(ViewGroup grid) {
        List<String> out = new ArrayList<>();
        // Each grid child is cast to TextView, so a child of any other view type would throw
        // ClassCastException.
        for (int i = 0; i < grid.getChildCount(); i++) out.add(((TextView) grid.getChildAt(i)).getText().toString());
        return out;
    }

    /** The index of the one label marked chosen (-1 for none, -2 for several). */
    private static int chosen(ViewGroup grid) {
        int found = -1;
        // Example: with only child 0 selected the result is 0. With children 0 and 2 selected, 0
        // is recorded first, and at 2 found is no longer -1, so it becomes -2 and stays -2.
        for (int i = 0; i < grid.getChildCount(); i++) if (grid.getChildAt(i).isSelected()) found = found == -1 ? i : -2;
        return found;
    }

    private boolean broadcast(String action) {
        // Searches every broadcast the application has sent so far, not just the latest one.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
        return false;
    }

    private static boolean sdkLogged(String text) {
        // Needs an exact match on a message logged under the SDK's WXApiImplV10 tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) if (text.equals(item.msg)) return true;
        return false;
    }

    /**
     * WeChat's part: it hands the pay result to the app's WXPayEntryActivity through the SDK's own
     * channel (the intent extras handleIntent checks: token, package, checksum, command type).
     */
    private WXPayEntryActivity weChatAnswers(int errCode, String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle extras = new Bundle();
        // The response's fields go into the extras the entry activity reads. The token extra marks
        // the bundle as an SDK message.
        resp.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = extras;
        // The wrapper reports WeChat's package name, so the message the SDK builds names WeChat as
        // its sender.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        };
        // send must succeed and start the target activity through the application, so the next
        // started intent is read and checked to name WXPayEntryActivity before that activity is
        // built from it.
        assertTrue(MMessageActV2.send(weChat, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void vipScreenShowsEndDatePlansAndWeChatChosen() {
        String user = signIn("13934370001");
        // The end time is 30 days ahead. The label must show it as yyyy-MM-dd after "到期时间:" and
        // two spaces.
        long end = System.currentTimeMillis() + 30 * DAY;
        grant(user, 0, end);
        VIPUpActivity vip = openVip();
        TextView date = vip.findViewById(R.id.tv_vip_date);
        waitUntil(() -> date.length() > 0);
        assertEquals("到期时间:  " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)), date.getText().toString());
        ViewGroup plans = vip.findViewById(R.id.vip3grid), pay = vip.findViewById(R.id.zhifu_grid);
        assertEquals(Arrays.asList("全科月卡  30.0元", "全科季卡  78.0元", "全科年卡  258.0元"), labels(plans));
        // Both grids start with their first option chosen: the month card and WeChat.
        assertEquals(0, chosen(plans));
        assertEquals(Arrays.asList("微信支付", "支付宝支付"), labels(pay));
        assertEquals(0, chosen(pay));
    }

    @Test
    public void onlyAValidAllSubjectMembershipShowsAnEndDate() { // memberId 0 and still valid
        String user = signIn("13934370002");
        grant(user, 4383, System.currentTimeMillis() + 30 * DAY);
        grant(user, 0, System.currentTimeMillis() - 2 * DAY);
        VIPUpActivity vip = openVip();
        // The label is expected to stay empty, so a fixed settle replaces waiting for text that
        // never comes.
        settle(800);
        assertEquals("", ((TextView) vip.findViewById(R.id.tv_vip_date)).getText().toString());
    }

    @Test
    public void weChatPayOrdersAndWeChatsSuccessAnswerIsShown() {
        String user = signIn("13934370003");
        VIPUpActivity vip = openVip();
        // Clearing the log limits sdkLogged to this purchase's messages.
        ShadowLog.clear();
        click(vip.findViewById(R.id.buy));
        // The PayReq goes to the served SDK, which sends nothing: no WeChat with its signature is installed here.
        waitUntil(() -> sdkLogged("sendReq failed for wechat app signature check failed"));
        // The SDK refuses to send, so nothing is started.
        assertNull(nextStarted(vip));
        StubServer.Order order = orderOf(user);
        assertEquals("WEIXIN", order.channel);
        // With the default choices the order is memberId 0, card "M" and 30.0 yuan, and it stays
        // NOTPAY because nothing pays it.
        assertEquals(0, order.memberId);
        assertEquals("M", order.cardType);
        assertEquals(30.0, order.amountYuan, 0.001);
        assertEquals("NOTPAY", order.status);

        // The prepay id is built as "wx" followed by the order number.
        WXPayEntryActivity entry = weChatAnswers(0, "wx" + order.orderNo);
        assertEquals("微信支付成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast("changge"));
        assertTrue(entry.isFinishing());
        // A success answer shows the success toast, broadcasts "changge", finishes the entry
        // activity and starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        assertNull(server.memberships.get(user)); // nothing but test code grants a membership
    }

    @Test
    public void weChatsFailedOrCancelledAnswerShowsFailure() { // errCode -1 and -2
        // Both error codes give the failure toast, finish the activity and start nothing, and
        // neither sends "changge".
        for (int errCode : new int[] {-1, -2}) {
            ShadowToast.reset();
            WXPayEntryActivity entry = weChatAnswers(errCode, "wx0");
            assertEquals("微信支付失败!", ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
            assertNull(nextStarted(entry));
        }
        assertFalse(broadcast("changge"));
    }

    @Test
    public void alipayOrderOfTheChosenPlanIsUnpaid() {
        String user = signIn("13934370004");
        VIPUpActivity vip = openVip();
        ViewGroup plans = vip.findViewById(R.id.vip3grid), pay = vip.findViewById(R.id.zhifu_grid);
        // The third plan (year card, 258.0 yuan) and the second payment option (Alipay) are
        // chosen.
        click(plans.getChildAt(2));
        click(pay.getChildAt(1));
        assertEquals(2, chosen(plans));
        assertEquals(1, chosen(pay));
        click(vip.findViewById(R.id.buy));
        // Alipay reports failure here, so the order is left NOTPAY and no membership or broadcast
        // follows.
        waitForToast("支付失败");
        StubServer.Order order = orderOf(user);
        assertEquals("ALIPAY", order.channel);
        assertEquals("Y", order.cardType);
        assertEquals(258.0, order.amountYuan, 0.001);
        assertEquals("NOTPAY", order.status);
        assertNull(nextStarted(vip));
        assertFalse(broadcast("changge"));
        assertNull(server.memberships.get(user));
    }

    /** From the launcher: Me tab, then "已购科目". */
    private BuyMemberActivity openPurchased() {
        // Unlike openVip, MainActivity is built without the launch intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.qq_view_person));
        click(main.findViewById(R.id.ll_buy_member));
        return next(main, BuyMemberActivity.class);
    }

    @Test
    public void purchasedSubjectsListTheUsersMembershipsAndOpenThem() {
        String user = signIn("13934370005");
        // The stored subject becomes 4387, so the home title seen later can only come from tapping
        // the 4383 row.
        storeKemu(4387, "证券从业");
        grant(user, 4383, System.currentTimeMillis() + 30 * DAY);
        grant(user, 0, System.currentTimeMillis() + 90 * DAY);
        BuyMemberActivity screen = openPurchased();
        assertEquals("已购科目", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        ListView list = screen.findViewById(R.id.mListView);
        waitUntil(() -> list.getChildCount() == 2);
        // Two memberships give two rows: the 4383 subject, and the all-subject one, which has the
        // extra ">" marker.
        assertEquals("期货从业\n全科\n>\n", texts(list)); // "全科" (all subjects) opens a level below

        clickRow(list, "全科");
        Kemu2Activity groups = next(screen, Kemu2Activity.class);
        waitUntil(() -> texts(groups.findViewById(R.id.mListView)).contains("财会类"));
        clickRow(list, "期货从业");
        MainActivity home = next(screen, MainActivity.class);
        // Tapping a subject row opens the home on that subject, replacing the stored 4387.
        assertEquals("期货从业", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void purchasedSubjectsShowTheEmptyViewWithoutMemberships() { // none held
        signIn("13934370006");
        BuyMemberActivity screen = openPurchased();
        ListView list = screen.findViewById(R.id.mListView);
        // Without memberships the list ends up hidden. The empty-data text is then searched among
        // all visible texts of the window.
        waitUntil(() -> list.getVisibility() == View.GONE);
        StringBuilder texts = new StringBuilder();
        visibleTexts(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("暂无数据"));
    }
}
