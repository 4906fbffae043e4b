/*
 * Builds GoogleAdapter and NoneAdapter from their own configs and checks their replies per msgID.
 * Google refuses pay before init and login with no keys configured, yet succeeds on logout. None
 * answers start with its channel, refuses login and pay, and reports privacy agreed.
 */
package www.tianji.finalsdk.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import www.tianji.finalsdk.AppFixture;
import www.tianji.finalsdk.config.ProjectConfig;

/** GoogleAdapter and NoneAdapter, built as SdkManager builds them. */
public class OtherAdaptersTest extends AppFixture {

    @Test
    public void googleWithoutKeysFailsLoginAndAnswersByMsgId() throws Exception {
        GoogleAdapter google = new GoogleAdapter(new ProjectConfig.Config("JP", "GOOGLE", "jp_google"));
        // Coming before init, this openPay gets the not-initialised error.
        call(google, "openPay", 1, "{\"productId\":\"p1\"}");
        assertEquals("SDK not initialized", reply(1).getString("error"));

        google.init();
        call(google, "login", 2, "{}");
        assertEquals("No login SDK configured", reply(2).getString("error"));
        call(google, "logout", 3, "{}");
        assertEquals("success", reply(3).getString("result"));
    }

    @Test
    public void noneAnswersStartAndRefusesLoginAndPay() throws Exception {
        NoneAdapter none = new NoneAdapter(new ProjectConfig.Config("", "NONE", "other"));
        none.init();
        call(none, "start", 1, "{}");
        call(none, "login", 2, "{}");
        call(none, "openPay", 3, "{}");
        call(none, "showPrivace", 4, "{}");
        assertEquals("other", reply(1).getString("channel"));
        assertEquals("No SDK login", reply(2).getString("error"));
        assertEquals("No SDK pay", reply(3).getString("error"));
        assertEquals(1, reply(4).getInt("ok"));
    }
}
