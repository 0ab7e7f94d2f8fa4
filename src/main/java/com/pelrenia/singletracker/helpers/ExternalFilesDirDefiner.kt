package com.pelrenia.singletracker.helpers

import ch.qos.logback.core.PropertyDefinerBase
import ch.qos.logback.core.android.AndroidContextUtil

/** FILES_DIR in assets/logback.xml: the app's getExternalFilesDir(null), whose log.txt the profile's "send log" shares. */
class ExternalFilesDirDefiner : PropertyDefinerBase() {
    override fun getPropertyValue(): String = AndroidContextUtil().externalFilesDirectoryPath
}
