/*
 * Shows a single-line native text field pinned to the bottom of the current game activity, lifts
 * it above the soft keyboard while typing, and reports edits back to Lua. show and hide hop onto
 * the UI thread, where ensureViews builds the divider, bar and EditText once per activity and adds
 * them to the decor view. A global-layout listener then keeps the bar above the keyboard. Text
 * changes, the Done key and loss of focus after a grace period each send a JSON event to one Lua
 * global function on the GL thread. All state lives in static fields shared by every call.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * 底部悬浮输入条，用 native EditText 实现，输入过程中吸在键盘上方。
 */
public class FloatingInputBar {
    /**
     * Name of the Lua global function that receives every event as a JSON string with "event" and
     * "text" keys.
     */
    private static final String LUA_CALLBACK = "__floatingInputNativeCallback";

    // 条高度：48dp。
    private static final int BAR_HEIGHT_DP = 48;

    private static LinearLayout barContainer;
    private static EditText editText;
    private static View topDivider;
    /**
     * Zero means no limit. Written by show on the caller's thread and read by the text watcher on
     * the UI thread.
     */
    private static int maxLength = 0;
    private static boolean showing = false;
    // 刚 show 出来的瞬间，键盘还没切换到位，EditText 会闪一下失焦。
    // 在这段宽限期内屏蔽 onFocusChange 触发的 dismiss，避免输入条秒关。
    private static boolean allowFocusDismiss = false;
    // Counts shows, so that only the latest show's delayed task ends the grace period.
    private static int showCount = 0;

