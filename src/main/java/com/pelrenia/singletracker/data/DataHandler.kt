/*
 * Turns Firebase Realtime Database reads into RxJava 1 streams and builds each record the app
 * writes as a plain map before storing it. Reads go through once, live or added. The model and
 * models extensions turn snapshots into models, copying each node's key onto its model and
 * skipping nodes that are not objects. Writes that span several nodes, such as meetups, groups and
 * ride deletion, are gathered as full paths in one map and sent with a single root updateChildren,
 * so they land together or not at all. The signed-in user's id is read anew on each use and is
 * empty when no one is signed in. Config values are cached by a listener attached on first use,
 * and like, comment and join/leave member counts change by count transactions only after the
 * counted write succeeds.
 */
package com.pelrenia.singletracker.data

import android.location.Location
import android.net.Uri
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ChildEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.pelrenia.singletracker.controllers.user.User
import com.pelrenia.singletracker.data.models.*
import org.json.JSONObject
import rx.Observable
import rx.Single
import rx.subscriptions.Subscriptions

/**
 * The app's data layer: every read and write of the Realtime Database, Storage and the callable
 * Cloud Functions goes through here. Reads come back as RxJava 1 Observables: one value and then
 * completion for one-off reads, every change for live reads (the listener is removed on
 * unsubscribe).
 *
 * Database nodes (the same node for the same data everywhere):
 * - config: minAppVersion {major, minor, patch}, adventureMinDistanceInMeters, meetupTypes,
 *   treatsHeadline, sensors/{mac} (TiltSensorModel)
 * - users/{uid}: UserProfileModel (+ fcmToken, lastLocation, meetupTypes, stravaSync, oldStravaSync)
 * - publicProfiles/{uid}: PublicProfileDataModel; premiumMembers/{uid}: PremiumMemberModel
 * - liveLocations: GeoFire locations of riders on a ride, keyed by user id
 * - follows/followed/{fan}/{idol}, follows/following/{idol}/{fan}: FollowsModel
 * - rides/{rideKey}; profileRides/{uid}/{rideKey}: ProfileRideModel
 * - tracks/{key}: TrailModel; trackGroups/{key}: TrailAreaModel; mapPointsWorld/{key}
 * - trailAreaFollowers/{areaKey}/{uid}; followedTracks/{uid}/{trackKey}
 * - ratings/{trackKey}/{uid}: RatingViewModel (read as ReviewModel too); trackStatus/{trackKey}/{push}
 * - trailVotes/{nominated}/{trackKey}/{uid}; bucketList/{uid}/{trackKey}; donations/{push}
 * - pois/{key}; adventures/{key}; adventureItems/{adventureKey}/{itemKey};
 *   adventureStatus/{uid}/{adventureKey}; adventureCompletions/{uid}/{adventureKey}/{itemKey};
 *   activationCodes/{code}; treats/{key}
 * - meetups/{key}: MeetupModel; meetupInvites/{inviteKey}: MeetupInviteModel;
 *   groupMeetups/{groupKey}/{meetupKey}: timestamp; events/{key}: UpcomingEventModel
 * - groups/{key}: GroupModel; groupMembers/{groupKey}/{uid}: GroupMemberModel;
 *   userGroups/{uid}/{groupKey}: true
 * - feedEntries/{key}: every feed entry (type profileRide, meetup, areaConquered, post, story),
 *   with sortTime, feedEntryTime and groupKey/trackKey/trailAreaKey; likes/{entryKey}/{uid}
 * - messages/{feedEntry|groups|meetup}/{key}/{push}: CommentModel (comments of a feed entry are its
 *   feedEntry messages, as ChatActivity writes them)
 * - rideTheWorld/events/{eventKey}, rideTheWorld/participants/{eventKey}/{profileKey},
 *   rideTheWorld/voronoiPaths/{collectionKey}/{key}
 * - kioskCustomers/{uid}, kioskOrders/{orderKey}
 * - secure/userData/{uid}/tds: TDSContactModel, secure/userData/{uid}/tiltSensor;
 *   tdsIncidents/{key}: TDSIncidentModel
 * - stravaAuthRequests/{key}
 */
object DataHandler {

    /** The app's version name, as android:versionName in the manifest. */
    private const val APP_VERSION_NAME = "1.0.0"
    /**
     * Returned by getConfigAdventureMinDistanceInMeters while config holds no number under
     * adventureMinDistanceInMeters, which includes the time before the config listener's first
     * value arrives.
     */
    private const val DEFAULT_ADVENTURE_MIN_DISTANCE = 100f

    /**
     * Fetched from the Firebase singleton on each access rather than held, so every path string
     * used below is resolved from the root of the default database.
     */
    private val db: DatabaseReference
        get() = FirebaseDatabase.getInstance().reference

    /**
     * Read on every access, so it follows sign-in and sign-out. It is "" when no one is signed in,
     * and the methods that test uid.isEmpty() then write nothing.
     */
    private val uid: String
        get() = FirebaseAuth.getInstance().currentUser?.uid ?: ""

    // Config values read synchronously; filled by a listener on the config node.
    private var config: Map<*, *>? = null
    /**
     * Non-null once configValue has attached the config listener. Nothing removes it, so the
     * cached config follows the node for the life of the process.
     */
    private var configListener: ValueEventListener? = null

    // ---------------------------------------------------------------- helpers

    private fun ref(path: String): DatabaseReference = db.child(path)

