/*
 * Tests SdkReflectInvoker against the live adapter with a local target object. A whitelisted
 * method runs with its JSON arguments converted to its parameter types. Each refused call answers
 * with an error saying why: a missing method name, an unlisted method, a wrong argument count, an
 * argument that cannot be parsed, or no target.
 */
package www.tianji.finalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import www.tianji.finalsdk.adapter.BaseAdapter;

public class SdkReflectInvokerTest extends AppFixture {

    /** An SDK entry object with one whitelisted method. */
    public static class Popups {
        public String shown;

        public void popSingle(int type, int param) {
            shown = type + "/" + param;
        }
    }

    private final Popups popups = new Popups();

    /**
     * Registers the call so its reply can be delivered, then returns that reply's error, or its
     * result when there is no error.
     */
    private String invoke(int msgID, String bundle, Object target) throws Exception {
        CallInfo ci = new CallInfo("invokeSdkApi", msgID, bundle, 1000 + msgID);
        MessageHandler.getInstance().restoreCallInfo(ci);
        SdkReflectInvoker.invoke((BaseAdapter) SdkManager.getInstance().getSDK(), ci, target, null);
        return reply(msgID).optString("error", reply(msgID).getString("result"));
    }

    @Test
    public void whitelistedCallRunsWithItsArgsConverted() throws Exception {
        assertEquals("success", invoke(1, "{\"sdkMethod\":\"popSingle\",\"args\":[\"3\",4.7]}", popups));
        // "3" is parsed to 3 and 4.7 becomes the int 4, giving 3/4.
        assertEquals("3/4", popups.shown);
    }

    @Test
    public void refusedCallsSayWhy() throws Exception {
        assertEquals("sdkMethod is required", invoke(1, "not json", popups));
        assertEquals("sdkMethod not allowed: exit", invoke(2, "{\"sdkMethod\":\"exit\"}", popups));
        assertEquals("args length mismatch, expect 2 got 1",
                invoke(3, "{\"sdkMethod\":\"popSingle\",\"args\":[1]}", popups));
        assertEquals("invalid args: For input string: \"x\"",
                invoke(4, "{\"sdkMethod\":\"popSingle\",\"args\":[\"x\",1]}", popups));
        assertEquals("resolve target failed: no SDK reflect target",
                invoke(5, "{\"sdkMethod\":\"popSingle\",\"args\":[1,2]}", null));
        assertTrue(invoke(6, "{\"sdkMethod\":\"popupList\",\"args\":[\"a\"]}", popups).contains("popupList"));
    }
}
