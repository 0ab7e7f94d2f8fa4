/*
 * Fixes formatDist's display bands by example: metres, one decimal below ten kilometres, whole
 * kilometres from ten, and an empty string at the upper limit.
 */
package com.pelrenia.singletracker;

import static org.junit.Assert.assertEquals;

import com.pelrenia.singletracker.helpers.DistanceFormatter;
import org.junit.Test;

/** The distance rule that the trail, ride and POI screens show. */
public class DistanceFormatterTest {

  @Test
  public void metresBelowOneKilometre() {
    assertEquals("437 m", DistanceFormatter.formatDist(437f));
  }

  @Test
  public void oneDecimalBelowTenKilometresTruncated() {
    // 2580 m is 2.58 km; rounding would give 2,6, so 2,5 shows the digit is cut.
    assertEquals("2,5 km", DistanceFormatter.formatDist(2580f));
  }

  @Test
  public void wholeKilometresFromTenAndEmptyAboveTheLimit() {
    assertEquals("12 km", DistanceFormatter.formatDist(12999f));
    assertEquals("", DistanceFormatter.formatDist(1_000_000f));
  }
}
