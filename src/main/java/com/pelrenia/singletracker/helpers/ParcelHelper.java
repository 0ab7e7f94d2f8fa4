/*
 * Both methods walk the same layout. A map must therefore be read back at the position where it
 * was written, with the value class passed to the reader.
 */
package com.pelrenia.singletracker.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes and reads a map of Parcelables keyed by string: the size (-1 for a null map), then each
 * key and value.
 */
public class ParcelHelper {

    public static <T extends Parcelable> void writeParcelableMap(Parcel dest, int flags, Map<String, T> map) {
        if (map == null) {
            // -1 marks a null map, which reads back as null; an empty map writes 0 and reads back
            // empty.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, T> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public static <T extends Parcelable> Map<String, T> readParcelableMap(Parcel in, Class<T> type) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, T> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // The value class's loader lets the parcel find that class.
            T value = in.readParcelable(type.getClassLoader());
            map.put(key, value);
        }
        return map;
    }
}
