package www.tianji.finalsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.sdk.mysdklibrary.MySdkApi;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as Android does (AppActivity, which builds the project's adapter) and talks to
 * it as Lua does: calls go in through MessageHandler's entry, and replies are read from what the
 * engine's bridge handed to Lua.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() throws Exception {
        // Static state outlives a test in Robolectric: the game starts anew each time.
        Field sdkManager = SdkManager.class.getDeclaredField("instance");
        sdkManager.setAccessible(true);
        sdkManager.set(null, null);
        User.getInstance().signedIn = null;
        Payment.getInstance().paid = false;
        Sdk.getInstance().lifecycle.clear();
        MySdkApi.signedIn = null;
        MySdkApi.paid = false;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** Lua's call through the engine's bridge; the call's Lua function is 1000 + msgID. */
    protected static void lua(String funcName, int msgID, String bundle) {
        MessageHandler.callFromLua(funcName, msgID, bundle, 1000 + msgID);
    }

    /** A call handed straight to an adapter built as SdkManager builds one. */
    protected static void call(Object sdk, String funcName, int msgID, String bundle) {
        CallInfo ci = new CallInfo(funcName, msgID, bundle, 1000 + msgID);
        MessageHandler.getInstance().restoreCallInfo(ci);
        if (sdk instanceof ISDK) {
            ((ISDK) sdk).handleCall(ci);
        } else {
            ((www.tianji.finalsdk.adapter.IUniversalSDK) sdk).handleCall(ci);
        }
    }

    /** Runs what is waiting on the main looper, such as an SDK's later answer. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Everything Lua's function of that call got, oldest first. */
    protected static List<String> luaGot(int msgID) {
        return luaGot("function " + (1000 + msgID));
    }

    protected static List<String> luaGot(String luaFunction) {
        String prefix = luaFunction + " <- ";
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (item.msg.startsWith(prefix)) {
                got.add(item.msg.substring(prefix.length()));
            }
        }
        return got;
    }

    /** The one reply Lua got for that call. */
    protected static JSONObject reply(int msgID) throws Exception {
        List<String> got = luaGot(msgID);
        if (got.size() != 1) {
            throw new AssertionError("Lua got " + got.size() + " replies for msgID " + msgID + ": " + got);
        }
        return new JSONObject(got.get(0));
    }
}
