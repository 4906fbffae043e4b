/*
 * Exercises MyzTaiAdapter directly, built from an RU config with channel ru_test, and feeds it
 * calls through the fixture's call. The MySdkApi stub's static fields decide the sign-in and
 * payment outcomes and record what the adapter handed over. The tests cover start values, login
 * that initialises on demand, listeners, and pay before and after init. They also cover how the
 * order's amount, callback URL, extra info and names are derived, role reports, and reward ads
 * with ads off.
 */
package www.tianji.finalsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.mysdklibrary.MySdkApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import www.tianji.finalsdk.AppFixture;
import www.tianji.finalsdk.config.ProjectConfig;

/** MyzTaiAdapter, built as SdkManager builds it for a project of region RU on MYZTAI. */
public class MyzTaiAdapterTest extends AppFixture {
    private MyzTaiAdapter adapter;

    @Before
    public void build() {
        adapter = new MyzTaiAdapter(new ProjectConfig.Config("RU", "MYZTAI", "ru_test"));
        // The stub's account is uid, session, account type and user name in that order, as the
        // login reply's fields show.
        MySdkApi.signedIn = new String[] { "m1", "s1", "vk", "Ivan" };
    }

    @Test
    public void startGivesTheConfigsStartValues() throws Exception {
        call(adapter, "start", 1, "{}");
        assertEquals("ru_test", reply(1).getString("channel"));
        assertEquals("127.0.0.1", reply(1).getString("network"));
    }

    @Test
    public void loginBeforeInitInitialisesThenLogsIn() throws Exception {
        call(adapter, "login", 1, "{}");
        JSONObject account = reply(1);
        assertEquals("m1", account.getString("sdkUid"));
        assertEquals("s1", account.getString("session"));
        assertEquals("vk", account.getString("acctype"));
        assertEquals("Ivan", account.getString("userName"));
        assertTrue("debug for ru_test", MySdkApi.debug);

        MySdkApi.signedIn = null;
        call(adapter, "login", 2, "{}");
        // Clearing the stub's account makes the next login fail rather than reuse the earlier one.
        assertEquals("fail", reply(2).getString("result"));
    }

    @Test
    public void listenersHearLoginAndTheSdksLogout() throws Exception {
        call(adapter, "registerLoginListener", 1, "{}");
        call(adapter, "registerLogoutListener", 2, "{}");
        call(adapter, "login", 3, "{}");
        assertEquals("m1", reply(3).getString("sdkUid"));
        assertEquals("m1", reply(1).getString("sdkUid"));

        call(adapter, "logout", 4, "{}");
        assertEquals("logout", reply(2).getString("event"));
        assertEquals("success", reply(4).getString("result"));
    }

    @Test
    public void openPayFailsBeforeInit() throws Exception {
        call(adapter, "openPay", 1, "{}");
        assertEquals("SDK not initialized", reply(1).getString("error"));
    }

    /**
     * Every pay here uses msgID 9 and returns the order the stub captured; the reply itself is not
     * checked.
     */
    private com.sdk.mysdklibrary.localbeans.OrderInfo pay(String bundle) {
        call(adapter, "openPay", 9, bundle);
        return MySdkApi.order;
    }

    @Test
    public void openPayAmountCallbackUrlAndExtInfoRules() throws Exception {
        adapter.init();
        // A productId with a trailing number wins over amount: 499 becomes 4.99, yet 5 becomes
        // 5.00. Without such a suffix, 199 becomes 1.99, 0.99 stays as it is, and a non-number
        // passes through unchanged.
        assertEquals("4.99", pay("{\"productId\":\"com.nrfs.dbtt.499\",\"amount\":\"1\"}").amount);
        assertEquals("5.00", pay("{\"productId\":\"com.nrfs.dbtt.5\"}").amount);
        assertEquals("1.99", pay("{\"productId\":\"gem\",\"amount\":\"199\"}").amount);
        assertEquals("0.99", pay("{\"productId\":\"gem\",\"amount\":\"0.99\"}").amount);
        assertEquals("abc", pay("{\"productId\":\"gem\",\"amount\":\"abc\"}").amount);

        assertEquals("http://127.0.0.1:8080/pay", pay("{\"callbackUrl\":\"http://127.0.0.1:8080/pay?u=1\"}").payurl);
        assertEquals("http://127.0.0.1:29001/ru_test/payment", pay("{}").payurl);

        assertEquals(1, pay("{\"extInfo\":\"{\\\"a\\\":1}\"}").extraInfo.getInt("a"));
        // extInfo that is not JSON gives an empty object instead of failing the pay.
        assertEquals(0, pay("{\"extInfo\":\"not json\"}").extraInfo.length());

        com.sdk.mysdklibrary.localbeans.OrderInfo order = pay("{\"productDesc\":\"Gold\",\"orderId\":\"o7\"}");
        // productDesc fills both feepoint and productname, and orderId becomes the transaction id.
        assertEquals("Gold", order.feepoint);
        assertEquals("Gold", order.productname);
        assertEquals("o7", order.transactionId);
    }

    @Test
    public void payAnswersUnpaidUnlessPaid() throws Exception {
        adapter.init();
        call(adapter, "openPay", 1, "{}");
        assertEquals("unpaid", reply(1).getString("error"));
        MySdkApi.paid = true;
        call(adapter, "openPay", 2, "{}");
        assertEquals(1, reply(2).getInt("isSuccess"));
    }

    @Test
    public void roleReportActionTypeTellsACreatedRole() throws Exception {
        call(adapter, "loginSuccessNotify", 1, "{\"iscreate\":1,\"roleId\":\"r5\",\"roleLevel\":12}");
        assertEquals("success", reply(1).getString("result"));
        // iscreate 1 reports action type 0, while a report without iscreate reports 1.
        assertEquals(0, MySdkApi.roleActionType);
        assertEquals("r5", MySdkApi.role.roleId);
        assertEquals(12, MySdkApi.role.roleLevel);

        call(adapter, "loginSuccessNotify", 2, "{}");
        assertEquals(1, MySdkApi.roleActionType);
    }

    @Test
    public void rewardAdsWithAdsOff() throws Exception {
        call(adapter, "loadRewardAd", 1, "{}");
        call(adapter, "showRewardAd", 2, "{}");
        call(adapter, "isRewardAdReady", 3, "{}");
        assertEquals("Ads not supported in this project", reply(1).getString("error"));
        assertEquals("Ads not supported", reply(2).getString("error"));
        assertEquals("success", reply(3).getString("result"));
        assertEquals(false, reply(3).getBoolean("isReady"));
    }
}