    private static ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public static void show(final String initialText, final String placeholder, final int maxLen) {
        final Activity activity = AppActivity.getInstance();
        if (activity == null) return;
        // Zero or negative lengths turn the limit off. This is set before the UI work is posted,
        // so it already applies to the text filled in below.
        maxLength = maxLen > 0 ? maxLen : 0;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ensureViews(activity);

                editText.setHint(placeholder != null ? placeholder : "");
                editText.setText(initialText != null ? initialText : "");
                // Puts the cursor after the prefilled text so typing appends to it.
                editText.setSelection(editText.getText().length());

                barContainer.setVisibility(View.VISIBLE);
                if (topDivider != null) topDivider.setVisibility(View.VISIBLE);
                showing = true;
                allowFocusDismiss = false;
                // The delayed task below captures this number. If show runs again within 350 ms,
                // only the newest task matches showCount and ends the grace period.
                final int thisShow = ++showCount;

                attachKeyboardListener(activity);

                // Focus has to be on the field before showSoftInput, or the keyboard request has
                // no focused view to attach to.
                editText.requestFocus();
                showKeyboard(editText);

                // 350ms 后才放开 onFocusChange 触发的自动关闭，
                // 覆盖键盘从隐藏到完全弹起的过渡。
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (thisShow == showCount) allowFocusDismiss = true;
                    }
                }, 350);
            }
        });
    }

    public static void hide() {
        final Activity activity = AppActivity.getInstance();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissInternal(activity, true);
            }
        });
    }

    private static void ensureViews(final Activity activity) {
        // Views are built once per activity and reused, so later shows only refill the text and
        // hint. A new activity (for example after a configuration change) gets its own views and
        // keyboard listener.
        if (barContainer != null && barContainer.getContext() == activity) return;
        // Clearing this makes attachKeyboardListener register a fresh listener on the new
        // activity's decor view. The old listener stays on the old view.
        keyboardListener = null;

        float density = activity.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding, e.g. 48 dp at density 2.75 gives 132 + 0.5, which
        // is cast to 132 px.
        int barHeight = (int) (BAR_HEIGHT_DP * density + 0.5f);

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        // 条上边缘的细分隔线。
        topDivider = new View(activity);
        topDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        FrameLayout.LayoutParams topDividerLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (1 * density));
        topDividerLp.gravity = Gravity.BOTTOM;
        decorView.addView(topDivider, topDividerLp);
        topDivider.setVisibility(View.GONE);

        barContainer = new LinearLayout(activity);
        barContainer.setOrientation(LinearLayout.HORIZONTAL);
        barContainer.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        barContainer.setBackground(bg);
        int barPadH = (int) (12 * density);
        barContainer.setPadding(barPadH, 0, barPadH, 0);
        barContainer.setElevation(8 * density);

        editText = new EditText(activity);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.parseColor("#5E3C3C"));
        editText.setHintTextColor(Color.parseColor("#DEDAF1"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Zero width with weight 1 lets the field take all width left inside the bar's horizontal
        // padding.
        LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        barContainer.addView(editText, elp);

        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Deleting the excess fires afterTextChanged again with the shortened text, and
                // that nested call sends the "change" event. Returning here stops a second event
                // for the over-long text. For example, a limit of 10 and a paste that makes 13
                // characters cut it back to 10 and send one event.
                if (maxLength > 0 && s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                    return;
                }
                notifyLua("change", s.toString());
            }
        });

        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismissInternal(activity, true);
                return true;
            }
            return false;
        });

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus loss only closes the bar while it is showing and after the 350 ms grace
            // period, so the brief blur while the keyboard appears does not close it.
            if (!hasFocus && showing && allowFocusDismiss) {
                dismissInternal(activity, true);
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                barHeight);
        lp.gravity = Gravity.BOTTOM;
        decorView.addView(barContainer, lp);
        barContainer.setVisibility(View.GONE);
    }

    private static void attachKeyboardListener(final Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        // The listener is added once per activity and never removed. Later shows only reposition
        // the bar.
        if (keyboardListener != null) {
            // 上一轮监听已经在，只需定位一次即可
            updateBarPosition(rootView);
            return;
        }
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateBarPosition(rootView);
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        updateBarPosition(rootView);
    }

    private static void updateBarPosition(View rootView) {
        // Layout passes also happen while the bar is hidden, and these are ignored.
        if (barContainer == null || barContainer.getVisibility() != View.VISIBLE) return;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // The part of the root view below the visible frame counts as covered, e.g. a root height
        // of 2000 with a visible bottom of 1200 gives 800.
        int keyboardHeight = screenHeight - r.bottom;

        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) barContainer.getLayoutParams();
        FrameLayout.LayoutParams dlp = topDivider != null
                ? (FrameLayout.LayoutParams) topDivider.getLayoutParams()
                : null;
        // 被遮挡高度超过 12% 屏高才视为键盘弹出，否则贴底。
        int margin = keyboardHeight > screenHeight * 0.12f ? keyboardHeight : 0;
        lp.bottomMargin = margin;
        barContainer.setLayoutParams(lp);
        if (dlp != null && topDivider != null) {
            // The divider sits right on top of the bar, so its offset is the bar's margin plus the
            // bar's height.
            dlp.bottomMargin = margin + barContainer.getLayoutParams().height;
            topDivider.setLayoutParams(dlp);
        }
    }

    private static void showKeyboard(EditText et) {
        InputMethodManager imm =
                (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    private static void hideKeyboard(Activity activity) {
        if (editText == null) return;
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Clearing focus fires the focus listener. dismissInternal has already set showing to
        // false, so that callback does not dismiss a second time.
        editText.clearFocus();
    }

    private static void dismissInternal(Activity activity, boolean notifyLua) {
        // Makes repeated hide, Done or blur calls on an already hidden bar do nothing, so Lua gets
        // no duplicate "dismiss" events.
        if (!showing && barContainer != null && barContainer.getVisibility() != View.VISIBLE) return;
        // These flags are cleared before hideKeyboard, whose clearFocus would otherwise re-enter
        // this method through the focus listener.
        showing = false;
        allowFocusDismiss = false;
        hideKeyboard(activity);
        if (barContainer != null) barContainer.setVisibility(View.GONE);
        if (topDivider != null) topDivider.setVisibility(View.GONE);
        if (notifyLua && editText != null) {
            // The "dismiss" event carries the final text, so Lua can read the result without
            // tracking every change.
            notifyLua("dismiss", editText.getText().toString());
        }
    }

    private static void notifyLua(String event, String text) {
        try {
            // The payload is built on the calling thread and handed to the GL thread, where the
            // Lua bridge is called. JSON errors are only printed.
            JSONObject json = new JSONObject();
            json.put("event", event);
            json.put("text", text != null ? text : "");
            final String payload = json.toString();
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_CALLBACK, payload);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
