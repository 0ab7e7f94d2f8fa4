// Stand-in for RxPermissions 0.8 (com.tbruyelle.rxpermissions, RxJava 1), not served: asks Android
// for runtime permissions through ShadowActivity and emits whether all were granted.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    private static RxPermissions instance;
    private final Context context;
    private final Map<String, ReplaySubject<Boolean>> asked = new HashMap<>();

    RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        if (instance == null) instance = new RxPermissions(context.getApplicationContext());
        return instance;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true once every permission is granted, false if any is refused. */
    public Observable<Boolean> request(String... permissions) {
        List<Observable<Boolean>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(true));
                continue;
            }
            ReplaySubject<Boolean> subject = asked.get(permission);
            if (subject == null) {
                subject = ReplaySubject.create();
                asked.put(permission, subject);
                toAsk.add(permission);
            }
            answers.add(subject);
        }
        // The permission screen opens here, as soon as request is called, even if nothing ever
        // subscribes; in the library the request runs only when the returned Observable is
        // subscribed to.
        if (!toAsk.isEmpty()) {
            Intent intent = new Intent(context, ShadowActivity.class)
                    .putExtra("permissions", toAsk.toArray(new String[0]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return Observable.merge(answers).toList()
                .map(granted -> !granted.contains(false));
    }

    void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Boolean> subject = asked.remove(permissions[i]);
            if (subject == null) continue;
            subject.onNext(grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED);
            subject.onCompleted();
        }
    }
}
