package com.pelrenia.singletracker.data.models;

/**
 * An area the track list can be limited to (TracksListFragment.selectedArea).
 */
public class AreaModel extends BaseModel {
}
