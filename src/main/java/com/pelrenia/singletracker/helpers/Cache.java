/*
 * Disk-backed cache for content fetched by URL, exposed as an RxJava Observable. fetch hashes the
 * URL into a disk key and serves a stored entry if one exists. Otherwise it downloads the body
 * with OkHttp, writes it to the disk cache and reopens it from disk, so a successful result is
 * always read from disk. Each emitted CacheItem carries that stream and an origin code. The shared
 * disk cache is opened once, in a static initializer, against the application cache directory. The
 * work runs on the io scheduler and results arrive on the main thread.
 */
package com.pelrenia.singletracker.helpers;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.pelrenia.singletracker.SingleTrackerApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class Cache {

    /**
     * Pairs a readable stream with where it came from. The stream is handed to the caller, and
     * this class does not close it.
     */
    public static class CacheItem {
        public static final int ORIGIN_FROM_NETWORK = 0;
        public static final int ORIGIN_FROM_DISK = 1;
        public static final int ORIGIN_ERROR = 2;

        private InputStream mInputStream;

        private int mOrigin;

        public CacheItem(InputStream inputStream, int origin) {
            mInputStream = inputStream;
            mOrigin = origin;
        }

        public InputStream getInputStream() {
            return mInputStream;
        }

        public int getOrigin() {
            return mOrigin;
        }
    }

    /**
     * Null if opening failed. fetch would then throw inside the Observable, and that error reaches
     * the subscriber through onError.
     */
    private static SimpleDiskCache simpleDiskCache;

    static {
        try {
            int DISK_CACHE_VERSION = 1;


            // The size cap is 50 * 1024 * 1024 = 52,428,800 bytes.
            simpleDiskCache = SimpleDiskCache.open(SingleTrackerApplication.getInstance().getCacheDir(), DISK_CACHE_VERSION,
                    50 * 1024 * 1024);
        } catch (Exception e) {
            Timber.e(e, "Exception in SimpleDiskCache");
        }
    }

    public static Observable<CacheItem> fetch(final String key) {
        if (key != null) {

            // The disk key is the hex form of String.hashCode. For example, a hash of 255 gives
            // "ff", and any negative hash gives eight hex digits. URLs with equal hashes map to
            // the same entry.
            final String hashedKey = Integer.toHexString(key.hashCode());

            return Observable.create(
                    new Observable.OnSubscribe<CacheItem>() {
                        @Override
                        public void call(Subscriber<? super CacheItem> subscriber) {
                            try {
                                // A null entry means nothing is stored under this key, which leads
                                // to a download.
                                SimpleDiskCache.InputStreamEntry edit = simpleDiskCache.getInputStream(hashedKey);

                                if (edit == null) {
                                    URL url = new URL(key);

                                    // A new client is built for each miss. The call goes through
                                    // the Firebase Performance wrapper, which records network
                                    // metrics for it.
                                    OkHttpClient client = new OkHttpClient();

                                    Request request = new Request.Builder()
                                            .url(url)
                                            .build();

                                    Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                                    if (response.isSuccessful()) {

                                        InputStream inputStream = response.body().byteStream();

                                        // The body is streamed into the disk cache and then
                                        // closed. The caller gets a fresh stream reopened from
                                        // disk rather than the single-use network stream.
                                        simpleDiskCache.put(hashedKey, inputStream);
                                        inputStream.close();

                                        subscriber.onNext(new CacheItem(
                                                new BufferedInputStream(simpleDiskCache.getInputStream(hashedKey).getInputStream()),
                                                CacheItem.ORIGIN_FROM_NETWORK
                                        ));
                                    } else {
                                        Timber.d("Key failed: " + key);
                                        // A non-success status ends the stream with an IOException
                                        // naming the code. The early return keeps onCompleted from
                                        // also being sent.
                                        subscriber.onError(new IOException("HTTP " + response.code() + " for key: " + key));
                                        response.close();
                                        return;
                                    }
                                } else {
                                    subscriber.onNext(new CacheItem(
                                            new BufferedInputStream(edit.getInputStream()),
                                            CacheItem.ORIGIN_FROM_DISK
                                    ));
                                }

                                subscriber.onCompleted();
                            } catch (Exception e) {
                                // Any failure, such as a malformed URL, a network error or a null
                                // cache, is delivered to onError rather than thrown to the caller.
                                subscriber.onError(e);
                            }
                        }
                    }
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Logs every error before the subscriber sees it, including the
                            // HTTP-status path.
                            Timber.e(throwable, "Error caught in Cache.java");
                        }
                    });
        } else {
            // A null key fails at once, with no disk or network access.
            return Observable.error(new NullPointerException("key is null"));
        }
    }

}
