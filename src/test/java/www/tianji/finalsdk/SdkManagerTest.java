/*
 * Drives SdkManager the way Lua does, through MessageHandler's entry, for the project this build
 * selects. Each call's Lua function gets exactly one reply, and unknown names come back as errors
 * naming the function. start returns the project's start values, and the project info, region and
 * language match that project.
 */
package www.tianji.finalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SdkManagerTest extends AppFixture {

    @Test
    public void luaCallGoesToTheAdapterAndIsAnsweredOnceToItsFunction() throws Exception {
        lua("paySuccessNotify", 7, "{}");
        assertEquals("success", reply(7).getString("result"));
        // This second reply for msgID 7 is dropped because the first reply already removed the
        // waiting call, so Lua still has only one.
        MessageHandler.getInstance().callbackToLua(7, "{\"late\":1}");
        assertEquals(1, luaGot(7).size());
    }

    @Test
    public void unknownCallIsNotImplemented() throws Exception {
        lua("flyToMoon", 8, "{}");
        assertEquals("Method not implemented: flyToMoon", reply(8).getString("error"));
    }

    @Test
    public void startGivesTheProjectsStartValues() throws Exception {
        lua("start", 1, "{}");
        JSONObject start = reply(1);
        assertEquals("success", start.getString("result"));
        assertEquals("quick_huna", start.getString("channel"));
        // The expected version is the build's version name, so it moves with the build.
        assertEquals("2.1.1", start.getString("version"));
        assertEquals("127.0.0.1", start.getString("network"));
        assertEquals("1", start.getString("sdkLogin"));
        assertTrue(start.has("mode"));
    }

    @Test
    public void projectInfoRegionAndLanguage() throws Exception {
        JSONObject info = new JSONObject(SdkManager.getInstance().getProjectInfo());
        assertEquals("cn_quick_huna_tk", info.getString("projectId"));
        assertEquals("QUICK", info.getString("mainSDK"));
        assertEquals("quick_huna", info.getString("channelId"));
        assertEquals("CN", SdkManager.getInstance().getRegion());
        assertEquals("cn", SdkManager.getInstance().getLanguage());
    }
}
