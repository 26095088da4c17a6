package com.facebook;

/**
 * Stand-in for Facebook's FacebookCallback: how an operation's outcome is reported.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