    /** One read of [query]: its snapshot, then completion. */
    private fun once(query: Query): Observable<DataSnapshot> =
        Observable.create(Observable.OnSubscribe<DataSnapshot> { sub ->
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Emits and completes only while the subscriber is still there. Unsubscribing
                    // does not detach the single-value listener; its result is simply dropped.
                    if (!sub.isUnsubscribed) {
                        sub.onNext(snapshot)
                        sub.onCompleted()
                    }
                }

                // A read refused by the database rules, or otherwise cancelled, arrives here and
                // becomes the stream's error.
                override fun onCancelled(error: DatabaseError) {
                    if (!sub.isUnsubscribed) sub.onError(error.toException())
                }
            })
        })

    /** Every value of [query], now and on each change, until unsubscribed. */
    private fun live(query: Query): Observable<DataSnapshot> =
        Observable.create(Observable.OnSubscribe<DataSnapshot> { sub ->
            val listener = object : ValueEventListener {
                // The database fires this once with the current value right after the listener is
                // attached, then once per change, so each subscriber gets a first value even when
                // the node is empty.
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (!sub.isUnsubscribed) sub.onNext(snapshot)
                }

                override fun onCancelled(error: DatabaseError) {
                    if (!sub.isUnsubscribed) sub.onError(error.toException())
                }
            }
            query.addValueEventListener(listener)
            // The listener is removed from the same query it was added to when the subscriber
            // unsubscribes, which ends the database traffic for this stream. BaseActivity's bags
            // trigger that on stop or destroy.
            sub.add(Subscriptions.create { query.removeEventListener(listener) })
        })

    /** Each child of [query] as it is added, the existing ones first, until unsubscribed. */
    private fun added(query: Query): Observable<DataSnapshot> =
        Observable.create(Observable.OnSubscribe<DataSnapshot> { sub ->
            val listener = object : ChildEventListener {
                // The database calls this first for each existing child in the query's order and
                // then for each child added later, so one stream gives both the history and new
                // arrivals.
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    if (!sub.isUnsubscribed) sub.onNext(snapshot)
                }

                // Changes, removals and moves are ignored, so a child edited or deleted after it
                // was emitted keeps its first emitted value downstream.
                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
                override fun onChildRemoved(snapshot: DataSnapshot) {}
                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
                override fun onCancelled(error: DatabaseError) {
                    if (!sub.isUnsubscribed) sub.onError(error.toException())
                }
            }
            query.addChildEventListener(listener)
            sub.add(Subscriptions.create { query.removeEventListener(listener) })
        })

    /** The snapshot as [cls] with its key, or null when nothing is stored there. */
    private fun <T : BaseModel> DataSnapshot.model(cls: Class<T>): T? {
        // Only object nodes become models. A missing node, or one holding a bare number, string or
        // boolean, gives null instead of failing inside getValue.
        if (!exists() || value !is Map<*, *>) return null
        val model = getValue(cls) ?: return null
        // getValue does not fill the key, so it is copied from the snapshot; every model read
        // through here knows its own last path segment.
        model.key = key
        return model
    }

    /**
     * Children that are not objects are skipped, so the list can be shorter than the child count.
     * The list keeps the snapshot's order, which follows the query's ordering.
     */
    private fun <T : BaseModel> DataSnapshot.models(cls: Class<T>): ArrayList<T> {
        val list = ArrayList<T>()
        for (child in children) {
            child.model(cls)?.let { list.add(it) }
        }
        return list
    }

    /** Emits the model at [path] once (nothing when it is missing), then completes. */
    private fun <T : BaseModel> modelOnce(path: String, cls: Class<T>): Observable<T> =
        once(ref(path)).concatMap { s -> s.model(cls)?.let { Observable.just(it) } ?: Observable.empty() }

    /** Emits the model at [path] or null once, then completes. */
    private fun <T : BaseModel> modelOrNull(path: String, cls: Class<T>): Observable<T?> =
        once(ref(path)).map { s -> s.model(cls) }

    /** Emits each child model of [query], then completes. */
    private fun <T : BaseModel> eachOnce(query: Query, cls: Class<T>): Observable<T> =
        once(query).concatMap { s -> Observable.from(s.models(cls)) }

    /**
     * Like eachOnce but emits the whole list in one onNext, an empty list when the node has no
     * object children.
     */
    private fun <T : BaseModel> listOnce(query: Query, cls: Class<T>): Observable<ArrayList<T>> =
        once(query).map { s -> s.models(cls) }

    /**
     * A new list is built from the full snapshot on every change rather than patched, so each
     * emission is complete on its own.
     */
    private fun <T : BaseModel> listLive(query: Query, cls: Class<T>): Observable<ArrayList<T>> =
        live(query).map { s -> s.models(cls) }

    /**
     * Emits false while the node is missing and true once anything is stored there, again on each
     * change. It backs the follow, like and follower flags.
     */
    private fun existsLive(path: String): Observable<Boolean> = live(ref(path)).map { it.exists() }

    /**
     * Any stored value as text, so a stored number 42 gives "42"; null only when the node holds
     * nothing.
     */
    private fun string(s: DataSnapshot): String? = s.value?.toString()

    /**
     * Only listens to the task, which is already running, so the work happens whether or not
     * anyone subscribes, and unsubscribing does not cancel it. A task that has already finished
     * calls its listener straight away.
     */
    private fun <T> fromTask(task: Task<T>): Observable<T> =
        Observable.create(Observable.OnSubscribe<T> { sub ->
            task.addOnSuccessListener { result ->
                if (!sub.isUnsubscribed) {
                    // A task yields one result, so the stream completes right after it.
                    sub.onNext(result)
                    sub.onCompleted()
                }
            }.addOnFailureListener { e ->
                if (!sub.isUnsubscribed) sub.onError(e)
            }
        })

    /** Emits true once the write task succeeds, false when it fails. */
    private fun done(task: Task<*>): Observable<Boolean> =
        fromTask(task).map { true }.onErrorReturn { false }

    /**
     * Calls the named callable Cloud Function with data as its payload. The Task is returned as it
     * is, so callers decide whether to wait for the reply.
     */
    private fun call(name: String, data: Map<String, Any?>): Task<HttpsCallableResult> =
        FirebaseFunctions.getInstance().getHttpsCallable(name).call(data)

    /** Uploads [uri] to [path] in Storage and emits its download URL. */
    private fun upload(uri: Uri, path: String): Observable<String> {
        // The same reference serves the upload and the URL lookup, and concatMap asks for the URL
        // only after putFile has succeeded. Either failure ends the stream with an error.
        val storageRef = FirebaseStorage.getInstance().reference.child(path)
        return fromTask(storageRef.putFile(uri)).concatMap { fromTask(storageRef.downloadUrl) }.map { it.toString() }
    }

    /** Adds [delta] to the number at [path] in one transaction. */
    private fun count(path: String, delta: Int) {
        // A transaction instead of a read and a separate write, so increments from several devices
        // at once are all kept. The handler can run again with fresh data until the commit
        // succeeds.
        ref(path).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                // A missing or non-numeric value counts as 0.
                val current = (currentData.value as? Number)?.toLong() ?: 0L
                // Clamped at zero: a count of 0 with delta -1 stays 0, and 3 with delta 1 becomes
                // 4.
                currentData.value = Math.max(0L, current + delta)
                return Transaction.success(currentData)
            }

            // The outcome is not used; a failed transaction leaves the stored count as it was.
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
        })
    }

    /** Distance in metres between two points (haversine). */
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // Earth's mean radius in metres. For two points one degree of latitude apart on one
        // meridian, dLat is 1°, a is sin²(0.5°), and the result is 2·6371000·asin(0.0087265) ≈
        // 111195 m.
        val r = 6371000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
        // Rounding can push sqrt(a) a hair above 1 for nearly opposite points; min keeps asin
        // inside its domain instead of giving NaN.
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)))
    }

    /** True when [point] lies within the circle around [center] that reaches [corner]. */
    private fun visible(point: LatLng?, center: LatLng, corner: LatLng): Boolean {
        // An item without a position, null or with NaN coordinates, never counts as visible.
        if (point == null || point.latitude.isNaN() || point.longitude.isNaN()) return false
        // The radius is the distance from the map's centre to its corner, so the circle covers the
        // whole visible rectangle plus some area around it. A point exactly on the circle counts
        // as visible.
        val radius = distance(center.latitude, center.longitude, corner.latitude, corner.longitude)
        return distance(center.latitude, center.longitude, point.latitude, point.longitude) <= radius
    }

    /**
     * Reads the whole node once and filters on the device by position. Items come out in the
     * node's key order, and the stream then completes.
     */
    private fun <T : ListItem> visibleItems(node: String, cls: Class<T>, center: LatLng, corner: LatLng): Observable<T> where T : BaseModel =
        once(ref(node)).concatMap { s ->
            Observable.from(s.models(cls).filter { visible(it.location, center, corner) })
        }

    /**
     * Both values are null when no one is signed in or the account has no name or photo.
     */
    private fun currentUserMap(): HashMap<String, Any?> {
        val user = FirebaseAuth.getInstance().currentUser
        return hashMapOf(
            "name" to user?.displayName,
            "imageURL" to user?.photoUrl?.toString()
        )
    }

    private fun configValue(key: String): Any? {
        // The first call attaches the listener and returns null, because the config has not
        // arrived yet. Callers use their defaults until the listener's first onDataChange fills
        // config.
        if (configListener == null) {
            val listener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A missing config node, or one that is not an object, sets config to null, so
                    // every lookup again gives null.
                    config = snapshot.value as? Map<*, *>
                }

                // A cancelled listener leaves the last config read in place.
                override fun onCancelled(error: DatabaseError) {}
            }
            configListener = listener
            ref("config").addValueEventListener(listener)
        }
        return config?.get(key)
    }

    // ---------------------------------------------------------------- config, app and session

    @JvmStatic
    fun makeAvailableOffline(paths: Array<String>) {
        // keepSynced keeps each path mirrored on the device even without an active listener, so
        // later reads of it can be answered from the local copy while offline.
        for (path in paths) {
            ref(path).keepSynced(true)
        }
    }

    /**
     * The minimum app version from config/minAppVersion as {major, minor[, patch]}; until the
     * config has been read (or when it holds none) the minimum is 0.0, which every version meets.
     */
    @JvmStatic
    fun getConfigMinAppVersion(): Any {
        // A part that is not a number counts as missing. Example: {major: 2, minor: 5} gives
        // {"major":2,"minor":5} with no patch key, and nothing stored gives {"major":0,"minor":0}.
        val stored = configValue("minAppVersion") as? Map<*, *>
        val json = JSONObject()
        json.put("major", (stored?.get("major") as? Number)?.toInt() ?: 0)
        json.put("minor", (stored?.get("minor") as? Number)?.toInt() ?: 0)
        (stored?.get("patch") as? Number)?.let { json.put("patch", it.toInt()) }
        return json
    }

    /** The app's version name in parts, e.g. "2.4.1" gives ["2", "4", "1"]; always three. */
    @JvmStatic
    fun getCurrentAppVersion(): List<String> {
        // Each dot-separated part keeps only its leading digits, and a part with none becomes "0".
        // Example: "3.1-beta" gives ["3", "1"], then padding makes it ["3", "1", "0"], while
        // "2.x.7" gives ["2", "0", "7"].
        val parts = APP_VERSION_NAME.split(".").map { part -> part.takeWhile { it.isDigit() }.ifEmpty { "0" } }.toMutableList()
        while (parts.size < 3) parts.add("0")
        return parts
    }

    /**
     * Reads the cached config, so calls made before the config listener has delivered give the 100
     * metre default.
     */
    @JvmStatic
    fun getConfigAdventureMinDistanceInMeters(): Float =
        (configValue("adventureMinDistanceInMeters") as? Number)?.toFloat() ?: DEFAULT_ADVENTURE_MIN_DISTANCE

    /** The meetup types the user may create: the user's own list, else the configured one, else rides. */
    @JvmStatic
    fun getUsersAvailableMeetUpTypes(): Observable<ArrayList<String>> =
        once(ref("users/$uid/meetupTypes")).concatMap { user ->
            if (user.exists()) Observable.just(user) else once(ref("config/meetupTypes"))
        }.map { s ->
            val types = ArrayList<String>()
            // Example: a stored list ["ride", "race"] gives its values, while a stored map {race:
            // true} gives the key race.
            for (child in s.children) {
                // Stored either as a list of names or as {name: true}
                val value = child.value
                types.add(if (value is String) value else child.key!!)
            }
            // When both nodes are missing or empty, one type is still returned, so the list is
            // never empty.
            if (types.isEmpty()) types.add(MeetupModel.TYPE_RIDE)
            types
        }

    @JvmStatic
    fun updateFCMToken(token: String) {
        // With no one signed in the token is not stored.
        if (uid.isEmpty()) return
        ref("users/$uid/fcmToken").setValue(token)
    }

    @JvmStatic
    fun updateUserInfo(user: User) {
        // updateChildren sets only these fields, so other fields under the user, such as fcmToken
        // and lastLocation, stay as they are.
        val update = HashMap<String, Any?>()
        update["userID"] = user.userId
        update["name"] = user.name
        update["userPicture"] = user.pictureUrl
        update["email"] = user.email
        update["deviceOS"] = "Android"
        // The version parts joined again, so a name such as "3.1-beta" is stored as "3.1.0".
        update["deviceAppVersion"] = getCurrentAppVersion().joinToString(".")
        // The server fills in its own time when the write arrives, so the device's clock plays no
        // part.
        update["lastLoginTime"] = ServerValue.TIMESTAMP
        ref("users/${user.userId}").updateChildren(update)
    }

    @JvmStatic
    fun ensureLocationIsClearedWhenDisconnected(user: User) {
        // The removal is registered with the server now and runs when this client's connection
        // drops, so a rider whose app stops without clearLocation does not stay in liveLocations.
        ref("liveLocations/${generateGeofireKey(user)}").onDisconnect().removeValue()
    }

    // ---------------------------------------------------------------- location, GeoFire

    private fun geoFire() = GeoFire(ref("liveLocations"))

    @JvmStatic
    fun setLastLocation(location: Location) {
        // No user signed in means nothing is written. The slash paths are relative to users/{uid},
        // so only the two coordinates and the time change.
        if (uid.isEmpty()) return
        val update = HashMap<String, Any?>()
        update["lastLocation/latitude"] = location.latitude
        update["lastLocation/longitude"] = location.longitude
        update["lastLocationTime"] = ServerValue.TIMESTAMP
        ref("users/$uid").updateChildren(update)
    }

    @JvmStatic
    fun setLocation(user: User, location: Location) {
        // GeoFire stores a geohash and the coordinates under liveLocations/{userId}, which is what
        // createGeoQuery searches. The time of the fix goes on the profile beside it.
        geoFire().setLocation(generateGeofireKey(user), GeoLocation(location.latitude, location.longitude))
        ref("users/${user.userId}/lastLocationTime").setValue(ServerValue.TIMESTAMP)
    }

    @JvmStatic
    fun clearLocation(user: User) {
        // Takes the rider out of every geo query at once; ensureLocationIsClearedWhenDisconnected
        // covers the case where this is never called.
        geoFire().removeLocation(generateGeofireKey(user))
    }

    /**
     * The GeoFire key is the user id, so each rider has at most one live location and a new one
     * replaces the old.
     */
    @JvmStatic
    fun generateGeofireKey(user: User): String = user.userId

    /**
     * GeoFire radii are in kilometres. The returned query reports keys entering and leaving the
     * circle to the listeners the caller adds.
     */
    @JvmStatic
    fun createGeoQuery(center: LatLng, radius: Double): GeoQuery =
        geoFire().queryAtLocation(GeoLocation(center.latitude, center.longitude), radius)

    // ---------------------------------------------------------------- users, profiles, follows

    /**
     * The profile at users/{userId}; one emission. With none stored, a bare profile of that id,
     * which for the signed-in rider (a new account) holds the name and picture of the account.
     */
    @JvmStatic
    fun getUserInfo(userId: String?): Observable<UserProfileModel> =
        once(ref("users/$userId")).map { s ->
            s.model(UserProfileModel::class.java) ?: run {
                // Only the signed-in account's own name and picture are known without a stored
                // profile; for any other user id both stay null.
                val account = FirebaseAuth.getInstance().currentUser?.takeIf { it.uid == userId }
                val fields = mapOf("userID" to userId, "name" to account?.displayName, "userPicture" to account?.photoUrl?.toString())
                // Gson maps the field map onto the model and leaves every other field at its
                // default, and the key is set to the requested id.
                Gson().fromJson(Gson().toJsonTree(fields), UserProfileModel::class.java).apply { key = userId }
            }
        }

    @JvmStatic
    fun getUserPublicProfileData(userId: String?): Observable<PublicProfileDataModel?> =
        once(ref("publicProfiles/$userId")).map { s ->
            if (!s.exists()) null else {
                // The raw value goes through a Gson JSON tree instead of getValue, so field names
                // follow Gson's mapping of the model. A missing node gives null.
                val gson = Gson()
                gson.fromJson(gson.toJsonTree(s.value), PublicProfileDataModel::class.java).also { it.key = s.key }
            }
        }

    /** Asks the server to recompute the user's profile rides (a request record it processes). */
    @JvmStatic
    fun updateProfileRides(userId: String) {
        // A server timestamp is written, so each call changes the stored value even when it is
        // repeated.
        ref("profileRideUpdateRequests/$userId").setValue(ServerValue.TIMESTAMP)
    }

    /**
     * Emits null when the user has no member record or no memberId in it.
     */
    @JvmStatic
    fun getMemberId(userId: String): Observable<String?> =
        once(ref("premiumMembers/$userId/memberId")).map { string(it) }

    @JvmStatic
    fun updateProfileName(user: User) {
        ref("users/${user.userId}/name").setValue(user.name)
    }

    @JvmStatic
    fun updateProfilePictureUrl(user: User) {
        ref("users/${user.userId}/userPicture").setValue(user.pictureUrl)
    }

    /**
     * The millisecond time in the file name gives each upload its own path, so a new picture does
     * not overwrite an earlier one.
     */
    @JvmStatic
    fun uploadProfileImage(uri: Uri, userId: String): Observable<String> =
        upload(uri, "profileImages/$userId/${System.currentTimeMillis()}.jpg")

    /** The users [userId] follows, one at a time, then completes. */
    @JvmStatic
    fun getUserFollowed(userId: String?): Observable<FollowsModel> =
        eachOnce(ref("follows/followed/$userId"), FollowsModel::class.java)

    /** The users who follow [userId], one at a time, then completes. */
    @JvmStatic
    fun getFollowingUsers(userId: String): Observable<FollowsModel> =
        eachOnce(ref("follows/following/$userId"), FollowsModel::class.java)

    /**
     * getUserFollowed for the signed-in user.
     */
    @JvmStatic
    fun getFollowFollowedUsers(): Observable<FollowsModel> = getUserFollowed(uid)

    /** Whether the current user follows [userId]; emits on every change. */
    @JvmStatic
    fun getFollowUser(userId: String): Observable<Boolean> = existsLive("follows/followed/$uid/$userId")

    /**
     * The follow is carried out by the followUser callable; nothing is written to the database
     * here.
     */
    @JvmStatic
    fun followUser(userId: String?): Task<HttpsCallableResult> = call("followUser", hashMapOf("userId" to userId))

    @JvmStatic
    fun unfollowUser(userId: String): Task<HttpsCallableResult> = call("unfollowUser", hashMapOf("userId" to userId))

    /** Riders from the current user's country whom the user doesn't follow yet. */
    @JvmStatic
    fun getSuggestedLocals(): Observable<List<SuggestedLocalModel>> {
        // The id is taken once, so all three reads concern the same user even if sign-in changes
        // between them.
        val me = uid
        return once(ref("users/$me/deviceCountry")).concatMap { country ->
            val country = string(country)
            // Without a stored country there is nothing to match, so an empty list is emitted.
            if (country == null) Observable.just(emptyList())
            else once(ref("follows/followed/$me")).concatMap { followed ->
                once(ref("users").orderByChild("deviceCountry").equalTo(country)).map { users ->
                    val locals = ArrayList<SuggestedLocalModel>()
                    for (user in users.children) {
                        // Skips the user and everyone the user already follows; followed is the
                        // user's follows/followed node, keyed by the followed user's id.
                        if (user.key == me || followed.hasChild(user.key!!)) continue
                        val local = SuggestedLocalModel()
                        local.key = user.key
                        local.name = string(user.child("name"))
                        local.imageUrl = string(user.child("userPicture"))
                        locals.add(local)
                    }
                    locals
                }
            }
        }
    }

    /** The keys of the users who like the entry. */
    @JvmStatic
    fun getUsersLikedEntry(entryKey: String?): Observable<List<String>> =
        once(ref("likes/$entryKey")).map { s -> s.children.mapNotNull { it.key } }

    // ---------------------------------------------------------------- rides

    /** Starts a ride record under rides/ and gives its key. */
    @JvmStatic
    fun createRideKey(rideData: HashMap<String, Any>): String? {
        // push() creates the key on the device, so the key is returned at once, before the write
        // below reaches the server.
        val rideRef = ref("rides").push()
        val data = HashMap<String, Any?>(rideData)
        // A missing userId is filled with the signed-in user, "" when no one is signed in.
        if (data["userId"] == null) data["userId"] = uid
        data["createdAt"] = ServerValue.TIMESTAMP
        rideRef.setValue(data)
        return rideRef.key
    }

    /**
     * Ends the ride: stores its end data and timestamps on rides/{rideKey}, then asks the server
     * ("endRide") to turn it into the rider's profile ride and feed entry.
     */
    @JvmStatic
    fun endRideWithKey(rideData: HashMap<String, Any>, rideKey: String?, timestamps: MutableList<Long>) {
        if (rideKey == null) return
        val data = HashMap<String, Any?>(rideData)
        if (data["userId"] == null) data["userId"] = uid
        // Copied into a new list, so the stored value is the timestamps as they are at this call.
        data["timestamps"] = ArrayList(timestamps)
        data["ended"] = true
        // The server is asked to process the ride only after the end data is stored, so the
        // endRide function reads the finished record.
        ref("rides/$rideKey").updateChildren(data).addOnSuccessListener {
            call("endRide", hashMapOf("rideKey" to rideKey))
        }
    }

    @JvmStatic
    fun deleteRide(rideKey: String?) {
        if (rideKey == null) return
        val update = HashMap<String, Any?>()
        // Null values in one root update delete the ride and the signed-in user's profile ride
        // together.
        update["rides/$rideKey"] = null
        update["profileRides/$uid/$rideKey"] = null
        db.updateChildren(update)
    }

    /** Uploads rides saved on the device after a crash; emits each one's local id once it is stored. */
    @JvmStatic
    fun uploadSqlLiteRides(rides: ArrayList<SQLiteGpsDataModel>, count: Int): Observable<String> =
        Observable.from(rides.take(count)).concatMap { ride ->
            val data = HashMap<String, Any>()
            // Rides go up one at a time in list order, and a count above the list size takes them
            // all. Null values are left out of the ride data.
            for ((k, v) in ride.rideData) if (v != null) data[k] = v
            // createRideKey starts the record; the end update below adds the end data to the same
            // key.
            val rideKey = createRideKey(data)
            if (rideKey == null) Observable.empty<String>()
            else {
                val end = HashMap<String, Any?>(data)
                if (end["userId"] == null) end["userId"] = uid
                end["timestamps"] = ArrayList(ride.timestamps)
                end["ended"] = true
                // The local id is emitted only after the end update has succeeded. A failed update
                // ends the stream with its error, and the rides after it are not sent.
                fromTask(ref("rides/$rideKey").updateChildren(end)).map {
                    call("endRide", hashMapOf("rideKey" to rideKey))
                    ride.key
                }
            }
        }

    /** The current user's profile ride for [rideId], emitted as soon as the server has made it and on every change. */
    @JvmStatic
    fun monitorProfileRide(rideId: String?): Observable<ProfileRideModel?> =
        live(ref("profileRides/$uid/$rideId")).filter { it.exists() }.map { it.model(ProfileRideModel::class.java) }

    /** The rider's profile rides, newest first: [amount] of them started before [lastStartTime] (null: the newest). */
    @JvmStatic
    fun getProfileRides(profileKey: String?, lastStartTime: Long?, amount: Int): Observable<ProfileRideModel> {
        val rides = ref("profileRides/$profileKey").orderByChild("startTime")
        // endAt(lastStartTime - 1) leaves out the last ride already shown. Example: amount 10 and
        // lastStartTime 5000 read the ten rides with the latest startTime of at most 4999.
        val query = if (lastStartTime == null) rides.limitToLast(amount) else rides.endAt((lastStartTime - 1).toDouble()).limitToLast(amount)
        // limitToLast returns the rides oldest first, hence the descending sort before they are
        // emitted.
        return once(query).concatMap { s ->
            Observable.from(s.models(ProfileRideModel::class.java).sortedByDescending { it.startTime ?: 0L }.take(amount))
        }
    }

    @JvmStatic
    fun getProfileRideById(rideKey: String?, profileKey: String?): Observable<ProfileRideModel> =
        modelOnce("profileRides/$profileKey/$rideKey", ProfileRideModel::class.java)

    @JvmStatic
    fun changeRideEntryTitle(entryKey: String?, title: String) {
        if (entryKey == null) return
        ref("feedEntries/$entryKey/title").setValue(title)
    }

    /**
     * Stores the ride entry's pictures in on-screen order: positions holding a Uri are uploaded,
     * positions holding a URL keep their existing content. Emits whether all went well.
     */
    @JvmStatic
    fun uploadProfileRideImages(images: HashMap<Int, Any>, entry: RideFeedEntryModel?, initial: HashMap<String, ContentModel>): Observable<Boolean> {
        // Without an entry key nothing is uploaded and false is emitted.
        val entryKey = entry?.key ?: return Observable.just(false)
        // One time stamp serves the whole batch, and the position keeps each file name distinct;
        // position 2 becomes rideImages/{entryKey}/{stamp}_2.jpg.
        val stamp = System.currentTimeMillis()
        // Sorted positions and concatMap keep the content list in screen order even when uploads
        // take different times.
        return Observable.from(images.keys.sorted()).concatMap { position ->
            val item = images[position]
            // A failed upload ends the chain, false is emitted, and the stored content is left as
            // it was.
            if (item is Uri) {
                upload(item, "rideImages/$entryKey/${stamp}_$position.jpg").map { url ->
                    ContentModel().apply {
                        type = "image"
                        this.url = url
                    }
                }
            } else {
                // A kept image is looked up by its URL in initial, which keeps its caption and
                // other fields; an unknown URL gets a new image item without a caption.
                val url = item.toString()
                Observable.just(initial[url] ?: ContentModel().apply {
                    type = "image"
                    this.url = url
                })
            }
        }.toList().concatMap { content ->
            val list = content.map { hashMapOf("type" to it.type, "url" to it.url, "caption" to it.caption) }
            // setValue replaces the whole content list, so an image left out of images is removed
            // from the entry.
            done(ref("feedEntries/$entryKey/content").setValue(list))
        }.onErrorReturn { false }
    }

    // ---------------------------------------------------------------- tracks, trail areas, ratings

    @JvmStatic
    fun getTrackById(trackKey: String?): Observable<TrailModel> = modelOnce("tracks/$trackKey", TrailModel::class.java)

    @JvmStatic
    fun getTrailsByAreaKey(trailAreaKey: String?): Observable<TrailModel> =
        eachOnce(ref("tracks").orderByChild("trailAreaKey").equalTo(trailAreaKey), TrailModel::class.java)

    @JvmStatic
    fun getTrailAreaModel(trailAreaKey: String?): Observable<TrailAreaModel> =
        modelOnce("trackGroups/$trailAreaKey", TrailAreaModel::class.java)

    /** Tracks whose start lies within the circle around [center] reaching [corner]; then completes. */
    @JvmStatic
    fun getVisibleTracks(center: LatLng, corner: LatLng): Observable<TrailModel> =
        visibleItems("tracks", TrailModel::class.java, center, corner)

    /**
     * Only map points of type trailArea are kept; the other point types stored in mapPointsWorld
     * are dropped.
     */
    @JvmStatic
    fun getVisibleTrailAreas(center: LatLng, corner: LatLng): Observable<MapPointWorldModel> =
        once(ref("mapPointsWorld")).concatMap { s ->
            Observable.from(s.models(MapPointWorldModel::class.java).filter {
                it.type == "trailArea" && visible(LatLng(it.latitude, it.longitude), center, corner)
            })
        }

    /**
     * Live, so a follow state shown to the user changes as soon as the follower record is written
     * or removed.
     */
    @JvmStatic
    fun getUserFollowsTrailArea(trailAreaKey: String?): Observable<Boolean> =
        existsLive("trailAreaFollowers/$trailAreaKey/$uid")

    @JvmStatic
    fun followTrailArea(trailAreaKey: String?): Task<Void> {
        // The follower record copies the account's name and picture, so readers of
        // trailAreaFollowers get them without a profile read.
        val follower = currentUserMap()
        follower["fanKey"] = uid
        follower["fanType"] = "profile"
        follower["timeStamp"] = ServerValue.TIMESTAMP
        return ref("trailAreaFollowers/$trailAreaKey/$uid").setValue(follower)
    }

    /**
     * Returns the Task, so the caller can react once the removal is done.
     */
    @JvmStatic
    fun unfollowTrailArea(trailAreaKey: String?): Task<Void> =
        ref("trailAreaFollowers/$trailAreaKey/$uid").removeValue()

    /**
     * Each change rebuilds the whole follower list.
     */
    @JvmStatic
    fun getTrailAreaFollowers(trailAreaKey: String?): Observable<ArrayList<TrailAreaFollowersModel>> =
        listLive(ref("trailAreaFollowers/$trailAreaKey"), TrailAreaFollowersModel::class.java)

    @JvmStatic
    fun getFollowedTrack(trackKey: String): Observable<Boolean> = existsLive("followedTracks/$uid/$trackKey")

    @JvmStatic
    fun followTrail(trackKey: String) {
        // The stored value is the follow time; getFollowedTrack only checks that something is
        // stored.
        ref("followedTracks/$uid/$trackKey").setValue(ServerValue.TIMESTAMP)
    }

    @JvmStatic
    fun unfollowTrail(trackKey: String) {
        ref("followedTracks/$uid/$trackKey").removeValue()
    }

    /**
     * Ordered by each rating's time field, oldest first, one rating at a time.
     */
    @JvmStatic
    fun getRatingsForTrackById(trackKey: String): Observable<RatingViewModel> =
        eachOnce(ref("ratings/$trackKey").orderByChild("time"), RatingViewModel::class.java)

    /** The user's rating of the track (an empty one when there is none); [live] keeps emitting changes. */
    @JvmStatic
    fun getUserRatingForTrack(userId: String, trackKey: String?, live: Boolean): Observable<RatingViewModel> {
        // With live true the stream stays open and emits on every change; with false it emits once
        // and completes.
        val path = ref("ratings/$trackKey/$userId")
        return (if (live) live(path) else once(path)).map { s ->
            s.model(RatingViewModel::class.java) ?: RatingViewModel().apply {
                this.trackId = trackKey
                this.userId = userId
            }
        }
    }

    /** Stores the current user's rating and updates the track's rating count and average. */
    @JvmStatic
    fun saveUserRating(rating: RatingViewModel?) {
        // A rating without a trackId has no path and is dropped.
        if (rating == null || rating.trackId == null) return
        val trackId = rating.trackId
        // The rating is stored as the signed-in user's whatever userId it carried.
        rating.userId = uid
        ref("ratings/$trackId/$uid").setValue(rating).addOnSuccessListener {
            // Once the write has succeeded, every rating of the track is read back and the totals
            // are computed again from scratch.
            once(ref("ratings/$trackId")).subscribe({ s ->
                val ratings = s.models(RatingViewModel::class.java)
                val update = HashMap<String, Any?>()
                update["numberOfRatings"] = ratings.size
                // Example: ratings 4 and 5 give numberOfRatings 2 and avgRating 4.5; no ratings
                // give 0 and 0.0.
                update["avgRating"] = if (ratings.isEmpty()) 0.0 else ratings.map { it.rating.toDouble() }.average()
                ref("tracks/$trackId").updateChildren(update)
            }, LogAction())
        }
    }

    /** The trail's reviews, each with its author's profile. */
    @JvmStatic
    fun getReviewsForTrailById(trailKey: String?): Observable<List<ReviewModel>> =
        listOnce(ref("ratings/$trailKey").orderByChild("time"), ReviewModel::class.java).concatMap { reviews ->
            Observable.from(reviews).concatMap { review ->
                if (review.userId == null) Observable.just(review)
                else getUserInfo(review.userId).map { profile ->
                    review.userProfileModel = profile
                    // Reviews get their author's profile one at a time in time order, so the list
                    // keeps that order; a review without a userId passes through without a
                    // profile.
                    review
                }
            }.toList()
        }

    @JvmStatic
    fun addTrackStatus(status: Int, trackKey: String?, userId: String) {
        // A missing track key stores nothing. push() gives each vote its own chronological key, so
        // earlier votes stay as history beside the new one.
        if (trackKey == null) return
        val data = HashMap<String, Any?>()
        data["status"] = status
        data["userId"] = userId
        data["timestamp"] = ServerValue.TIMESTAMP
        ref("trackStatus/$trackKey").push().setValue(data)
    }

    /** The latest trail-condition vote of the track, or null. */
    @JvmStatic
    fun getNewestTrackStatus(trackKey: String): Observable<RatingStatusModel?> =
        once(ref("trackStatus/$trackKey").orderByChild("timestamp").limitToLast(1)).map { s ->
            s.models(RatingStatusModel::class.java).lastOrNull()
        }

    @JvmStatic
    fun getNewestTrackListStatus(trackKey: String?): Observable<RatingStatusModel?> =
        getNewestTrackStatus(trackKey ?: "")

    /** The track's ten latest trail-condition votes, each with its voter's profile. */
    @JvmStatic
    fun getRecentsTrackStatus(trackKey: String): Observable<List<RatingStatusModel>> =
        once(ref("trackStatus/$trackKey").orderByChild("timestamp").limitToLast(10)).concatMap { s ->
            Observable.from(s.models(RatingStatusModel::class.java)).concatMap { status ->
                if (status.userId == null) Observable.just(status)
                else getUserInfo(status.userId).map { profile ->
                    status.profileModel = profile
                    // limitToLast(10) on timestamp yields the votes oldest first, and concatMap
                    // keeps that order while each voter's profile is read.
                    status
                }
            }.toList()
        }

    /** The user's vote for the track in the award [nominated]; voteTimestamp 0 when not voted. */
    @JvmStatic
    fun getNominatedTrailVoteStatus(nominated: String, trackKey: String, userId: String): Observable<TrailVoteStatusModel> =
        once(ref("trailVotes/$nominated/$trackKey/$userId")).map { s ->
            s.model(TrailVoteStatusModel::class.java) ?: TrailVoteStatusModel().apply { key = userId }
        }

    /**
     * Writes only voteTimestamp under the user's vote, at server time; voting again overwrites the
     * time.
     */
    @JvmStatic
    fun voteOnNominatedTrail(nominated: String, trackKey: String): Observable<Boolean> =
        done(ref("trailVotes/$nominated/$trackKey/$uid/voteTimestamp").setValue(ServerValue.TIMESTAMP))

    /**
     * Items without a sortOrder sort last, as Int.MAX_VALUE, and sortedBy keeps their stored order
     * among themselves.
     */
    @JvmStatic
    fun getBucketListItems(userId: String?): Observable<BucketListItemModel> =
        once(ref("bucketList/$userId")).concatMap { s ->
            Observable.from(s.models(BucketListItemModel::class.java).sortedBy { it.sortOrder ?: Int.MAX_VALUE })
        }

    /**
     * A single check of the signed-in user's bucket list, not live.
     */
    @JvmStatic
    fun doesBucketListItemExist(trackKey: String): Observable<Boolean> =
        once(ref("bucketList/$uid/$trackKey")).map { it.exists() }

    @JvmStatic
    fun updateBucketListItemOrder(items: ArrayList<BucketListItemModel>, userId: String) {
        val update = HashMap<String, Any?>()
        // Each item's sortOrder becomes its list index, so [a, b, c] stores 0, 1 and 2; the items
        // in memory are updated too.
        items.forEachIndexed { index, item ->
            item.sortOrder = index
            update["${item.key}/sortOrder"] = index
        }
        // The keys are relative paths, so one update changes only each item's sortOrder and leaves
        // the rest of every item in place.
        ref("bucketList/$userId").updateChildren(update)
    }

    @JvmStatic
    fun removeBucketListItem(item: BucketListItemModel, userId: String) {
        ref("bucketList/$userId/${item.key}").removeValue()
    }

    @JvmStatic
    fun getMobilePayNumber(trailAreaKey: String): Observable<String?> =
        once(ref("trackGroups/$trailAreaKey/mobilePayNumber")).map { string(it) }

    @JvmStatic
    fun registerDonations(donation: DonationModel) {
        // The push key is set on the model before it is written. A donation without profileKey is
        // attributed to the signed-in user.
        val donationRef = ref("donations").push()
        donation.key = donationRef.key
        if (donation.profileKey == null) donation.profileKey = uid
        donationRef.setValue(donation)
    }

    // ---------------------------------------------------------------- POIs, adventures, treats

    @JvmStatic
    fun getPoiById(poiKey: String?): Observable<PoiViewModel> = modelOnce("pois/$poiKey", PoiViewModel::class.java)

    @JvmStatic
    fun getVisiblePois(center: LatLng, corner: LatLng): Observable<PoiViewModel> =
        visibleItems("pois", PoiViewModel::class.java, center, corner)

    @JvmStatic
    fun getVisibleAdventures(center: LatLng, corner: LatLng): Observable<AdventureModel> =
        once(ref("adventures")).concatMap { s ->
            Observable.from(s.models(AdventureModel::class.java).filter {
                // Inactive adventures are dropped before the position test.
                it.active && visible(LatLng(it.latitude, it.longitude), center, corner)
            })
        }

    /** Adventures whose name contains [query], ignoring case; then completes. */
    @JvmStatic
    fun getAdventures(query: String): Observable<AdventureModel> =
        once(ref("adventures")).concatMap { s ->
            Observable.from(s.models(AdventureModel::class.java).filter { it.name.contains(query, ignoreCase = true) })
        }

    @JvmStatic
    fun getAdventureById(adventureKey: String?): Observable<AdventureModel> =
        modelOnce("adventures/$adventureKey", AdventureModel::class.java)

    /** The adventures the user has activated. */
    @JvmStatic
    fun getMyAdventures(userId: String): Observable<List<AdventureModel>> =
        once(ref("adventureStatus/$userId")).concatMap { s ->
            Observable.from(s.children.mapNotNull { it.key }).concatMap { key -> getAdventureById(key) }.toList()
        }

    /** The adventure's items in their order. */
    @JvmStatic
    fun getAdventureItemContent(adventureKey: String?): Observable<List<AdventureItemModel>> =
        once(ref("adventureItems/$adventureKey")).map { s ->
            val items = s.models(AdventureItemModel::class.java)
            // Items missing their adventureKey get the one they were read under, "" when that is
            // null.
            items.forEach { if (it.adventureKey.isEmpty()) it.adventureKey = adventureKey ?: "" }
            // Not started yet: the screens read the text "null" (AdventureItemModel(HashMap) gives it too).
            items.forEach { if (it.startTime.isNullOrEmpty()) it.startTime = "null" }
            // Sorted by order; sortedBy is stable, so items with equal order keep their stored key
            // order.
            items.sortedBy { it.order }
        }

    /** The user's activation of the adventure, when there is one; then completes. */
    @JvmStatic
    fun getAdventureStatus(userId: String, adventureKey: String?): Observable<AdventureStatusModel> =
        modelOnce("adventureStatus/$userId/$adventureKey", AdventureStatusModel::class.java)

    @JvmStatic
    fun setAdventureStatus(userId: String, adventureKey: String?) {
        // Writing the activation time is what marks the adventure as activated; getMyAdventures
        // lists the keys under adventureStatus/{userId}.
        if (adventureKey == null) return
        ref("adventureStatus/$userId/$adventureKey/activatedTimeStamp").setValue(ServerValue.TIMESTAMP)
    }

    /** The adventure items the user has completed (key = item key, startTime), on every change. */
    @JvmStatic
    fun onCompletedAdventureItemListener(userId: String, adventureKey: String?): Observable<List<AdventureItemInfo>> =
        listLive(ref("adventureCompletions/$userId/$adventureKey"), AdventureItemInfo::class.java).map { it as List<AdventureItemInfo> }

    /** Stores the user's completion of an adventure item, at server time. */
    @JvmStatic
    fun setAdventureItemCompleted(userId: String, adventureKey: String?, itemKey: String?) {
        // The record's key is the item key and its startTime is the server time, the shape
        // onCompletedAdventureItemListener reads back.
        ref("adventureCompletions/$userId/$adventureKey/$itemKey/startTime").setValue(ServerValue.TIMESTAMP)
    }

    /**
     * Emits null once when the code does not exist, instead of emitting nothing.
     */
    @JvmStatic
    fun getActivationCode(code: String): Observable<ActivationCodeModel?> =
        modelOrNull("activationCodes/$code", ActivationCodeModel::class.java)

    /**
     * Redeems an activation code: valid when it exists, is of [activationCodeTypeKey] and is
     * unused; it is then marked as used by [userId].
     */
    @JvmStatic
    fun activateActivationCode(activationCodeTypeKey: String, code: String, userId: String): Observable<ActivationCodeResult> =
        once(ref("activationCodes/$code")).concatMap { s ->
            val result = ActivationCodeResult()
            val stored = s.model(ActivationCodeModel::class.java)
            // The type is reported from the stored code even when the code is rejected, "" when
            // there is no code.
            result.activationCodeType = stored?.activationCodeTypeKey ?: ""
            // Checks in order: missing or of another type, then claimed by someone else. A code
            // already claimed by the same user passes and is written again with a new time, so
            // redeeming it twice succeeds.
            when {
                stored == null || stored.activationCodeTypeKey != activationCodeTypeKey -> {
                    result.valid = false
                    result.message = "The code is not valid"
                    Observable.just(result)
                }
                stored.userId.isNotEmpty() && stored.userId != userId -> {
                    result.valid = false
                    result.message = "The code has already been used"
                    Observable.just(result)
                }
                else -> {
                    val update = HashMap<String, Any?>()
                    update["userId"] = userId
                    update["activatedTimeStamp"] = ServerValue.TIMESTAMP
                    // valid follows the write's outcome, so a failed write reports the code as not
                    // activated.
                    done(ref("activationCodes/$code").updateChildren(update)).map { ok ->
                        result.valid = ok
                        result.message = if (ok) "The code has been activated" else "The code could not be activated"
                        result
                    }
                }
            }
        }

    /** Activates every adventure unlocked by codes of [activationCodeTypeKey] for the user. */
    @JvmStatic
    fun activateAdventures(userId: String, activationCodeTypeKey: String) {
        // Each adventure unlocked by that code type gets its own activation write, sent
        // independently of the others.
        once(ref("adventures").orderByChild("activationCodeTypeKey").equalTo(activationCodeTypeKey)).subscribe({ s ->
            for (adventure in s.children) setAdventureStatus(userId, adventure.key)
        }, LogAction())
    }

    /**
     * The treats, newest first. A treat carries no coordinates (TreatModel.location is fixed), so
     * the position cannot narrow them down.
     */
    @JvmStatic
    fun getTreats(lat: Double?, lng: Double?): Observable<List<ListItem>?> =
        once(ref("treats")).map { s ->
            s.models(TreatModel::class.java).sortedByDescending { it.time ?: 0L }
        }

    @JvmStatic
    fun getTreatsHeadline(): Observable<TreatsTabModel> = modelOnce("config/treatsHeadline", TreatsTabModel::class.java)

    // ---------------------------------------------------------------- meetups and events

    private fun meetupMap(m: MeetupModel): HashMap<String, Any?> {
        // The fields written to meetups/{key}; the key itself is the path and is not stored inside
        // the record.
        val map = HashMap<String, Any?>()
        map["name"] = m.name
        map["description"] = m.description
        map["type"] = m.type
        map["ownerId"] = m.ownerId
        map["public"] = m.getPublic()
        // participants maps user id to join time and is written as a copy of the model's map.
        map["participants"] = HashMap<String, Any?>(m.participants)
        // NaN marks a meetup without a position. It is written as null, which leaves the field out
        // of the stored record.
        map["latitude"] = if (m.latitude.isNaN()) null else m.latitude
        map["longitude"] = if (m.longitude.isNaN()) null else m.longitude
        map["geohash"] = m.geohash
        map["tintColor"] = m.tintColor
        map["trackId"] = m.trackId
        map["trailAreaKey"] = m.trailAreaKey
        map["timestamp"] = m.timestamp
        map["imageUrl"] = m.imageUrl
        map["groupKey"] = m.groupKey
        map["groupName"] = m.groupName
        map["groupImageUrl"] = m.groupImageUrl
        return map
    }

    /** The meetup's entry in the feed; it has the meetup's key. */
    private fun meetupFeedMap(m: MeetupModel, byType: String, byKey: String?, byName: String?, byImageUrl: String?): HashMap<String, Any?> {
        // The feed entry copies the meetup's display fields and stores participants as a list of
        // user ids, not the id-to-time map the meetup holds.
        val map = HashMap<String, Any?>()
        map["type"] = "meetup"
        map["title"] = m.name
        map["description"] = m.description
        map["byType"] = byType
        map["byKey"] = byKey
        map["byName"] = byName
        map["byImageUrl"] = byImageUrl
        map["meetupType"] = m.type
        map["meetupImageUrl"] = m.imageUrl
        map["meetupTime"] = m.timestamp
        map["participants"] = ArrayList(m.participants.keys)
        map["groupKey"] = m.groupKey
        // Written as trackKey, the field getPaginatedEntries filters track feeds by, while the
        // meetup keeps it as trackId.
        map["trackKey"] = m.trackId
        map["trailAreaKey"] = m.trailAreaKey
        return map
    }

    /**
     * Meetups: every change when [withSharedWith] is false (screens that show one meetup live),
     * one value then completion when it is true.
     */
    @JvmStatic
    fun getMeetup(meetupKey: String?, withSharedWith: Boolean): Observable<MeetupModel> {
        // A missing meetup emits nothing. The single read then completes empty, while the live
        // stream waits until the meetup appears.
        val path = ref("meetups/$meetupKey")
        return (if (withSharedWith) once(path) else live(path)).concatMap { s ->
            s.model(MeetupModel::class.java)?.let { Observable.just(it) } ?: Observable.empty()
        }
    }

    /**
     * toSingle fails with an error when the meetup does not exist, since the stream completes
     * without a value.
     */
    @JvmStatic
    fun getMeetup(meetupKey: String?): Single<MeetupModel> = getMeetup(meetupKey, true).toSingle()

    /** Meetups whose name contains [query], ignoring case; then completes. */
    @JvmStatic
    fun getMeetups(query: String): Observable<MeetupModel> =
        once(ref("meetups")).concatMap { s ->
            Observable.from(s.models(MeetupModel::class.java).filter { it.getPublic() && it.name.contains(query, ignoreCase = true) })
        }

    /**
     * Read one after another in key order; missing meetups are skipped, so the list can be shorter
     * than the keys.
     */
    @JvmStatic
    fun getMeetups(meetupKeys: ArrayList<String>): Observable<List<MeetupModel>> =
        Observable.from(ArrayList(meetupKeys)).concatMap { key -> getMeetup(key, true) }.toList()

    /**
     * Private meetups are never placed on the map.
     */
    @JvmStatic
    fun getVisibleMeetups(center: LatLng, corner: LatLng): Observable<MeetupModel> =
        once(ref("meetups")).concatMap { s ->
            Observable.from(s.models(MeetupModel::class.java).filter { it.getPublic() && visible(it.location, center, corner) })
        }

    /** Stores a new meetup by the current user (joined) and its feed entry; emits its key, "" on failure. */
    private fun storeMeetup(meetup: MeetupModel, byType: String, byKey: String?, byName: String?, byImageUrl: String?): Observable<String> {
        // The key is created on the device first, so the meetup, its feed entry and its group link
        // can share it in one update.
        val meetupRef = ref("meetups").push()
        val key = meetupRef.key!!
        meetup.key = key
        if (meetup.ownerId.isEmpty()) meetup.ownerId = uid
        // The creator joins at device time, which also puts them in the feed entry's participant
        // list.
        meetup.participants[uid] = System.currentTimeMillis()
        val update = HashMap<String, Any?>()
        update["meetups/$key"] = meetupMap(meetup)
        val feed = meetupFeedMap(meetup, byType, byKey, byName, byImageUrl)
        // Both feed times come from the server, so the new entry sorts by the same clock as every
        // other entry.
        feed["feedEntryTime"] = ServerValue.TIMESTAMP
        feed["sortTime"] = ServerValue.TIMESTAMP
        update["feedEntries/$key"] = feed
        // A group meetup is also indexed under groupMeetups with its time as the value, which
        // getGroupMeetups orders by.
        meetup.groupKey?.let { update["groupMeetups/$it/$key"] = meetup.timestamp }
        // One root update: all nodes are stored or none. A failed write gives "" instead of an
        // error.
        return done(db.updateChildren(update)).map { ok -> if (ok) key else "" }
    }

    private fun storeMeetupWithCover(meetup: MeetupModel, coverImage: Uri?, byType: String, byKey: String?, byName: String?, byImageUrl: String?): Observable<String> {
        // The cover is uploaded first so the stored meetup already holds its imageUrl. A failed
        // upload gives "" and stores nothing.
        if (coverImage == null) return storeMeetup(meetup, byType, byKey, byName, byImageUrl)
        return upload(coverImage, "meetupImages/${uid}_${System.currentTimeMillis()}.jpg").concatMap { url ->
            meetup.imageUrl = url
            storeMeetup(meetup, byType, byKey, byName, byImageUrl)
        }.onErrorReturn { "" }
    }

    @JvmStatic
    fun createMeetup(meetup: MeetupModel, coverImage: Uri?): Observable<String?> {
        val user = FirebaseAuth.getInstance().currentUser
        // Posted as the signed-in user, with the account's name and picture on the feed entry.
        return storeMeetupWithCover(meetup, coverImage, "profile", uid, user?.displayName, user?.photoUrl?.toString()).map { it }
    }

    /** A meetup arranged for the group [groupKey] (or by the user when null); "" on failure. */
    @JvmStatic
    fun createMeetup(meetup: MeetupModel, groupKey: String?): Observable<String> {
        // Without a group the meetup is posted by the user, with no cover upload.
        if (groupKey == null) {
            val user = FirebaseAuth.getInstance().currentUser
            return storeMeetup(meetup, "profile", uid, user?.displayName, user?.photoUrl?.toString())
        }
        meetup.groupKey = groupKey
        // The group's name and cover are read first and stored on both the meetup and its feed
        // entry; a missing group leaves them null while keeping groupKey.
        return once(ref("groups/$groupKey")).concatMap { s ->
            val group = s.model(GroupModel::class.java)
            meetup.groupName = group?.name
            meetup.groupImageUrl = group?.coverImgUrl
            storeMeetup(meetup, "group", groupKey, group?.name, group?.coverImgUrl)
        }
    }

    /**
     * Picks the path by the meetup's own groupKey; null gives "", as a failed store does.
     */
    @JvmStatic
    fun createMeetup(meetup: MeetupModel?): Observable<String> =
        if (meetup == null) Observable.just("") else createMeetup(meetup, meetup.groupKey)

    @JvmStatic
    fun updateMeetup(meetup: MeetupModel, coverImage: Uri?): Observable<Boolean> {
        if (coverImage == null) return updateMeetup(meetup)
        // The new cover goes under the meetup's key and becomes imageUrl before the update. A
        // failed upload gives false.
        return upload(coverImage, "meetupImages/${meetup.key}_${System.currentTimeMillis()}.jpg").concatMap { url ->
            meetup.imageUrl = url
            updateMeetup(meetup)
        }.onErrorReturn { false }
    }

    @JvmStatic
    fun updateMeetup(meetup: MeetupModel?): Observable<Boolean> {
        val key = meetup?.key ?: return Observable.just(false)
        val update = HashMap<String, Any?>()
        // Each field of meetupMap becomes its own path, so fields the map does not hold are kept,
        // while participants is replaced as a whole.
        for ((k, v) in meetupMap(meetup)) update["meetups/$key/$k"] = v
        // Only the feed entry's display fields follow the meetup; its participants list is left as
        // it is.
        update["feedEntries/$key/title"] = meetup.name
        update["feedEntries/$key/description"] = meetup.description
        update["feedEntries/$key/meetupImageUrl"] = meetup.imageUrl
        update["feedEntries/$key/meetupTime"] = meetup.timestamp
        meetup.groupKey?.let { update["groupMeetups/$it/$key"] = meetup.timestamp }
        return done(db.updateChildren(update))
    }

    @JvmStatic
    fun deleteMeetup(meetupKey: String?): Observable<Boolean> {
        if (meetupKey == null) return Observable.just(false)
        // The meetup is read first to find its groupKey, so its groupMeetups link is removed in
        // the same update.
        return once(ref("meetups/$meetupKey")).concatMap { s ->
            val update = HashMap<String, Any?>()
            update["meetups/$meetupKey"] = null
            update["feedEntries/$meetupKey"] = null
            // The likes of the meetup's feed entry are deleted with it.
            update["likes/$meetupKey"] = null
            s.child("groupKey").value?.let { update["groupMeetups/$it/$meetupKey"] = null }
            done(db.updateChildren(update))
        }
    }

    /** Adds the current user to the meetup's participants (and its feed entry's); the user's invites to it are used up. */
    @JvmStatic
    fun joinMeetup(meetupKey: String?): Observable<Boolean> {
        // Without a key or a signed-in user nothing is written and false is emitted.
        if (meetupKey == null || uid.isEmpty()) return Observable.just(false)
        val me = uid
        // A meetup that no longer exists gives false. Otherwise the user's invites and the feed
        // entry's list are read side by side with zipWith.
        return once(ref("meetups/$meetupKey")).concatMap { s ->
            if (!s.exists()) Observable.just(false)
            else once(ref("meetupInvites").orderByChild("meetupId").equalTo(meetupKey)).zipWith(once(ref("feedEntries/$meetupKey/participants"))) { invites, listed -> Pair(invites, listed) }.concatMap { (invites, listed) ->
                // The feed entry lists the joined riders and those still invited
                val participants = (listed.children.mapNotNull { it.value as? String } + s.child("participants").children.mapNotNull { it.key }).distinct().toMutableList()
                // Example: feed list [a, b] with b only invited, meetup participants {a}, and user
                // c joining: the list becomes [a, b, c].
                if (!participants.contains(me)) participants.add(me)
                val update = HashMap<String, Any?>()
                // Server time is the join time. The meetup's participants map is what the calendar
                // and upcoming-event lists check.
                update["meetups/$meetupKey/participants/$me"] = ServerValue.TIMESTAMP
                update["feedEntries/$meetupKey/participants"] = participants
                for (invite in invites.children) {
                    // Only invites addressed to this user are deleted; other riders' invites to
                    // the meetup stay.
                    if (invite.child("profileKey").value == me) update["meetupInvites/${invite.key}"] = null
                }
                done(db.updateChildren(update))
            }
        }
    }

    @JvmStatic
    fun leaveMeetup(meetupKey: String?): Observable<Boolean> {
        if (meetupKey == null || uid.isEmpty()) return Observable.just(false)
        val me = uid
        return once(ref("meetups/$meetupKey")).zipWith(once(ref("feedEntries/$meetupKey/participants"))) { s, listed -> Pair(s, listed) }.concatMap { (s, listed) ->
            if (!s.exists()) Observable.just(false)
            else {
                // Same merge as in joinMeetup with the user taken out. Example: [a, b, c] for user
                // b gives [a, c]. Invites are left as they are.
                val participants = (listed.children.mapNotNull { it.value as? String } + s.child("participants").children.mapNotNull { it.key }).distinct().filter { it != me }
                val update = HashMap<String, Any?>()
                update["meetups/$meetupKey/participants/$me"] = null
                update["feedEntries/$meetupKey/participants"] = participants
                done(db.updateChildren(update))
            }
        }
    }

    /**
     * Invites the users to the meetup: one invite record each, with the invitee's name (the server
     * notifies them), and the invitees on its feed entry's participants (pending until they join).
     */
    @JvmStatic
    fun inviteToMeetup(meetupKey: String?, userKeys: ArrayList<String>): Observable<Boolean> {
        // Without a meetup key nothing is written and false is emitted.
        if (meetupKey == null) return Observable.just(false)
        val me = uid
        // Each invitee's profile is read in turn for the name stored on the invite; a profile
        // without a name gives "".
        return Observable.from(ArrayList(userKeys)).concatMap { userKey ->
            getUserInfo(userKey).map { p -> Pair(userKey, p.name ?: "") }
        }.toList().zipWith(once(ref("feedEntries/$meetupKey/participants"))) { invitees, listed -> Pair(invitees, listed) }.concatMap { (invitees, listed) ->
            val update = HashMap<String, Any?>()
            // Starts from the feed entry's current list, so invitees already on it are not added
            // twice.
            val participants = listed.children.mapNotNull { it.value as? String }.toMutableList()
            for ((userKey, name) in invitees) {
                if (!participants.contains(userKey)) participants.add(userKey)
                val invite = HashMap<String, Any?>()
                invite["meetupId"] = meetupKey
                invite["profileKey"] = userKey
                invite["name"] = name
                invite["invitedBy"] = me
                invite["createdTimestamp"] = ServerValue.TIMESTAMP
                // push().key only creates a new key on the device; the invite itself is written by
                // the update below, together with the participant list.
                update["meetupInvites/${ref("meetupInvites").push().key}"] = invite
                update["feedEntries/$meetupKey/participants"] = participants
            }
            // With no invitees nothing is written and true is emitted.
            if (update.isEmpty()) Observable.just(true) else done(db.updateChildren(update))
        }
    }

    /**
     * A live list of every invite whose meetupId matches, rebuilt on each change.
     */
    @JvmStatic
    fun getMeetupInvites(meetupKey: String?): Observable<List<MeetupInviteModel>> =
        listLive(ref("meetupInvites").orderByChild("meetupId").equalTo(meetupKey), MeetupInviteModel::class.java).map { it as List<MeetupInviteModel> }

    @JvmStatic
    fun getEventInvite(inviteKey: String): Observable<MeetupInviteModel> =
        modelOnce("meetupInvites/$inviteKey", MeetupInviteModel::class.java)

    @JvmStatic
    fun createGroupMeetup(groupKey: String?, meetupKey: String, timestamp: Long?) {
        if (groupKey == null) return
        // A missing time is stored as 0, which getGroupMeetups drops for any positive fromTime.
        ref("groupMeetups/$groupKey/$meetupKey").setValue(timestamp ?: 0L)
    }

    /** The group's meetups from [fromTime] on, as (meetup key, time), soonest first. */
    @JvmStatic
    fun getGroupMeetups(groupKey: String?, fromTime: Long): Observable<List<android.util.Pair<String, Long>>> =
        once(ref("groupMeetups/$groupKey").orderByValue().startAt(fromTime.toDouble())).map { s ->
            ArrayList(s.children.mapNotNull { c ->
                val time = (c.value as? Number)?.toLong()
                // startAt already narrows on the server; this check also drops entries whose value
                // is not a number. Example: values 500, 2000 and 1500 with fromTime 1000 give the
                // 1500 entry, then the 2000 entry.
                if (c.key == null || time == null || time < fromTime) null else android.util.Pair(c.key!!, time)
            }.sortedBy { it.second })
        }

    /** The names of the riders who organise [meetups] by owner id (a group organises its own meetups). */
    private fun ownerNames(meetups: List<MeetupModel>) =
        Observable.from(meetups.filter { it.groupKey == null }.map { it.ownerId }.distinct())
            .concatMap { owner -> getUserInfo(owner).map { Pair(owner, it.name ?: "") } }
            .toMap({ it.first }, { it.second })

    private fun eventMap(m: MeetupModel, ownerNames: Map<String, String>): HashMap<String, Any> {
        // A meetup as an event card. A group meetup names its group as organiser, and any other
        // meetup names its owner, whose name comes from ownerNames. A name not found leaves
        // organiserName out.
        val map = HashMap<String, Any>()
        map["title"] = m.name
        map["description"] = m.description
        map["timestamp"] = m.timestamp
        map["meetupKey"] = m.key
        map["profileImageUrls"] = ArrayList<String>()
        // Counts the meetup's participants map, so riders only invited are not included.
        map["participantsCount"] = m.participants.size
        if (m.groupKey != null) {
            map["organiserType"] = "group"
            map["organizerKey"] = m.groupKey!!
            m.groupName?.let { map["organiserName"] = it }
            m.groupImageUrl?.let { map["organiserImageUrl"] = it }
        } else {
            map["organiserType"] = "profile"
            map["organizerKey"] = m.ownerId
            ownerNames[m.ownerId]?.let { map["organiserName"] = it }
        }
        return map
    }

    /**
     * The calendar of a rider ([ownerType] "profile": the meetups they take part in) or of a trail
     * area ("trailArea": the public meetups there), from [fromTime] on when given; one list, then completes.
     */
    @JvmStatic
    fun getCalendarMeetups(ownerKey: String?, ownerType: String, p3: Any?, fromTime: Long?, p5: Any?, flag: Boolean): Observable<ArrayList<CalendarEventModel>> {
        // For a trail area the server narrows the meetups to that area. For a rider, every meetup
        // is read and filtered here by participation.
        val query = if (ownerType == "trailArea") ref("meetups").orderByChild("trailAreaKey").equalTo(ownerKey) else ref("meetups")
        // A null fromTime keeps past meetups too. The list is sorted by time before owner names
        // are fetched, and the cards keep that order.
        return once(query).concatMap { s ->
            val meetups = s.models(MeetupModel::class.java)
                .filter { if (ownerType == "trailArea") it.getPublic() else it.participants.containsKey(ownerKey) }
                .filter { fromTime == null || it.timestamp >= fromTime }
                .sortedBy { it.timestamp }
            ownerNames(meetups).map { names -> ArrayList(meetups.map { CalendarEventModel(HashMap<String, Any?>(eventMap(it, names))) }) }
        }
    }

    private fun upcomingMeetups(s: DataSnapshot, type: Int): List<MeetupModel> {
        // Type 1 keeps meetups the signed-in user takes part in, and any other type keeps public
        // ones. Both keep only meetups from now on, soonest first.
        val now = System.currentTimeMillis()
        return s.models(MeetupModel::class.java)
            .filter { it.timestamp >= now && (if (type == 1) it.participants.containsKey(uid) else it.getPublic()) }
            .sortedBy { it.timestamp }
    }

    /**
     * The upcoming events card: type 1 the meetups the user has joined, type 2 other public
     * meetups; a card for each type that has events, then completes.
     */
    @JvmStatic
    fun getUpcomingEvents(): Observable<UpcomingEventsModel> =
        once(ref("meetups").orderByChild("timestamp").startAt(System.currentTimeMillis().toDouble())).concatMap { s ->
            ownerNames(upcomingMeetups(s, 1) + upcomingMeetups(s, 2)).map { names -> Pair(s, names) }
        }.concatMap { (s, names) ->
            val cards = ArrayList<UpcomingEventsModel>()
            // The owner names were read once for both types before this step, so both cards use
            // the same map.
            for (type in 1..2) {
                // Type 2 drops meetups the user has joined, so a meetup appears on only one card.
                val meetups = upcomingMeetups(s, type).filter { type == 1 || !it.participants.containsKey(uid) }
                // A type with no meetups gets no card, so zero, one or two cards are emitted.
                if (meetups.isEmpty()) continue
                val map = HashMap<String, Any>()
                map["title"] = if (type == 1) "Your upcoming events" else "Upcoming events"
                map["upcomingEventsType"] = type
                map["eventsCount"] = meetups.size
                map["lang"] = HashMap<String, Map<String, String>>()
                map["events"] = ArrayList(meetups.map { eventMap(it, names) })
                cards.add(UpcomingEventsModel(map))
            }
            Observable.from(cards)
        }

    @JvmStatic
    fun getEventsOfType(eventType: Int): Observable<UpcomingEventModel> =
        once(ref("meetups").orderByChild("timestamp").startAt(System.currentTimeMillis().toDouble())).concatMap { s ->
            val meetups = upcomingMeetups(s, eventType).filter { eventType == 1 || !it.participants.containsKey(uid) }
            // Same selection as the cards of getUpcomingEvents, emitted one event at a time.
            ownerNames(meetups).concatMap { names -> Observable.from(meetups.map { UpcomingEventModel(eventMap(it, names)) }) }
        }

    /**
     * Live: emits the entry again after each change, and nothing while it is missing.
     */
    @JvmStatic
    fun getMeetupFeedEntry(meetupKey: String?): Observable<MeetupFeedEntryModel> =
        live(ref("feedEntries/$meetupKey")).concatMap { s ->
            s.model(MeetupFeedEntryModel::class.java)?.let { Observable.just(it) } ?: Observable.empty()
        }

    // ---------------------------------------------------------------- groups

    private fun memberMap(name: String?, imageUrl: String?, role: String?, state: String?, application: String?, byName: String?): HashMap<String, Any?> =
        hashMapOf("name" to name, "imageUrl" to imageUrl, "role" to role, "state" to state, "application" to application, "byName" to byName)

    @JvmStatic
    fun getGroup(groupKey: String?): Observable<GroupModel> = modelOnce("groups/$groupKey", GroupModel::class.java)

    /** The groups that aren't private. */
    @JvmStatic
    fun getGroups(): Observable<List<GroupModel>> =
        once(ref("groups")).map { s -> s.models(GroupModel::class.java).filter { !it.isPrivate } }

    /**
     * The keys under userGroups are read, then each group one after another; groups that no longer
     * exist are skipped.
     */
    @JvmStatic
    fun getMyGroups(): Observable<ArrayList<GroupModel>> =
        once(ref("userGroups/$uid")).concatMap { s ->
            Observable.from(s.children.mapNotNull { it.key }).concatMap { key ->
                getGroup(key)
            }.toList().map { ArrayList(it) }
        }

    /** Public groups the user isn't in, those in the user's country first. */
    @JvmStatic
    fun getSuggestedGroups(): Observable<List<GroupModel>> {
        val me = uid
        return once(ref("userGroups/$me")).concatMap { mine ->
            once(ref("users/$me/deviceCountry")).concatMap { country ->
                once(ref("groups")).map { s ->
                    val c = string(country)
                    // Private groups and groups the user belongs to are dropped. sortedBy is
                    // stable, so within each half the stored order is kept.
                    s.models(GroupModel::class.java)
                        .filter { !it.isPrivate && !mine.hasChild(it.key) }
                        .sortedBy { if (c != null && it.countryText == c) 0 else 1 }
                }
            }
        }
    }

    /** Creates the group with its members (the owner joined, the others invited); emits its key. */
    @JvmStatic
    fun createGroup(group: GroupModel, invites: HashMap<String, GroupMemberModel?>, image: Uri?): Observable<String?> {
        // The key is created before the cover upload, so the image can be stored under the group's
        // path.
        val key = ref("groups").push().key!!
        group.key = key
        // Without a new image the group's existing coverImgUrl is kept.
        val cover: Observable<String?> = if (image == null) Observable.just(group.coverImgUrl)
        else upload(image, "groupImages/$key/${System.currentTimeMillis()}.jpg").map { it }
        return cover.concatMap { url ->
            group.coverImgUrl = url
            if (group.ownerId == null) group.ownerId = uid
            val update = HashMap<String, Any?>()
            var joined = 0
            // Null members are skipped, and a member without a role becomes member. Only joined
            // members get a userGroups link and count toward memberCount.
            for ((userKey, member) in invites) {
                if (member == null) continue
                update["groupMembers/$key/$userKey"] = memberMap(member.name, member.imageUrl, member.role ?: "member", member.state, member.application, member.byName)
                if (member.state == "joined") {
                    joined++
                    update["userGroups/$userKey/$key"] = true
                }
            }
            // A creator missing from the invites is added as owner and joined. Example: invites a
            // joined and b invited with the creator absent give memberCount 2, with userGroups
            // links for a and the creator.
            if (!invites.containsKey(uid)) {
                val user = FirebaseAuth.getInstance().currentUser
                update["groupMembers/$key/$uid"] = memberMap(user?.displayName, user?.photoUrl?.toString(), "owner", "joined", null, null)
                update["userGroups/$uid/$key"] = true
                joined++
            }
            val map = groupMap(group)
            map["memberCount"] = joined
            map["createdAt"] = ServerValue.TIMESTAMP
            update["groups/$key"] = map
            // Group, members and links are stored in one update; a failed write or upload gives
            // null.
            done(db.updateChildren(update)).map { ok -> if (ok) key else null }
        }.onErrorReturn { null }
    }

    /**
     * The fields of groups/{key}. memberCount and createdAt are not here, so updateGroup leaves
     * them as stored.
     */
    private fun groupMap(g: GroupModel): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["name"] = g.name
        map["description"] = g.description
        map["coverImgUrl"] = g.coverImgUrl
        map["logoImgUrl"] = g.logoImgUrl
        map["applicationNeeded"] = g.applicationNeeded
        map["private"] = g.isPrivate
        map["ownerId"] = g.ownerId
        map["locationText"] = g.locationText
        map["countryText"] = g.countryText
        map["geohash"] = g.geohash
        map["profileImgUrls"] = ArrayList(g.profileImgUrls)
        return map
    }

    @JvmStatic
    fun updateGroup(group: GroupModel?): Observable<Boolean> {
        val key = group?.key ?: return Observable.just(false)
        return done(ref("groups/$key").updateChildren(groupMap(group)))
    }

    @JvmStatic
    fun deleteGroup(group: GroupModel?): Observable<Boolean> {
        val key = group?.key ?: return Observable.just(false)
        // The members are read first, so each member's userGroups link goes in the same update as
        // the group, its members and its meetup index.
        return once(ref("groupMembers/$key")).concatMap { members ->
            val update = HashMap<String, Any?>()
            for (m in members.children) update["userGroups/${m.key}/$key"] = null
            update["groups/$key"] = null
            update["groupMembers/$key"] = null
            update["groupMeetups/$key"] = null
            done(db.updateChildren(update))
        }
    }

    @JvmStatic
    fun leaveGroup(group: GroupModel?): Observable<Boolean> {
        val key = group?.key ?: return Observable.just(false)
        val me = uid
        // The membership is read first to know whether the user was counted in memberCount.
        return once(ref("groupMembers/$key/$me")).concatMap { s ->
            val wasJoined = s.child("state").value == "joined"
            val update = HashMap<String, Any?>()
            update["groupMembers/$key/$me"] = null
            update["userGroups/$me/$key"] = null
            // The count drops only for a joined member and only after the removal succeeded;
            // applied and invited members were not counted.
            done(db.updateChildren(update)).doOnNext { ok -> if (ok && wasJoined) count("groups/$key/memberCount", -1) }
        }
    }

    /** Joins the group, or applies when it needs approval; emits the user's membership. */
    @JvmStatic
    fun joinGroup(group: GroupModel?): Observable<GroupMemberModel> {
        val key = group?.key ?: return Observable.empty()
        val me = uid
        val user = FirebaseAuth.getInstance().currentUser
        // A group that needs approval gets an applied membership, which adds no userGroups link
        // and no count.
        val state = if (group.applicationNeeded) "applied" else "joined"
        val member = GroupMemberModel(user?.displayName ?: "", user?.photoUrl?.toString() ?: "", "member", state, null)
        member.key = me
        val update = HashMap<String, Any?>()
        update["groupMembers/$key/$me"] = memberMap(member.name, member.imageUrl, member.role, member.state, null, null)
        if (state == "joined") update["userGroups/$me/$key"] = true
        // Unlike done, a failed write ends the stream with the error. The count rises only after
        // the write succeeded.
        return fromTask(db.updateChildren(update)).map {
            if (state == "joined") count("groups/$key/memberCount", 1)
            member
        }
    }

    /** Invites the users who aren't members yet. */
    @JvmStatic
    fun inviteToGroup(groupKey: String?, userKeys: ArrayList<String>): Observable<Boolean> {
        if (groupKey == null) return Observable.just(false)
        val byName = FirebaseAuth.getInstance().currentUser?.displayName
        // Current members in any state are skipped. Each remaining user's profile is read for the
        // name and picture stored on the invite.
        return once(ref("groupMembers/$groupKey")).concatMap { members ->
            Observable.from(ArrayList(userKeys).filter { !members.hasChild(it) }).concatMap { userKey ->
                getUserInfo(userKey).map { p -> Pair(userKey, p) }
            }.toList().concatMap { profiles ->
                val update = HashMap<String, Any?>()
                for ((userKey, p) in profiles) {
                    update["groupMembers/$groupKey/$userKey"] = memberMap(p.name, p.userPicture, "member", "invited", null, byName)
                }
                // With nobody left to invite nothing is written and true is emitted.
                if (update.isEmpty()) Observable.just(true) else done(db.updateChildren(update))
            }
        }
    }

    /** The group's members: one list then completion, or with [once] false every change. */
    @JvmStatic
    fun getGroupMembers(groupKey: String?, once: Boolean): Observable<List<GroupMemberModel>> {
        val query = ref("groupMembers/$groupKey")
        return (if (once) listOnce(query, GroupMemberModel::class.java) else listLive(query, GroupMemberModel::class.java)).map { it as List<GroupMemberModel> }
    }

    @JvmStatic
    fun getGroupMembers(groupKey: String?): Observable<List<GroupMemberModel>> = getGroupMembers(groupKey, true)

    /**
     * Emits null while the user has no membership record, then the record on each change.
     */
    @JvmStatic
    fun getGroupState(userId: String, group: GroupModel?): Observable<GroupMemberModel?> =
        live(ref("groupMembers/${group?.key}/$userId")).map { it.model(GroupMemberModel::class.java) }

    /** Pictures of the group's joined members. */
    @JvmStatic
    fun getGroupProfileImages(groupKey: String): Observable<List<String>> =
        once(ref("groupMembers/$groupKey")).map { s ->
            s.models(GroupMemberModel::class.java).filter { it.state == "joined" }.mapNotNull { it.imageUrl }.filter { it.isNotEmpty() }
        }

    @JvmStatic
    fun changeGroupPicture(image: Uri?, group: GroupModel?) {
        // Without a group key or an image nothing happens. The URL is written, and set on the
        // model, only after the upload succeeds.
        val key = group?.key ?: return
        if (image == null) return
        upload(image, "groupImages/$key/${System.currentTimeMillis()}.jpg").subscribe({ url ->
            group.coverImgUrl = url
            ref("groups/$key/coverImgUrl").setValue(url)
        }, LogAction())
    }

    // ---------------------------------------------------------------- feed, posts, comments, likes

    /** The model class of each feed entry type. */
    private fun feedClass(type: String?): Class<out BaseModel>? = when (type) {
        "profileRide" -> RideFeedEntryModel::class.java
        "meetup" -> MeetupFeedEntryModel::class.java
        "areaConquered" -> RideTheWorldFeedEntryModel::class.java
        "post" -> PostModel::class.java
        "story" -> FeedStoryModel::class.java
        "profile" -> ProfileFeedEntryModel::class.java
        else -> null
    }

    private fun feedItem(s: DataSnapshot): FeedItem? {
        // An unknown or missing type gives null, and the entry is left out of the feed.
        val cls = feedClass(s.child("type").value as? String) ?: return null
        return s.model(cls) as? FeedItem
    }

    /**
     * Falls back to feedEntryTime, then to 0, so entries without either time sort as the oldest.
     */
    private fun sortTime(s: DataSnapshot): Long =
        (s.child("sortTime").value as? Number)?.toLong() ?: (s.child("feedEntryTime").value as? Number)?.toLong() ?: 0L

    /**
     * One page of the feed: the [amount] newest entries older than [lastPostTime] (newest when
     * null), of the group, track or trail area when one is given, else of everyone. Emitted newest
     * first, then completes.
     */
    @JvmStatic
    fun getPaginatedEntries(groupKey: String?, trackKey: String?, trailAreaKey: String?, lastPostTime: Long?, amount: Int): Observable<FeedItem> {
        val entries = ref("feedEntries")
        // Only one filter applies, checked in the order group, track, trail area. The filtered
        // queries read every matching entry and are paged here, while the global feed is paged on
        // the server.
        val query: Query = when {
            groupKey != null -> entries.orderByChild("groupKey").equalTo(groupKey)
            trackKey != null -> entries.orderByChild("trackKey").equalTo(trackKey)
            trailAreaKey != null -> entries.orderByChild("trailAreaKey").equalTo(trailAreaKey)
            // endAt(lastPostTime - 1) leaves out the entry at lastPostTime, the last one already
            // shown. Example: amount 10 and lastPostTime 5000 read the ten entries with the
            // highest sortTime up to 4999.
            lastPostTime != null -> entries.orderByChild("sortTime").endAt((lastPostTime - 1).toDouble()).limitToLast(amount)
            else -> entries.orderByChild("sortTime").limitToLast(amount)
        }
        // limitToLast yields entries oldest first, hence the descending sort before take. For the
        // filtered queries the < lastPostTime test does the paging.
        return once(query).concatMap { s ->
            val page = s.children
                .filter { lastPostTime == null || sortTime(it) < lastPostTime }
                .sortedByDescending { sortTime(it) }
                .take(amount)
                .mapNotNull { feedItem(it) }
            Observable.from(page)
        }
    }

    private fun feedEntryModel(s: DataSnapshot): FeedEntryModel? {
        val entry = s.model(FeedEntryModel::class.java) ?: return null
        // An entry without its own time takes its sort time.
        if (entry.time == null) entry.time = sortTime(s)
        return entry
    }

    /** The newest entry of the feed, again whenever a newer one arrives. */
    @JvmStatic
    fun getLatestFeedEntry(): Observable<FeedEntryModel> =
        live(ref("feedEntries").orderByChild("sortTime").limitToLast(1)).concatMap { s ->
            Observable.from(s.children.mapNotNull { feedEntryModel(it) })
        }

    /**
     * Emits nothing when the entry is missing or not an object.
     */
    @JvmStatic
    fun getFeedEntry(feedKey: String): Observable<FeedEntryModel> =
        once(ref("feedEntries/$feedKey")).concatMap { s ->
            feedEntryModel(s)?.let { Observable.just(it) } ?: Observable.empty()
        }

    /** The feed entry at [key] as [cls]; a [feedTime] above 0 is the time it sorts by. */
    private fun <T : BaseModel> entry(key: String?, feedTime: Long, cls: Class<T>, setTime: (T, Long) -> Unit): Observable<T> =
        once(ref("feedEntries/$key")).concatMap { s ->
            val model = s.model(cls)
            if (model == null) Observable.empty() else {
                // Callers without a known time pass 0, as the one-argument overloads do, and the
                // entry keeps its stored sort time.
                if (feedTime > 0) setTime(model, feedTime)
                Observable.just(model)
            }
        }

    @JvmStatic
    fun getRideEntry(key: String?, feedTime: Long): Observable<RideFeedEntryModel> =
        entry(key, feedTime, RideFeedEntryModel::class.java) { m, t -> m.sortTime = t }

    @JvmStatic
    fun getMeetupPost(key: String?, feedTime: Long): Observable<MeetupFeedEntryModel> =
        entry(key, feedTime, MeetupFeedEntryModel::class.java) { m, t -> m.sortTime = t }

    @JvmStatic
    fun getMeetupPost(key: String?): Observable<MeetupFeedEntryModel> = getMeetupPost(key, 0)

    @JvmStatic
    fun getRideTheWorldFeedEntries(key: String?, feedTime: Long): Observable<RideTheWorldFeedEntryModel> =
        entry(key, feedTime, RideTheWorldFeedEntryModel::class.java) { m, t -> m.sortTime = t }

    @JvmStatic
    fun getRideTheWorldFeedEntries(key: String?): Observable<RideTheWorldFeedEntryModel> = getRideTheWorldFeedEntries(key, 0)

    @JvmStatic
    fun getPost(key: String?, feedTime: Long): Observable<PostModel> =
        entry(key, feedTime, PostModel::class.java) { m, t -> m.sortTime = t }

    @JvmStatic
    fun getPost(key: String?): Observable<PostModel> = getPost(key, 0)

    @JvmStatic
    fun getFeedStory(key: String?, feedTime: Long): Observable<FeedStoryModel> =
        entry(key, feedTime, FeedStoryModel::class.java) { m, t -> m.sortTime = t }

    private fun contentMap(c: ContentModel): HashMap<String, Any?> =
        hashMapOf("type" to c.type, "url" to c.url, "caption" to c.caption)

    /**
     * Posts to the feed: the images are uploaded first, then the entry is stored with the group,
     * track or trail area it was posted in (contextType 1, 2, 3). Emits whether it worked.
     */
    @JvmStatic
    fun createPost(post: PostModel, images: ArrayList<Uri>): Observable<Boolean> {
        // The key is created first, so the images can be stored under postImages/{key}.
        val key = ref("feedEntries").push().key!!
        post.key = key
        val stamp = System.currentTimeMillis()
        // Images upload one after another in list order. A failed upload ends the chain with
        // false, and no entry is stored.
        return Observable.from(ArrayList(images)).concatMap { uri ->
            upload(uri, "postImages/$key/${stamp}_${images.indexOf(uri)}.jpg")
        }.toList().concatMap { urls ->
            val user = FirebaseAuth.getInstance().currentUser
            val content = ArrayList<HashMap<String, Any?>>()
            // Content already on the post comes first, then the uploaded images in their order,
            // without captions.
            post.content?.forEach { content.add(contentMap(it)) }
            urls.forEach { content.add(hashMapOf("type" to "image", "url" to it, "caption" to null)) }
            val map = HashMap<String, Any?>()
            map["type"] = "post"
            map["title"] = post.title
            map["description"] = post.description
            map["profileKey"] = post.profileKey ?: uid
            map["profileName"] = post.profileName ?: user?.displayName
            map["profileImageUrl"] = post.profileImageUrl ?: user?.photoUrl?.toString()
            map["content"] = content
            map["linkUrl"] = post.linkUrl
            map["signatureContentKey"] = post.signatureContentKey
            map["contextKey"] = post.contextKey
            map["contextType"] = post.contextType
            // Context type 1 is a group, whose key becomes groupKey unless the post has one. Type
            // 2 sets trackKey and type 3 trailAreaKey, the fields getPaginatedEntries filters on.
            map["groupKey"] = post.groupKey ?: if (post.contextType == 1) post.contextKey else null
            map["groupName"] = post.groupName
            if (post.contextType == 2) map["trackKey"] = post.contextKey
            if (post.contextType == 3) map["trailAreaKey"] = post.contextKey
            // The counters start at 0 for count to adjust later.
            map["likes"] = 0
            map["commentAmount"] = 0
            map["feedEntryTime"] = ServerValue.TIMESTAMP
            map["sortTime"] = ServerValue.TIMESTAMP
            done(ref("feedEntries/$key").setValue(map))
        }.onErrorReturn { false }
    }

    private fun commentMap(c: CommentModel): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["profileName"] = c.profileName
        map["profileImageUrl"] = c.profileImageUrl
        map["profileKey"] = c.profileKey ?: uid
        map["message"] = c.message
        // A comment without a positive time gets the device's current time, which getChatMessages
        // orders by.
        map["time"] = if (c.time > 0) c.time else System.currentTimeMillis()
        return map
    }

    /** Adds a comment to the feed entry (its feedEntry messages) and counts it on the entry. */
    @JvmStatic
    fun addFeedEntryComment(entryKey: String?, comment: CommentModel) {
        if (entryKey == null) return
        // A missing entry key stores nothing. push() gives the comment a chronological key, which
        // is set on the model before the write.
        val commentRef = ref("messages/feedEntry/$entryKey").push()
        comment.key = commentRef.key
        commentRef.setValue(commentMap(comment)).addOnSuccessListener {
            // commentAmount rises only after the comment is stored.
            count("feedEntries/$entryKey/commentAmount", 1)
        }
    }

    @JvmStatic
    fun addPostComment(post: PostModel?, comment: CommentModel) {
        // A post is a feed entry, so its comments go to the same node; a post without a key adds
        // nothing.
        addFeedEntryComment(post?.key, comment)
    }

    /** The comments of the feed entry, the existing ones first, then each new one. */
    @JvmStatic
    fun getOngoingPostComments(entryKey: String?): Observable<CommentModel> = getChatMessages(entryKey, "feedEntry")

    /** The messages at messages/{kind}/{key}, the existing ones first, then each new one. */
    @JvmStatic
    fun getChatMessages(key: String?, kind: String): Observable<CommentModel> =
        added(ref("messages/$kind/$key").orderByChild("time")).concatMap { s ->
            s.model(CommentModel::class.java)?.let { Observable.just(it) } ?: Observable.empty()
        }

    /**
     * Live, so the like state follows the like record as it is written or removed.
     */
    @JvmStatic
    fun hasUserLikedEntry(entryKey: String?): Observable<Boolean> = existsLive("likes/$entryKey/$uid")

    /** Likes the entry once per user; the entry's like count follows. */
    @JvmStatic
    fun likeEntry(entryKey: String?) {
        // Nothing is done without an entry key or a signed-in user.
        if (entryKey == null || uid.isEmpty()) return
        val likeRef = ref("likes/$entryKey/$uid")
        // The like is read first, so a second like by the same user neither writes nor counts
        // again; the like record holds the like's server time.
        once(likeRef).subscribe({ s ->
            if (!s.exists()) {
                // The entry's likes count rises only after the like is stored.
                likeRef.setValue(ServerValue.TIMESTAMP).addOnSuccessListener { count("feedEntries/$entryKey/likes", 1) }
            }
        }, LogAction())
    }

    @JvmStatic
    fun removeLikeEntry(entryKey: String?) {
        if (entryKey == null || uid.isEmpty()) return
        val likeRef = ref("likes/$entryKey/$uid")
        // Mirrors likeEntry: the count drops only when a like existed and its removal succeeded,
        // and count keeps it at 0 or more.
        once(likeRef).subscribe({ s ->
            if (s.exists()) {
                likeRef.removeValue().addOnSuccessListener { count("feedEntries/$entryKey/likes", -1) }
            }
        }, LogAction())
    }

    /** Group posts and meetups are feed entries too: the same likes. */
    @JvmStatic
    fun likeGroupPost(postKey: String?) = likeEntry(postKey)

    @JvmStatic
    fun removeLikeGroupPost(postKey: String?) = removeLikeEntry(postKey)

    // ---------------------------------------------------------------- Ride the World

    @JvmStatic
    fun getMapPointsWorld(): Observable<List<MapPointWorldModel>> =
        listOnce(ref("mapPointsWorld"), MapPointWorldModel::class.java).map { it as List<MapPointWorldModel> }

    /**
     * Emits the first point with that refKey, nothing when none matches.
     */
    @JvmStatic
    fun getMapPointWorldModelByRefKey(refKey: String?): Observable<MapPointWorldModel> =
        once(ref("mapPointsWorld").orderByChild("refKey").equalTo(refKey)).concatMap { s ->
            Observable.from(s.models(MapPointWorldModel::class.java).take(1))
        }

    /** The area polygons of the collection (of every collection without a key), one at a time, then completes. */
    @JvmStatic
    fun getVoronoiPaths(collectionKey: String?): Observable<VoronoiPathModel> {
        // A null or empty key reads every collection two levels deep and flattens their paths into
        // one stream, each keyed by its own node.
        val all = collectionKey.isNullOrEmpty()
        return once(ref(if (all) "rideTheWorld/voronoiPaths" else "rideTheWorld/voronoiPaths/$collectionKey")).concatMap { s ->
            Observable.from((if (all) s.children.flatMap { it.children } else s.children).mapNotNull { c ->
                c.getValue(VoronoiPathModel::class.java)?.also { it.key = c.key }
            })
        }
    }

    @JvmStatic
    fun getRideTheWorldEventModel(eventKey: String?): Observable<RideTheWorldEventModel> =
        modelOnce("rideTheWorld/events/$eventKey", RideTheWorldEventModel::class.java)

    @JvmStatic
    fun getRideTheWorldEventParticipantModel(eventKey: String?, profileKey: String?): Observable<RideTheWorldEventParticipantModel> =
        modelOnce("rideTheWorld/participants/$eventKey/$profileKey", RideTheWorldEventParticipantModel::class.java)

    /**
     * Every participant of the event in one list, then the stream completes.
     */
    @JvmStatic
    fun RideTheWorldEventParticipantModels(eventKey: String?): Observable<List<RideTheWorldEventParticipantModel>> =
        listOnce(ref("rideTheWorld/participants/$eventKey"), RideTheWorldEventParticipantModel::class.java).map { it as List<RideTheWorldEventParticipantModel> }

    // ---------------------------------------------------------------- kiosk, payments, premium

    /** Whether the user's stored profile says it has a subscription; every change. */
    @JvmStatic
    fun premiumCheck(userId: String): Observable<Boolean> =
        live(ref("users/$userId/hasSubscription")).map { it.value == true }

    private fun kioskOrder(payment: Payment?, changeCard: Boolean): Observable<Map<*, *>> {
        // A null payment fails the stream at once without calling the server.
        if (payment == null) return Observable.error(IllegalArgumentException("no payment"))
        val data = HashMap<String, Any?>()
        data["productId"] = payment.productId
        data["amount"] = payment.getTotalPrice().toDouble()
        data["currency"] = payment.currency
        data["itemAmount"] = payment.itemAmount
        data["orderText"] = payment.getOrderText()
        data["customerName"] = payment.customerName
        data["customerStreet"] = payment.customerStreet
        data["customerZip"] = payment.customerZip
        data["customerCity"] = payment.customerCity
        data["customerCountry"] = payment.customerCountry
        data["subscriptionPayment"] = payment.subscriptionPayment
        // The only difference between createKioskOrder (false) and changeCreditCard (true); both
        // call the same function.
        data["changeCard"] = changeCard
        return fromTask(call("createKioskOrder", data)).map { result ->
            val info = result.data as? Map<*, *> ?: emptyMap<String, Any?>()
            // The payment is filled from the function's reply, and keys missing from it set null.
            // The reply map is also emitted.
            payment.orderKey = info["orderKey"] as? String
            payment.paymentUrl = info["paymentUrl"] as? String
            payment.accepturl = info["acceptUrl"] as? String
            info
        }
    }

    /** Creates a card-payment order on the server; fills the payment's orderKey, paymentUrl and accepturl. */
    @JvmStatic
    fun createKioskOrder(payment: Payment?): Observable<Map<*, *>> = kioskOrder(payment, false)

    @JvmStatic
    fun changeCreditCard(payment: Payment?): Observable<Map<*, *>> = kioskOrder(payment, true)

    /** The order's status ("created", "success", ...), on every change. */
    @JvmStatic
    fun getKioskOrderStatus(orderKey: String?, flag: Boolean): Observable<String> =
        live(ref("kioskOrders/$orderKey/status")).concatMap { s ->
            string(s)?.let { Observable.just(it) } ?: Observable.empty()
        }

    @JvmStatic
    fun getKioskCustomer(userId: String, flag: Boolean): Observable<KioskCustomerModel> =
        modelOnce("kioskCustomers/$userId", KioskCustomerModel::class.java)

    /** Sends a Play purchase to the server to verify; emits whether it was accepted. */
    @JvmStatic
    fun createInAppKioskOrder(orderData: HashMap<String, Any>): Observable<Boolean> =
        fromTask(call("createInAppKioskOrder", HashMap<String, Any?>(orderData))).map { result ->
            (result.data as? Map<*, *>)?.get("success") == true
        }

    // ---------------------------------------------------------------- TILT crash detection

    /** The TILT sensor product's details (config/tiltSensor). */
    @JvmStatic
    fun getSensorDetails(): Observable<TiltSensorModel> = modelOnce("config/tiltSensor", TiltSensorModel::class.java)

    /** The name a TILT sensor advertises: "TILT-" and the last four digits of its MAC. */
    @JvmStatic
    fun getSensorNameFromMAC(mac: String): String {
        // Separators are removed and letters upper-cased before the last four characters are
        // taken. Example: "aa:bb:cc:dd:ee:ff" gives "TILT-EEFF", and fewer than four characters
        // are used whole.
        val digits = mac.replace(":", "").replace("-", "").uppercase()
        return "TILT-" + digits.takeLast(4)
    }

    @JvmStatic
    fun addTiltSensor(userId: String) {
        val sensor = HashMap<String, Any?>()
        sensor["profileId"] = userId
        sensor["activatedTimeStamp"] = ServerValue.TIMESTAMP
        // updateChildren keeps any other fields stored for the sensor.
        ref("secure/userData/$userId/tiltSensor").updateChildren(sensor)
    }

    @JvmStatic
    fun getTdsContact(userId: String): Observable<TDSContactModel> =
        modelOnce("secure/userData/$userId/tds", TDSContactModel::class.java)

    @JvmStatic
    fun updateTdsContactForUser(userId: String, contact: TDSContactModel) {
        val map = HashMap<String, Any?>()
        map["tdsContactName"] = contact.tdsContactName
        map["tdsContactPhone"] = contact.tdsContactPhone
        // Only the name and phone are written; other fields under tds stay.
        ref("secure/userData/$userId/tds").updateChildren(map)
    }

    /**
     * Every field of an incident. updateTdsIncident writes all of them again, helpers and status
     * included.
     */
    private fun incidentMap(i: TDSIncidentModel): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["altitude"] = i.altitude
        map["closed"] = i.closed
        map["gpsTimeStamp"] = i.gpsTimeStamp
        map["horizontalAccuracy"] = i.horizontalAccuracy
        map["latitude"] = i.latitude
        map["longitude"] = i.longitude
        map["rideId"] = i.rideId
        map["speed"] = i.speed.toDouble()
        map["helpers"] = i.helpers
        map["status"] = i.status
        map["timeStamp"] = i.timeStamp
        map["trackId"] = i.trackId
        map["userId"] = i.userId
        map["userName"] = i.userName
        map["verticalAccuracy"] = i.verticalAccuracy
        return map
    }

    /** Raises a crash alert at [location] (the server alerts riders nearby); emits the incident on every change. */
    @JvmStatic
    fun createTiltAlert(location: Location, trailKey: String?, user: User): Observable<TDSIncidentModel> {
        // The push key is taken before the write, so the live stream below follows the same
        // incident.
        val incidentRef = ref("tdsIncidents").push()
        val incident = TDSIncidentModel()
        incident.key = incidentRef.key
        incident.altitude = location.altitude
        incident.latitude = location.latitude
        incident.longitude = location.longitude
        incident.gpsTimeStamp = location.time
        // Accuracy is cut to whole metres, so 7.9 m becomes 7.
        incident.horizontalAccuracy = location.accuracy.toInt()
        incident.speed = location.speed
        incident.timeStamp = System.currentTimeMillis()
        incident.trackId = trailKey
        incident.userId = user.userId
        incident.userName = user.name
        incident.status = TDSIncidentModel.INCIDENT_STATUS_NOT_SET
        // Once the incident is stored, the stream switches to the live incident, so the caller
        // sees status and helpers change. A failed write ends the stream with the error.
        return fromTask(incidentRef.setValue(incidentMap(incident))).concatMap { getUpdatingIncidentModel(incidentRef.key) }
    }

    @JvmStatic
    fun getTdsIncident(incidentId: String?): Observable<TDSIncidentModel> =
        modelOnce("tdsIncidents/$incidentId", TDSIncidentModel::class.java)

    /**
     * Live; nothing is emitted while the incident is missing.
     */
    @JvmStatic
    fun getUpdatingIncidentModel(incidentKey: String?): Observable<TDSIncidentModel> =
        live(ref("tdsIncidents/$incidentKey")).concatMap { s ->
            s.model(TDSIncidentModel::class.java)?.let { Observable.just(it) } ?: Observable.empty()
        }

    @JvmStatic
    fun updateTdsIncident(incident: TDSIncidentModel) {
        // An incident without a key is not written.
        val key = incident.key ?: return
        ref("tdsIncidents/$key").updateChildren(incidentMap(incident))
    }

    /** Marks the user as on the way to help; the incident's status follows. */
    @JvmStatic
    fun addHelperToIncident(incidentKey: String?, userId: String): Observable<Boolean> {
        if (incidentKey == null) return Observable.just(false)
        val update = HashMap<String, Any?>()
        // Helper and status change together in one update. A failed write ends the stream with an
        // error rather than false.
        update["helpers/$userId"] = true
        update["status"] = TDSIncidentModel.INCIDENT_STATUS_RIDER_ON_ROUTE
        return fromTask(ref("tdsIncidents/$incidentKey").updateChildren(update)).map { true }
    }

    /** The incidents with their closed flags, on every change (the map drops a marker once its incident is closed). */
    @JvmStatic
    fun getOngoingIncidents(): Observable<MutableList<TDSIncidentModel>> =
        live(ref("tdsIncidents")).map { s ->
            s.models(TDSIncidentModel::class.java)
        }

    // ---------------------------------------------------------------- Strava

    /** "off", "up", "down", "full" or "old" as stored for the user; on every change. */
    @JvmStatic
    fun getStravaSyncStatus(): Observable<String> =
        live(ref("users/$uid/stravaSync")).map { s -> string(s) ?: "off" }

    /** The sync flag of the older app versions. */
    @JvmStatic
    fun getOldStravaSyncVariable(): Observable<Boolean> =
        once(ref("users/$uid/syncWithStrava")).map { it.value == true }

    @JvmStatic
    fun disableStravaSync(): Observable<Boolean> {
        // Sets the current value to off and deletes the older flag in the same update, so
        // getOldStravaSyncVariable then reads false.
        val update = HashMap<String, Any?>()
        update["stravaSync"] = "off"
        update["syncWithStrava"] = null
        return done(ref("users/$uid").updateChildren(update))
    }

    /**
     * Stores a Strava authorisation request for the user; [callback] gets its reference when it is
     * stored. False when no user is signed in.
     */
    @JvmStatic
    fun createStravaAuthRequestId(callback: (DatabaseError?, DatabaseReference) -> Unit): Boolean {
        if (uid.isEmpty()) return false
        val request = HashMap<String, Any?>()
        request["userId"] = uid
        request["createdAt"] = ServerValue.TIMESTAMP
        // The callback runs once the server has answered the write, with its error or null and the
        // new request's reference.
        ref("stravaAuthRequests").push().setValue(request) { error, reference -> callback(error, reference) }
        return true
    }

    /** Reads the success flag the Strava redirect function writes into the request. */
    @JvmStatic
    fun getAuthRequestSuccess(authRequestKey: String?, listener: ValueEventListener) {
        // A single read: the listener gets the current value, which is empty until the flag has
        // been written.
        ref("stravaAuthRequests/$authRequestKey/success").addListenerForSingleValueEvent(listener)
    }
}
