// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform): no package registry serves it and
// no LinkedIn app or server is reachable here, so this small local version takes their place.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

/** Receives the outcome of LISessionManager.init. */
public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
