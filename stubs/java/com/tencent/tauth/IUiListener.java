package com.tencent.tauth;

/**
 * Stand-in for QQ Connect's IUiListener (com.tencent.tauth): the outcome of Tencent.login, handed
 * over by Tencent.onActivityResultData.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onCancel();

    void onError(UiError error);
}
