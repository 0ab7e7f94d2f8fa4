// Stand-in for Firebase Storage's StorageReference: a file path in the local store kept by the
// FirebaseStorage stand-in; download URLs are file:// URLs of the stored files.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uploads are written synchronously to the local file and come back as an already finished
 * UploadTask, whereas the real reference uploads in the background; a missing object fails
 * getDownloadUrl with FileNotFoundException rather than StorageException, and toString uses a
 * fixed bucket name instead of the app's bucket.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        StringBuilder p = new StringBuilder(path);
        for (String s : childPath.split("/")) {
            if (s.isEmpty() || s.equals(".") || s.equals("..")) {
                continue;
            }
            if (p.length() > 0) {
                p.append('/');
            }
            p.append(s);
        }
        return new StorageReference(storage, p.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    private File file() {
        return new File(storage.rootDir(), path);
    }

    public UploadTask putBytes(byte[] bytes) {
        try {
            File f = file();
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(bytes);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this, bytes.length)));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public UploadTask putFile(Uri uri) {
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
            File f = file();
            f.getParentFile().mkdirs();
            long total = 0;
            try (OutputStream out = new FileOutputStream(f)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this, total)));
        } catch (IOException | SecurityException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        File f = file();
        if (!f.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + getPath()));
        }
        return Tasks.forResult(Uri.fromFile(f));
    }

    @Override
    public String toString() {
        return "gs://singletracker.local/" + path;
    }
}
