package com.pelrenia.singletracker.data.models;

/**
 * Object to hold data for the app Stats.
 */
public class StatItem {
    public String name;
    public String value;

    /**
     * Both name and value are strings, so numbers arrive already formatted.
     */
    public StatItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
