package com.sdk.mysdklibrary.interfaces;

/**
 * Stand-in for the MyZTai SDK's pay callback (not rebuilt here).
 */
public interface PayCallBack {
    void payFinish();

    void payFail(String error);
}
