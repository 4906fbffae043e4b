/*
 * Tests the floating input bar through its static show and hide. The bar's EditText is found by
 * walking the activity's view tree, and the events the bar sent to Lua are read from the bridge
 * log as "event text" strings in arrival order. The first test checks the hint, focus, a
 * five-character limit, change events, and that each opening ends with exactly one dismiss,
 * whether closed by the done action, focus loss or hide. The second checks that the bar opens on a
 * recreated activity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import www.tianji.finalsdk.AppFixture;

/** The bar as Lua opens it; its events go to Lua's global __floatingInputNativeCallback. */
public class FloatingInputBarTest extends AppFixture {

    /**
     * Events pile up over the whole test, so callers index into or slice the full list rather than
     * reading only the new ones.
     */
    private List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        for (String got : luaGot("__floatingInputNativeCallback")) {
            JSONObject event = new JSONObject(got);
            events.add(event.getString("event") + " " + event.getString("text"));
        }
        return events;
    }

    /**
     * Depth-first search that returns the first EditText met, or null when the tree has none.
     */
    private EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void barSendsChangesAndOneDismissEachTime() throws Exception {
        FloatingInputBar.show("hi", "name", 5);
        EditText input = findEditText(activity.getWindow().getDecorView());
        View bar = (View) input.getParent();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("name", input.getHint().toString());
        assertTrue(input.hasFocus());

        input.setText("abcdefgh");
        // show was given 5 as the limit, so the eight typed characters are cut to abcde.
        assertEquals("abcde", input.getText().toString());
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        FloatingInputBar.hide();
        assertEquals(View.GONE, bar.getVisibility());
        // Opening with hi sends it as a change, and the done action plus hide together give a
        // single dismiss.
        assertEquals(List.of("change hi", "change abcde", "dismiss abcde"), events());

        FloatingInputBar.show("", "", 0);
        FloatingInputBar.hide();
        // The first opening left three events, and the empty one adds change at index 3 and
        // dismiss at index 4.
        assertEquals("dismiss ", events().get(4));

        FloatingInputBar.show("x", "", 0);
        // The open bar lays the window out again every frame, so the looper never idles: step it
        // past the bar's focus grace period.
        long graceEnds = SystemClock.uptimeMillis() + 400;
        while (SystemClock.uptimeMillis() < graceEnds) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        input.clearFocus();
        FloatingInputBar.hide();
        assertEquals(List.of("change x", "dismiss x"), events().subList(5, 7));
        assertEquals(7, events().size());
    }

    @Test
    public void barOpensOnTheActivityMadeAnew() {
        FloatingInputBar.show("", "", 0);
        FloatingInputBar.hide();
        activity = controller.recreate().get();

        FloatingInputBar.show("again", "", 0);
        EditText input = findEditText(activity.getWindow().getDecorView());
        assertEquals("again", input.getText().toString());
        assertEquals(View.VISIBLE, ((View) input.getParent()).getVisibility());
        FloatingInputBar.hide();
    }
}
