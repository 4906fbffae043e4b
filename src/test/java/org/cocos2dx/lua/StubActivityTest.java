/*
 * Launches StubActivity and checks that the first child of its content view is a TextView showing
 * the fixed maintenance message.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StubActivityTest {

    @Test
    public void showsTheMaintenanceMessage() {
        StubActivity activity = Robolectric.buildActivity(StubActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The cast fails the test if the first child is not a TextView.
        TextView message = (TextView) content.getChildAt(0);
        assertEquals("Игра находится на техническом обслуживании.", message.getText().toString());
    }
}
