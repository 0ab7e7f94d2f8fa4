/*
 * Builds an info tab from a loosely typed map and supplies its text as HTML, preferring ready-made
 * content over a wrapped body.
 */
package com.pelrenia.singletracker.data.models

class AdventureInfoletModel() {
    var active: Boolean = false

    var tabName: String = ""
    var content: String? = null
    var bodyContent: String? = null

    constructor(obj: HashMap<Any, Any>) : this() {
        // A missing or non-String "key" leaves the tab name empty, and content and bodyContent
        // become null when absent or not strings.
        val key = obj["key"]
        tabName = if (key is String) key else ""

        content = obj["content"] as? String

        bodyContent = obj["bodyContent"] as? String

        // This cast throws when "active" is missing or is not a Boolean.
        active = obj["active"] as Boolean
    }

    override fun toString(): String {
        return this.tabName
    }

    /**
     * Exposed to Java as getHTMLContent(). Non-null content wins; otherwise bodyContent, or ""
     * when it is null, fills the %s of the template.
     */
    @get:JvmName("getHTMLContent")
    val htmlContent: String
        get() = this.content ?: String.format("<html><head><meta name='viewport' content='initial-scale=1.0'/><style>@font-face { font-family: 'Gotham-Regular'; src: url('Gotham Book Regular.otf'); } body {font-family: 'Gotham-Regular', sans-serif; font-size: 13px;}</style></head><body>%s</body></html>", this.bodyContent ?: "")
}
