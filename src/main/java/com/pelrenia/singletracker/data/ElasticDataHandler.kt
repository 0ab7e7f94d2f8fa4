/*
 * Runs text and location searches against an Elasticsearch-style search service over three indexes
 * (profiles, groups, trails) and hands the matches back as Rx Observables. The companion object
 * picks the base URL once from the package name. Its get() lazily creates the single instance and
 * one shared OkHttp client, whose interceptor adds an Authorization header to every request. Each
 * search method builds a JSON query, posts it asynchronously to "<index>/_search", then walks
 * hits.hits in the reply, keeping only documents whose _index matches and turning each _source and
 * _id into a model. get() must run before any search is subscribed, because while client is null
 * no request is sent and the Observable emits nothing.
 */
package com.pelrenia.singletracker.data

import android.location.Location

import bleshadow.dagger.internal.Factory

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.internal.LinkedTreeMap
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.SingleTrackerApplication
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.data.models.UserProfileModel

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import rx.Observable

import timber.log.Timber

class ElasticDataHandler {
    /**
     * Serves as the Factory that dependency injection calls to get the one shared handler, and
     * holds the state every instance reads: the base URL and the configured client.
     */
    companion object : Factory<ElasticDataHandler> {
        /**
         * The builder lives for the whole process, so the interceptor added in get() stays on it;
         * the client == null check keeps it from being added a second time.
         */
        private val httpClient = OkHttpClient.Builder()
        private var instance: ElasticDataHandler? = null
        private var client: OkHttpClient? = null
        private var baseUrl: String

        /**
         * Runs on first access to the companion, so SingleTrackerApplication.getInstance() must
         * already return a live application by then.
         */
        init {
            val packageName: String = SingleTrackerApplication.getInstance().packageName
            // Any package name containing "beta" sends every search to the beta index host; all
            // other builds use the release host.
            baseUrl = if (packageName.contains("beta")) {
                SingleTrackerApplication.getInstance().getString(R.string.search_beta_base_url)
            } else {
                SingleTrackerApplication.getInstance().getString(R.string.search_base_url)
            }
        }

        /**
         * Lazily creates both the instance and the client on first call; later calls return the
         * same instance and leave the client untouched.
         */
        override fun get(): ElasticDataHandler {
            if (instance == null) {
                instance = ElasticDataHandler()
            }

            if (client == null) {
                httpClient.addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val original = chain.request()

                        // The key is read from resources inside intercept, so it is fetched again
                        // for every request rather than once at build time.
                        val authorization: String = SingleTrackerApplication.getInstance().applicationContext.getString(R.string.elastic_api_key)
                        val request: Request = original.newBuilder()
                            .addHeader("Authorization", authorization)
                            .build()

                        return chain.proceed(request)
                    }
                })
                // Only after this line can the search methods send anything, since they reach the
                // network through client.
                client = httpClient.build()
            }

            return instance!!
        }
    }

    /**
     * Searches user profiles by free text and emits one list of matches, then completes. The list
     * is created once per call, outside Observable.create, so every subscription to the same
     * returned Observable appends to that one list.
     */
    fun getProfiles(searchTxt: String?): Observable<ArrayList<UserProfileModel>> {
        val profilesList: ArrayList<UserProfileModel> = ArrayList()
        return Observable.create { emitter ->
            val builder: Request.Builder = Request.Builder()
                .url("$baseUrl/profiles/_search")

            // JsonPrimitive turns the text into a quoted, escaped JSON string, so quotes in user
            // input cannot break the query. A null searchTxt becomes the literal text "null".
            // bool_prefix treats the last word as a prefix, and name (^4) counts twice as much as
            // email (^2).
            val json: JsonObject = JsonParser().parse("{\"query\": {\"multi_match\": {\"query\": ${JsonPrimitive(searchTxt.toString())},\"type\": \"bool_prefix\",\"fields\": [\"deviceOS\",\"email^2\",\"name^4\",\"userID\",\"searchmix\",\"searchmix._2gram\",\"searchmix._3gram\"]}}}").asJsonObject

            val request: Request = builder
                .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()

            // enqueue returns at once; the callbacks below run later on an OkHttp worker thread,
            // so emissions do not arrive on the subscriber's thread.
            client?.newCall(request)?.let { call ->
                FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        val responseStr = response.body?.string()
                        responseStr?.let { resp ->
                            val map = HashMap<String, Any>()
                            // With a raw HashMap target, Gson builds nested objects as
                            // LinkedTreeMap, arrays as ArrayList and numbers as Double, which is
                            // why the casts below use those types.
                            val result: HashMap<String, Any> = Gson().fromJson(resp, map.javaClass)

                            // If the body is null or has no hits.hits, nothing is emitted and the
                            // Observable neither completes nor fails.
                            if (result.containsKey("hits")) {
                                val hits = result["hits"] as LinkedTreeMap<String, Any>
                                if (hits.containsKey("hits")) {
                                    val documents = hits["hits"] as ArrayList<LinkedTreeMap<String, Any>>
                                    documents.forEach { document ->
                                        if (document.containsKey("_index") && document["_index"] == "profiles") {
                                            val source = document["_source"] as LinkedTreeMap<String, Any>
                                            val uid = document["_id"] as String
                                            val upModel = UserProfileModel(source, uid)
                                            profilesList.add(upModel)
                                        }
                                    }
                                    // The whole list is emitted once, after every hit is read; a
                                    // reply with zero hits emits an empty list and completes.
                                    emitter.onNext(profilesList)
                                    emitter.onCompleted()
                                }
                            }
                        }
                    }

                    // Only transport failures such as a timeout or no network arrive here; an HTTP
                    // error status still goes to onResponse.
                    override fun onFailure(call: Call, e: IOException) {
                        emitter.onError(e)
                    }
                })
            }
        }
    }

    /**
     * Same request and parse flow as getProfiles, but on the groups index, and failures are also
     * logged.
     */
    fun getGroups(searchTxt: String?): Observable<ArrayList<GroupModel>> {
        val groupsList: ArrayList<GroupModel> = ArrayList()
        return Observable.create { emitter ->
            val builder: Request.Builder = Request.Builder()
                .url("$baseUrl/groups/_search")

            // Weights name (^4) above description (^2), and also matches the location and
            // trail-area text fields.
            val json: JsonObject = JsonParser().parse("{\"query\": {\"multi_match\": {\"query\": ${JsonPrimitive(searchTxt.toString())},\"type\": \"bool_prefix\",\"fields\": [\"description^2\",\"name^4\",\"locationmix\",\"trailareanamesmix\"]}}}").asJsonObject
            val request: Request = builder
                .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()

            client?.newCall(request)?.let { call ->
                FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        val responseStr = response.body?.string()
                        responseStr?.let { resp ->
                            val map = HashMap<String, Any>()
                            val result: HashMap<String, Any> = Gson().fromJson(resp, map.javaClass)

                            if (result.containsKey("hits")) {
                                val hits = result["hits"] as LinkedTreeMap<String, Any>
                                if (hits.containsKey("hits")) {
                                    val documents = hits["hits"] as ArrayList<LinkedTreeMap<String, Any>>
                                    documents.forEach { document ->
                                        if (document.containsKey("_index") && document["_index"] == "groups") {
                                            val source = document["_source"] as LinkedTreeMap<String, Any>
                                            val gid = document["_id"] as String
                                            val gMdl = GroupModel(source, gid)
                                            groupsList.add(gMdl)
                                        }
                                    }
                                    emitter.onNext(groupsList)
                                    emitter.onCompleted()
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        Timber.e(e)
                        emitter.onError(e)
                    }
                })
            }
        }
    }

    /**
     * Chooses between a text query and a nearby-trails query, depending on which inputs are given.
     */
    fun getTrails(searchTxt: String?, location: Location?): Observable<ArrayList<TrailModel>> {
        val trailsList: ArrayList<TrailModel> = ArrayList()
        return Observable.create { emitter ->
            var builder: Request.Builder = Request.Builder()
                .url("$baseUrl/trails/_search")

            var json: JsonObject = JsonObject()

            // The geo query is used only when a location exists and the text is null or empty.
            // Example: "" with location 45.5, -122.6 asks for up to 100 trails whose geohash lies
            // within 100 km of that point, with no text scoring.
            if ((searchTxt.equals("") && location != null) || (searchTxt == null && location != null)) { // no search mix is present from search bar and location is present
                builder = Request.Builder()
                    .url("$baseUrl/trails/_search?size=100")
                // location is smart-cast to non-null here because the condition above already
                // required it.
                json = JsonParser().parse("{\"query\": {\"bool\": {\"must\": {\"match_all\": {}},\"filter\": {\"geo_distance\": {\"distance\": \"100km\",\"geohash\": {\"lat\": ${location.latitude},\"lon\": ${location.longitude}}}}}}}").asJsonObject

            } else {// search text is present or location is missing
                // Also covers text present with a location, where the location is ignored, and
                // null text with no location, which sends an empty-string text query.
                val jsonBody: JsonObject = JsonObject()
                jsonBody.add("multi_match", createTrailsSearchBody(searchTxt))
                json.add("query", jsonBody)
            }

            // The geo branch swaps in a new builder with size=100; the text branch keeps the
            // default URL, so the server's default page size applies.
            val request: Request = builder
                .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()

            client?.newCall(request)?.let { call ->
                FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        val responseStr = response.body?.string()
                        responseStr?.let { resp ->
                            val map = HashMap<String, Any>()
                            val result: HashMap<String, Any> = Gson().fromJson(resp, map.javaClass)

                            if (result.containsKey("hits")) {
                                val hits = result["hits"] as LinkedTreeMap<String, Any>
                                if (hits.containsKey("hits")) {
                                    val documents = hits["hits"] as ArrayList<LinkedTreeMap<String, Any>>
                                    documents.forEach { document ->
                                        if (document.containsKey("_index") && document["_index"] == "trails") {
                                            val source = document["_source"] as LinkedTreeMap<String, Any>
                                            val tid = document["_id"] as String
                                            val trailMdl = TrailModel(source, tid)
                                            trailsList.add(trailMdl)
                                        }
                                    }
                                    emitter.onNext(trailsList)
                                    emitter.onCompleted()
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        Timber.e(e)
                        emitter.onError(e)
                    }
                })
            }
        }
    }

    /**
     * Builds the multi_match object used by getTrails' text branch; unlike the other methods, null
     * text becomes "" rather than "null".
     */
    private fun createTrailsSearchBody(searchTxt: String?): JsonObject {
        val jsonBody: JsonObject = JsonObject()

        if (searchTxt != null)
            jsonBody.addProperty("query", searchTxt)
        else
            jsonBody.addProperty("query", "")

        jsonBody.addProperty("type", "bool_prefix")

        // Longer n-gram subfields get higher boosts, so closer phrase matches rank above
        // single-word hits. In names the 3-gram field (^7) outweighs the 2-gram field (^5) and the
        // base field (^3).
        val multiFields: JsonArray = JsonArray()
        multiFields.add("namemix^3")
        multiFields.add("namemix._2gram^5")
        multiFields.add("namemix._3gram^7")
        multiFields.add("location^2")
        multiFields.add("descriptionmix")
        multiFields.add("descriptionmix._2gram^2")
        multiFields.add("descriptionmix._3gram^4")

        jsonBody.add("fields", multiFields)

        return jsonBody
    }
}
