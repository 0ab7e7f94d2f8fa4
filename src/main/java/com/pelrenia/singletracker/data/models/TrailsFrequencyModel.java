/*
 * Pairs a count with a name and a thumbnail image string; the constructor leaves stars at 0.
 */
package com.pelrenia.singletracker.data.models;

public class TrailsFrequencyModel extends BaseModel {

    public int count;
    public String name;
    public String thumbnailImg;
    public int stars;

    public TrailsFrequencyModel(int count, String name, String thumbnailImg) {
        this.count = count;
        this.name = name;
        this.thumbnailImg = thumbnailImg;
    }
}
