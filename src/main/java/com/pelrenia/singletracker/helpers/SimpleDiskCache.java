package com.pelrenia.singletracker.helpers;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A disk cache of streams by key, over DiskLruCache. Keys must be DiskLruCache keys
 * ([a-z0-9_-], at most 120 characters). Each entry holds one file.
 */
public class SimpleDiskCache {

    private static final int VALUE_COUNT = 1;

    private final DiskLruCache diskLruCache;

    private SimpleDiskCache(DiskLruCache diskLruCache) {
        this.diskLruCache = diskLruCache;
    }

    public static synchronized SimpleDiskCache open(File dir, int appVersion, long maxSize) throws IOException {
        return new SimpleDiskCache(DiskLruCache.open(dir, appVersion, VALUE_COUNT, maxSize));
    }

    /**
     * The stored stream for the key, or null when the cache has no entry for it.
     */
    public InputStreamEntry getInputStream(String key) throws IOException {
        DiskLruCache.Value value = diskLruCache.get(key);
        if (value == null) {
            return null;
        }
        return new InputStreamEntry(new FileInputStream(value.getFile(0)));
    }

    /**
     * Copies the stream into the entry for the key. The caller closes the stream.
     */
    public void put(String key, InputStream inputStream) throws IOException {
        DiskLruCache.Editor editor = diskLruCache.edit(key);
        if (editor == null) {
            throw new IOException("Entry is being edited: " + key);
        }
        try {
            OutputStream out = new FileOutputStream(editor.getFile(0));
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            editor.commit();
        } finally {
            editor.abortUnlessCommitted();
        }
    }

    public static class InputStreamEntry {
        private final InputStream inputStream;

        InputStreamEntry(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public InputStream getInputStream() {
            return inputStream;
        }
    }
}
