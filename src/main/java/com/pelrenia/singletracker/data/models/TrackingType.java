/*
 * Kinds of tracking event a TrackingObject can carry.
 */
package com.pelrenia.singletracker.data.models;

public enum TrackingType {
    Moved, Entered, Exited
}
