package com.sdk.mysdklibrary.interfaces;

/**
 * Stand-in for the MyZTai SDK's login callback (not rebuilt here); the SDK's own logout arrives
 * here too.
 */
public interface LoginCallBack {
    void loginSuccess(String uid, String session, String acctype, String userName);

    void loginFail(String error);

    void LogoutSuccess();
}
