package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the QuickSDK channel SDK's billing (not rebuilt here). A pay is answered later on
 * the main looper, unpaid unless a test's own call set paid; then with an SDK order id of its own.
 * It keeps the last order and role handed in.
 */
public class Payment {
    private static final Payment instance = new Payment();

    /** Set only by a test. */
    public boolean paid;
    public OrderInfo order;
    public GameRoleInfo role;
    private int orders;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
        this.order = order;
        this.role = role;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                QuickSDK.getInstance().payNotifier.onSuccess("QK" + (++orders), order.cpOrderID, order.extrasParams);
            } else {
                QuickSDK.getInstance().payNotifier.onFailed(order.cpOrderID, "unpaid", "the order was not paid");
            }
        });
    }
}
