package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK channel SDK's logout notifier (not rebuilt here).
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String error, String msg);
}
