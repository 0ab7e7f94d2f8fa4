package com.pelrenia.singletracker.helpers;

/**
 * Notifies when Strava authorization has completed or failed.
 */

public interface StravaAuthCompletionListener {
    void onComplete();
    /**
     * Called instead of onComplete when authorization fails, with a message describing why.
     */
    void onError(String message);
}
