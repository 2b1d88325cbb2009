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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection to Google Play services for the APIs added to it. In the stand-in a connection
 * always succeeds: connect() connects each API's client and then calls onConnected, posted on the
 * main looper as the real one calls back later. disconnect() disconnects the APIs' clients (for
 * LocationServices.API that ends the location updates requested through this client).
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener) {
            this.context = context;
            connectionCallbacks.add(connectedListener);
            // The stand-in's connection never fails, so connectionFailedListener is never called.
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, connectionCallbacks);
        }
    }

    private final Context context;
    private final Map<Api, Api.Client> clients = new LinkedHashMap<>();
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Context context, List<Api> apis, List<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        for (Api api : apis) {
            clients.put(api, api.getClientBuilder().buildClient(context));
        }
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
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
                for (Api.Client client : clients.values()) {
                    client.connect();
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        if (connected) {
            connected = false;
            for (Api.Client client : clients.values()) {
                client.disconnect();
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** The client of an API added to this GoogleApiClient; used by the APIs' stand-ins. */
    public Api.Client getClient(Api api) {
        Api.Client client = clients.get(api);
        if (client == null) {
            throw new IllegalArgumentException("GoogleApiClient is not configured to use " + api.getName());
        }
        return client;
    }
}
