package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK channel SDK's pay notifier (not rebuilt here).
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String error, String msg);
}
