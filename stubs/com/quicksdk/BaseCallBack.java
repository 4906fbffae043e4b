package com.quicksdk;

/**
 * Stand-in for the QuickSDK channel SDK's generic callback (not rebuilt here).
 */
public interface BaseCallBack {
    void onSuccess(Object... obj);

    void onFailed(Object... obj);
}
