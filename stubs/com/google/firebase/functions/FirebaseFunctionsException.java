// Stand-in for Cloud Functions' FirebaseFunctionsException: how a callable fails (a code, a
// message and optional details for the user).
package com.google.firebase.functions;

public class FirebaseFunctionsException extends Exception {

    public enum Code {
        INVALID_ARGUMENT,
        NOT_FOUND,
        FAILED_PRECONDITION,
        INTERNAL,
        UNAUTHENTICATED
    }

    private final Code code;
    private final Object details;

    public FirebaseFunctionsException(String message, Code code, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public Code getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }
}
