// Stand-in for Firebase Realtime Database's GenericTypeIndicator: subclass it anonymously to read
// a generic type (e.g. Map<String, Model>) from a DataSnapshot.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
