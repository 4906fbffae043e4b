/*
 * Full-screen activity that shows only a centered white Russian notice saying the game is under
 * technical maintenance, on a dark background, with no other interaction.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class StubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("Игра находится на техническом обслуживании.");
        tv.setTextSize(24);
        tv.setTextColor(0xFFFFFFFF);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor("#1a1a2e"));
        setContentView(tv);
    }
}
