package com.pelrenia.singletracker.helpers

import android.util.Xml
import com.google.android.gms.maps.model.LatLng
import org.xmlpull.v1.XmlPullParser
import rx.Observable
import java.io.InputStream

/**
 * The points of a GPX file: track points, route points and waypoints in file order.
 */
class GPXInfo(val mapPositions: List<LatLng>) {

    companion object {
        private val POINT_TAGS = setOf("trkpt", "rtept", "wpt")

        /**
         * Parses the stream when subscribed and closes it. Emits one GPXInfo, or an error when the
         * stream is not readable XML.
         */
        @JvmStatic
        fun loadGpxData(inputStream: InputStream): Observable<GPXInfo> {
            return Observable.fromCallable {
                inputStream.use { stream ->
                    val parser = Xml.newPullParser()
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    parser.setInput(stream, null)
                    val positions = ArrayList<LatLng>()
                    while (parser.next() != XmlPullParser.END_DOCUMENT) {
                        if (parser.eventType == XmlPullParser.START_TAG && parser.name in POINT_TAGS) {
                            val lat = parser.getAttributeValue(null, "lat")?.toDoubleOrNull()
                            val lon = parser.getAttributeValue(null, "lon")?.toDoubleOrNull()
                            if (lat != null && lon != null) {
                                positions.add(LatLng(lat, lon))
                            }
                        }
                    }
                    GPXInfo(positions)
                }
            }
        }
    }
}
