// Stand-in for Google Play services base (com.google.android.gms:play-services-base): there is no
// Google Play services app here to connect to, so this small local version takes its place. The
// classes this one uses from play-services-basement and play-services-tasks (ConnectionResult,
// Status, Task, ...) are the real ones, which firebase-messaging brings in.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to Google Play services for the APIs added to it. In the stand-in a connection
 * always succeeds: connect() calls onConnected, posted on the main looper as the real one calls
 * back later. disconnect() ends what was started through this client (the location updates).
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final ConnectionCallbacks connectedListener;

        public Builder(Context context, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener) {
            this.context = context;
            this.connectedListener = connectedListener;
            // The stand-in's connection never fails, so connectionFailedListener is never called.
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, connectedListener);
        }
    }

    private final Context context;
    private final List<Runnable> onDisconnect = new ArrayList<>();
    private final ConnectionCallbacks connectedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Context context, ConnectionCallbacks connectedListener) {
        this.context = context;
        this.connectedListener = connectedListener;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return; // disconnected before the connection completed
                }
                connecting = false;
                connected = true;
                connectedListener.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        if (connected) {
            connected = false;
            for (Runnable action : onDisconnect) {
                action.run();
            }
            onDisconnect.clear();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** Runs the action when this client disconnects; used by the APIs' stand-ins. */
    public void onDisconnect(Runnable action) {
        onDisconnect.add(action);
    }
}
