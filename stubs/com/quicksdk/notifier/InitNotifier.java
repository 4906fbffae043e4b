package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK channel SDK's init notifier (not rebuilt here).
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String error, String msg);
}
