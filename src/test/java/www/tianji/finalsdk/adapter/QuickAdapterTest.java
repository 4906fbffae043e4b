/*
 * Drives QuickAdapter, the build's chosen adapter, through the fixture's Lua entry. The QuickSDK
 * stubs' static fields set who is signed in and whether a payment succeeds, and they record the
 * order and role handed over. The stub's notifiers are fired by hand to play SDK events such as an
 * account switch, a logout and an init failure. Tests cover login and listeners, pay and its
 * deferred answer, role reports, exit confirmation, the clipboard, network watching and the shapes
 * of unsupported replies.
 */
package www.tianji.finalsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.Network;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;

import www.tianji.finalsdk.AppFixture;
import www.tianji.finalsdk.SdkManager;

/** This build's adapter, QuickAdapter, as Lua reaches it. */
public class QuickAdapterTest extends AppFixture {

    @Test
    public void showPrivaceAnswersAgreed() throws Exception {
        lua("showPrivace", 1, "{}");
        assertEquals(1, reply(1).getInt("ok"));
    }

    @Test
    public void loginAnswersTheSignedInAccountOrFailsWhenCancelled() throws Exception {
        lua("login", 1, "{}");
        // With no signed-in user the stub cancels, so the first login answers with an error.
        assertEquals("login cancelled", reply(1).getString("error"));

        User.getInstance().signedIn = new UserInfo("u1", "token1", "Ann");
        lua("login", 2, "{}");
        JSONObject account = reply(2);
        assertEquals("u1", account.getString("sdkUid"));
        assertEquals("token1", account.getString("session"));
        assertEquals("Ann", account.getString("userName"));
    }

    @Test
    public void loginListenerHearsEveryLogin() throws Exception {
        User.getInstance().signedIn = new UserInfo("u1", "token1", "Ann");
        lua("registerLoginListener", 1, "{}");
        lua("login", 2, "{}");
        // The listener hears the first login and, after the second, has two replies, so its call
        // stays waiting after each reply.
        assertEquals(1, luaGot(1).size());
        lua("login", 3, "{}");
        assertEquals("u1", reply(3).getString("sdkUid"));
        assertEquals(2, luaGot(1).size());
    }

