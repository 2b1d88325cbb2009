// Stand-in for Google Play services base (com.google.android.gms:play-services-base): there is no
// Google Play services app here to connect to, so this small local version takes its place. The
// classes this one uses from play-services-basement and play-services-tasks (ConnectionResult,
// Status, Task, ...) are the real ones, which firebase-messaging brings in.
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * One API that a GoogleApiClient can use, such as LocationServices.API. Each client that adds the
 * API gets its own Api.Client, connected and disconnected with it.
 */
public final class Api {

    /** The part of an API that lives as long as one GoogleApiClient connection. */
    public interface Client {
        void connect();

        void disconnect();
    }

    public interface ClientBuilder {
        Client buildClient(Context context);
    }

    private final String name;
    private final ClientBuilder clientBuilder;

    public Api(String name, ClientBuilder clientBuilder) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public String getName() {
        return name;
    }

    ClientBuilder getClientBuilder() {
        return clientBuilder;
    }
}
