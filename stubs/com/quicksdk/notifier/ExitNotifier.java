package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK channel SDK's exit notifier (not rebuilt here).
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String error, String msg);
}
