// Stand-in for the Facebook Android SDK (com.facebook:facebook-core): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook;

/** Receives the outcome of a Facebook operation such as a log-in. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
