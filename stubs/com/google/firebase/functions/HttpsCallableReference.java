// Stand-in for Cloud Functions' HttpsCallableReference: calls one callable of CallableServer,
// passing the data as JSON-like values, with the signed-in user's uid.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Runs the callable in-process via CallableServer and returns an already finished Task, where the
 * real reference calls the function over HTTPS asynchronously.
 */
public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        return call(null);
    }

    public Task<HttpsCallableResult> call(Object data) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        try {
            Object payload;
            try {
                payload = CallableServer.plain(data);
            } catch (IllegalArgumentException e) {
                throw new FirebaseFunctionsException(e.getMessage(), FirebaseFunctionsException.Code.INVALID_ARGUMENT, null);
            }
            return Tasks.forResult(new HttpsCallableResult(CallableServer.call(name, user == null ? null : user.getUid(), payload)));
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        }
    }
}
