// Stand-in for Firebase Performance Monitoring's com.google.firebase.perf.network.FirebasePerfOkHttpClient.
// The served firebase-perf 22.0.5 cannot join this build: its closure needs firebase-common 22
// (the other Firebase SDKs here need 20.x), appcompat 1.7.1 (newer than aapt v1 can compile) and
// Kotlin 2 classes. The calls run as OkHttp's own; no traces are recorded (no Firebase server here).
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
