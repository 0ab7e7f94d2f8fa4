/*
 * Retrofit search of the profiles index, ten hits at most, taking pre-encoded query parameters and
 * returning raw text.
 */
package com.pelrenia.singletracker.interfaces

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ElasticSearchInterface {

    @GET("profiles/_search?size=10")
    fun getProfiles(@QueryMap(encoded = true) options: Map<String, Any>): Call<String>
}
