package com.pelrenia.singletracker.data;

/**
 * Shared string keys and analytics thresholds.
 */
public class Constants {
    //AdventureMode
    public static final String adventureModeItem = "AdventureMode Item";

    public static final String adventureMode = "AdventureMode";

    //Analytics constants
    //0-100, where 40 means "If the user goes less than 40%, just treat it as if the user wasn't riding the track (0% track coverage)
    public static final int trailRiddenPercentage = 40;
    //0-100, where 75 means "If the percentage coverage is over 75%, we consider the track completed, else not completed (100% => 0% or 100%).
    public static final int trailCompletedPercentage = 75;

}
