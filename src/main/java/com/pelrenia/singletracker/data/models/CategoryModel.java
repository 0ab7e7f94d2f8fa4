/*
 * Pairs a category id with its decoded bitmap image.
 */
package com.pelrenia.singletracker.data.models;

import android.graphics.Bitmap;

public class CategoryModel {
    public Bitmap bitmap;
    public String id;
}
