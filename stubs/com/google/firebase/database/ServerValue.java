// Stand-in for Firebase Realtime Database's ServerValue: placeholders the database resolves when
// it stores a write.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** Becomes the write time in milliseconds since the epoch (a Long). */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
