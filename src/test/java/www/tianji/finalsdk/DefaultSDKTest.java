/*
 * Checks that DefaultSDK dispatches a call by its function name. Known names get their normal
 * replies and an unknown name gets a not-implemented error, each read as the single reply for its
 * msgID.
 */
package www.tianji.finalsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DefaultSDKTest extends AppFixture {

    @Test
    public void handleCallRunsTheMethodOfThatName() throws Exception {
        DefaultSDK sdk = new DefaultSDK(activity);
        call(sdk, "login", 1, "{}");
        call(sdk, "getClipboard", 2, "{}");
        call(sdk, "flyToMoon", 3, "{}");
        assertEquals("Login success", reply(1).getString("msg"));
        assertEquals("", reply(2).getString("content"));
        assertEquals("Method not implemented", reply(3).getString("error"));
    }
}
