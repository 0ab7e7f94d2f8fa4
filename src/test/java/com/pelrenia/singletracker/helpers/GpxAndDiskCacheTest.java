/*
 * Two Robolectric tests on helper classes. The first feeds a small GPX document through
 * GPXInfo.loadGpxData and checks which positions come out and in what order. The second stores
 * bytes in a SimpleDiskCache opened on a temporary directory and reads them back.
 */
package com.pelrenia.singletracker.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpxAndDiskCacheTest {

    @Test
    public void gpxGivesTrackRouteAndWayPointsInOrderAndSkipsPointsWithoutCoordinates() {
        // One waypoint, three track points and one route point. The middle track point has a
        // non-numeric latitude and is skipped, which leaves four positions: the waypoint, the two
        // good track points, then the route point.
        String gpx = "<?xml version=\"1.0\"?><gpx><wpt lat=\"1.5\" lon=\"2.5\"/>"
                + "<trk><trkseg><trkpt lat=\"55.1\" lon=\"12.2\"><ele>3</ele></trkpt><trkpt lat=\"x\" lon=\"1\"/>"
                + "<trkpt lat=\"55.2\" lon=\"12.3\"/></trkseg></trk><rte><rtept lat=\"-1\" lon=\"-2\"/></rte></gpx>";
        // toBlocking().single() waits for the observable and fails unless it emits exactly one
        // GPXInfo.
        GPXInfo info = GPXInfo.loadGpxData(new ByteArrayInputStream(gpx.getBytes(StandardCharsets.UTF_8)))
                .toBlocking().single();
        assertEquals(4, info.getMapPositions().size());
        assertEquals(55.1, info.getMapPositions().get(1).latitude, 1e-9);
        assertEquals(-2.0, info.getMapPositions().get(3).longitude, 1e-9);
    }

    @Test
    public void diskCacheMissesUntilPutThenServesTheStoredBytes() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        SimpleDiskCache cache = SimpleDiskCache.open(dir, 1, 1024 * 1024);
        // A key that was never put must come back as null, not as an empty entry.
        assertNull(cache.getInputStream("abc123"));
        cache.put("abc123", new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)));
        try (Scanner s = new Scanner(cache.getInputStream("abc123").getInputStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole stream as one token, so the stored
            // bytes are compared in full.
            assertEquals("hello", s.useDelimiter("\\A").next());
        }
    }
}
