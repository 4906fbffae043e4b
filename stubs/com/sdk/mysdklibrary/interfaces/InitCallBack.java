package com.sdk.mysdklibrary.interfaces;

/**
 * Stand-in for the MyZTai SDK's init callback (not rebuilt here).
 */
public interface InitCallBack {
    void initSuccess(boolean isSuc, String msg);
}
