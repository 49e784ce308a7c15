package com.lorbevik.applock.Iterface;

/**
 * Calls from the pattern and PIN fragments to the screen that holds them.
 */
public interface IOnPassWordCallBack {
    void onPwdCorrect();

    void onPwdError();

    void onErrorToMore();

    void onEnterConfirmState();
}
