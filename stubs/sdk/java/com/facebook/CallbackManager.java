// Stand-in for the Facebook Android SDK (com.facebook:facebook-core): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to Facebook callbacks. The stand-in starts no Facebook activity: the
 * LoginManager stand-in delivers a log-in outcome to the registered callback itself, posted on the
 * main looper, so there is never a result to route here and onActivityResult answers false.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
