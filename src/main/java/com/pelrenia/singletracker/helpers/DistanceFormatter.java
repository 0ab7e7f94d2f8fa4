/*
 * Turns a distance in metres into a short label, with a comma as the decimal separator and an
 * empty string above 999999.
 */
package com.pelrenia.singletracker.helpers;

public abstract class DistanceFormatter {

    public static String formatDist(final float dist){
        String formattedDist = "";

        if(dist > 999999){
            return formattedDist;
        }else if(dist < 1000){
            formattedDist = (int)dist+" m";
        }else if(dist < 10000){
            // From 1000 to 9999 the label keeps one truncated decimal. For example, 2345 becomes
            // 2.345, with intPart 2 and decPart (int)23.45 % 10 = 3, giving "2,3 km".
            formattedDist = formatDec(dist/1000, 1 )+" km";
        }else {
            formattedDist = ((int) (dist/1000))+" km";
        }
            return formattedDist;
    }

    // Format decimal places
    private static String formatDec(final float val, final int dec){
        int pow = (int) Math.pow(10,dec);
        int intPart = (int) val;
        int decPart = (int) Math.abs(val*pow) % pow;

        return  intPart + ","+decPart;

    }
}