    @Test
    public void switchOfAccountLogsOutAndIsKeptForTheNextAutoLogin() throws Exception {
        lua("registerLogoutListener", 1, "{}");
        // Firing the switch notifier plays an account switch: the logout listener hears logout and
        // the new account is kept for autoLogin.
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "token2", "Bob"));
        assertEquals("logout", reply(1).getString("event"));

        lua("autoLogin", 2, "{}");
        assertEquals("u2", reply(2).getString("sdkUid"));
        // Once the kept account has been answered, neither a manual login nor a later autoLogin
        // gets it back.
        lua("login", 4, "{}");
        assertEquals("login cancelled", reply(4).getString("error"));
        lua("autoLogin", 3, "{}");
        assertEquals("login cancelled", reply(3).getString("error"));
    }

    @Test
    public void logoutReachesTheCallAndTheListener() throws Exception {
        lua("registerLogoutListener", 1, "{}");
        lua("logout", 2, "{}");
        assertEquals("logout", reply(1).getString("event"));
        assertEquals("logout", reply(2).getString("event"));

        QuickSDK.getInstance().logoutNotifier.onSuccess();
        // A logout coming from the SDK reaches only the listener, which can hear more than once;
        // the logout call itself keeps its single reply.
        assertEquals(2, luaGot(1).size());
        assertEquals(1, luaGot(2).size());
    }

    @Test
    public void openPayHandsTheOrderToTheSdkAndAnswersUnpaid() throws Exception {
        // The amount serves as both amount and price with count 1, and productDesc as both name
        // and description. area_id becomes the server id, and the role balance sent is 0 while
        // gold is 70.
        lua("openPay", 5, "{\"orderId\":\"o1\",\"productDesc\":\"60 gems\",\"amount\":6,\"productId\":\"p6\","
                + "\"extInfo\":\"x\",\"area_id\":\"9\",\"roleId\":\"r1\",\"gold\":\"70\"}");
        OrderInfo order = Payment.getInstance().order;
        assertEquals("o1", order.cpOrderID);
        assertEquals("60 gems", order.goodsName);
        assertEquals("60 gems", order.goodsDesc);
        assertEquals("p6", order.goodsID);
        assertEquals(6.0, order.amount, 0);
        assertEquals(6.0, order.price, 0);
        assertEquals(1, order.count);
        assertEquals("x", order.extrasParams);
        assertEquals("9", Payment.getInstance().role.serverID);
        assertEquals("r1", Payment.getInstance().role.gameRoleID);
        assertEquals("0", Payment.getInstance().role.gameBalance);
        // The order is handed over at once, but the answer comes only after the main looper runs,
        // so Lua has nothing yet.
        assertTrue("waits for the SDK", luaGot(5).isEmpty());

        idle();
        assertEquals("unpaid", reply(5).getString("error"));
    }

    @Test
    public void paidOrderAnswersWithTheSdksOrder() throws Exception {
        Payment.getInstance().paid = true;
        lua("openPay", 5, "{\"orderId\":\"o2\",\"productName\":\"\",\"extInfo\":\"x\"}");
        // An empty productName gives the default goods name expected here.
        assertEquals("元宝", Payment.getInstance().order.goodsName);
        idle();
        JSONObject paid = reply(5);
        assertEquals(1, paid.getInt("isSuccess"));
        assertEquals("o2", paid.getString("cpOrderID"));
        assertEquals("x", paid.getString("extrasParams"));
        // A paid answer echoes the game's order id and extras and carries a non-empty order id
        // from the SDK.
        assertFalse(paid.getString("sdkOrderID").isEmpty());
    }

    @Test
    public void logoutFromTheSdkWhilePayIsOpenIsDropped() throws Exception {
        lua("registerLogoutListener", 1, "{}");
        lua("openPay", 5, "{}");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
        // While pay is open, an SDK logout is not passed to the listener; after the pay answer
        // arrives, the next one is.
        assertTrue(luaGot(1).isEmpty());

        idle();
        QuickSDK.getInstance().logoutNotifier.onSuccess();
        assertEquals(1, luaGot(1).size());
    }

    @Test
    public void openPayFailsWhenInitFailed() throws Exception {
        // Firing the init notifier's failure leaves the SDK uninitialised, so pay is refused at
        // once.
        QuickSDK.getInstance().initNotifier.onFailed("-1", "no network");
        lua("openPay", 5, "{}");
        assertEquals("SDK not initialized", reply(5).getString("error"));
    }

    @Test
    public void roleReportTellsACreatedRoleFromALevelUp() throws Exception {
        // iscreate 1 marks the role as created and passes gold as the balance; iscreate 2 does not
        // count as created.
        lua("loginSuccessNotify", 6, "{\"iscreate\":1,\"gold\":\"50\",\"roleId\":\"r9\"}");
        assertEquals("success", reply(6).getString("result"));
        assertTrue(User.getInstance().roleCreated);
        assertEquals("50", User.getInstance().role.gameBalance);
        assertEquals("r9", User.getInstance().role.gameRoleID);

        lua("loginSuccessNotify", 7, "{\"iscreate\":2}");
        assertFalse(User.getInstance().roleCreated);
    }

    @Test
    public void notifiesSucceedAndTrackEventIsNotAnswered() throws Exception {
        lua("paySuccessNotify", 1, "{}");
        lua("onFirstSceneRendered", 2, "{}");
        lua("trackEvent", 3, "{\"eventName\":\"level_up\"}");
        assertEquals("success", reply(1).getString("result"));
        assertEquals("success", reply(2).getString("result"));
        // trackEvent gets no reply at all, unlike the two notify calls.
        assertTrue(luaGot(3).isEmpty());
    }

    @Test
    public void exitAsksLuaToConfirmThenLeaves() throws Exception {
        lua("onExit", 1, "{}");
        // Without confirmed, the adapter asks Lua to confirm and keeps the activity; with
        // confirmed true, it finishes the activity.
        assertTrue(reply(1).getBoolean("needConfirm"));
        assertFalse(activity.isFinishing());

        lua("onExit", 2, "{\"confirmed\":true}");
        assertFalse(reply(2).has("needConfirm"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clipboardTakesTheTextAndGetClipboardAnswers() throws Exception {
        lua("setClipboard", 1, "{\"text\":\"role 42\"}");
        assertEquals("success", reply(1).getString("result"));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("role 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        lua("getClipboard", 2, "{}");
        assertEquals("success", reply(2).getString("result"));
        assertTrue(reply(2).has("content"));
    }

    @Test
    public void adapterFollowsTheNetworkOnceObserved() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // No network callback is registered until Lua asks to observe the network, and after that
        // exactly one is.
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        lua("startObserveNetwork", 1, "{}");
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());

        BaseAdapter adapter = (BaseAdapter) SdkManager.getInstance().getSDK();
        Network network = cm.getActiveNetwork();
        // Losing and regaining the active network through the registered callbacks flips the
        // adapter's connected flag.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        assertFalse(adapter.isNetworkConnected());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        assertTrue(adapter.isNetworkConnected());
    }

    @Test
    public void unsupportedCallsAnswerInTheirShapes() throws Exception {
        // Each unsupported call replies in its own shape: an error, a zero flag, or isSuccess 1
        // with enabled 0.
        lua("invokeSdkApi", 1, "{\"sdkMethod\":\"popGm\",\"args\":[1,2]}");
        lua("levelUpNotify", 2, "{}");
        lua("accountIsBinded", 3, "{}");
        lua("isTppEnabled", 4, "{}");
        lua("loadRewardAd", 5, "{}");
        lua("isRewardAdReady", 6, "{}");
        assertEquals("invokeSdkApi not supported", reply(1).getString("error"));
        assertEquals("Not supported", reply(2).getString("error"));
        assertEquals(0, reply(2).getInt("isSuccess"));
        assertEquals(0, reply(3).getInt("isBinded"));
        assertEquals(0, reply(4).getInt("enabled"));
        assertEquals(1, reply(4).getInt("isSuccess"));
        assertEquals("Ads not supported", reply(5).getString("error"));
        assertFalse(reply(6).getBoolean("isReady"));
    }
}
