// Stand-in for the Facebook SDK (not served): log-in outcome callbacks.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
