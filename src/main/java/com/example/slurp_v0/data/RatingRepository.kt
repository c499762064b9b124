package com.example.slurp_v0.data

import android.util.Log
import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.SectorConstants
import com.example.slurp_v0.data.model.UserProfile
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await
import java.util.Date

/**
 * File-private log tag, so other files cannot reference this constant.
 */
private const val TAG = "RatingRepository"

/**
 * Ratings in the "ratings" collection and profiles in "users/{uid}". Averages are "actor based":
 * each actor counts once, with the score actorScore gives it.
 */
class RatingRepository {
    private val db = FirebaseFirestore.getInstance()
    private val ratings = db.collection("ratings")
    private val users = db.collection("users")

    suspend fun getAllRatings(): List<Rating> = ratings.get().await().documents.map(::toRating)

    /** Newest first. */
    suspend fun getRecentRatings(limit: Int = 10): List<Rating> =
        ratings.orderBy("timestamp", Query.Direction.DESCENDING).limit(limit.toLong())
            .get().await().documents.map(::toRating)

    suspend fun getUserRatings(userId: String): List<Rating> =
        ratings.whereEqualTo("userId", userId).get().await().documents.map(::toRating)

    suspend fun getRatingsByActorNameAndLocation(
        actorName: String,
        governorate: String,
        delegation: String
    ): List<Rating> =
        ratings.whereEqualTo("actorName", actorName)
            .whereEqualTo("governorate", governorate)
            .whereEqualTo("delegation", delegation)
            .get().await().documents.map(::toRating)

    /** Mean of all actors' scores; 0.0 with no ratings. */
    suspend fun getActorBasedGlobalAverage(): Double = actorScores(getAllRatings()).values.mean()

    /** Governorate → mean score of the actors rated there, each scored on its ratings there. */
    suspend fun getActorBasedTerritoryAverages(): Map<String, Double> =
        getAllRatings().groupBy { it.governorate }.mapValues { (_, group) -> actorScores(group).values.mean() }

    /** Macro sector → mean score of the actors rated in it, each scored on its ratings there. */
    suspend fun getActorBasedSectorAverages(): Map<String, Double> =
        getAllRatings().groupBy { it.macroSector }.mapValues { (_, group) -> actorScores(group).values.mean() }

    /** Performance type → mean over all actors of their score for that type. */
    suspend fun getActorBasedPerformanceAverages(): Map<String, Double> {
        val byActor = getAllRatings().groupBy { it.actorName }.values
        return SectorConstants.indicatorCategories.keys.associateWith { type ->
            byActor.map { typeScore(it, type) }.mean()
        }
    }

    /** Mean rating per value of the named rating field; a missing field counts as "". */
    suspend fun getAverageByDimension(fieldName: String): Map<String, Double> =
        ratings.get().await().documents
            .groupBy({ it.get(fieldName)?.toString() ?: "" }, { toRating(it).rating })
            .mapValues { (_, values) -> values.average() }

    /** The actors rated in this meso sector, best score first. */
    suspend fun getActorsForSector(mesoSector: String): List<String> {
        val sectorRatings = ratings.whereEqualTo("mesoSector", mesoSector).get().await().documents.map(::toRating)
        return actorScores(sectorRatings).toList()
            .sortedWith(TopActorsBySectorComparator())
            .map { it.first }
    }

    /**
     * Reads users/{uid}, first creating it as a free account when missing. The ranking is the
     * user's 1-based place among all users ordered by number of ratings. Null if Firestore fails.
     */
    suspend fun getUserProfile(uid: String): UserProfile? = try {
        val doc = users.document(uid)
        var snapshot = doc.get().await()
        if (!snapshot.exists()) {
            doc.set(
                mapOf(
                    "email" to (FirebaseAuth.getInstance().currentUser?.email ?: ""),
                    "registrationDate" to Timestamp.now(),
                    "accountType" to "FREE_USER"
                )
            ).await()
            snapshot = doc.get().await()
        }
        val allRatings = getAllRatings()
        val counts = allRatings.groupingBy { it.userId }.eachCount()
        val ranking = users.get().await().documents
            .map { it.id to (counts[it.id] ?: 0) }
            .sortedWith(UserProfileComparator())
            .indexOfFirst { it.first == uid } + 1
        val own = allRatings.filter { it.userId == uid }
        UserProfile(
            uid = uid,
            email = ProfileEmail(snapshot)() ?: "",
            registrationDate = ProfileRegistrationDate(snapshot)() ?: Date(),
            accountType = ProfileAccountType(snapshot)() ?: "FREE_USER",
            ranking = ranking,
            totalRatings = own.size,
            averageRating = own.map { it.rating }.mean(),
            lastActive = ProfileLastActive(snapshot)() ?: Date(),
            companyName = ProfileCompanyName(snapshot)() ?: "",
            macroSector = ProfileMacroSector(snapshot)() ?: "",
            mesoSector = ProfileMesoSector(snapshot)() ?: "",
            governorate = ProfileGovernorate(snapshot)() ?: "",
            delegation = ProfileDelegation(snapshot)() ?: "",
            economicScore = ProfileEconomicScore(snapshot)() ?: 0.0,
            socialScore = ProfileSocialScore(snapshot)() ?: 0.0,
            environmentalScore = ProfileEnvironmentalScore(snapshot)() ?: 0.0
        )
    } catch (e: Exception) {
        Log.e(TAG, "Could not load the profile of $uid", e)
        null
    }

    /** Fills macroSector from the older `sector` field on this user's ratings that lack it. */
    suspend fun migrateRatings(uid: String) {
        ratings.whereEqualTo("userId", uid).get().await().documents
            .filter { it.getString("macroSector").isNullOrEmpty() && !it.getString("sector").isNullOrEmpty() }
            .forEach { ratings.document(it.id).update("macroSector", it.getString("sector")).await() }
    }

    /** Fails when users/{uid} doesn't exist. */
    suspend fun updateUserLastActive(uid: String) {
        users.document(uid).update("lastActive", Timestamp.now()).await()
    }

    /** Stores every field of the rating but id, which is the new document's id returned here. */
    suspend fun submitRating(rating: Rating): String =
        ratings.add(
            mapOf(
                "userId" to rating.userId,
                "raterEmail" to rating.raterEmail,
                "actorName" to rating.actorName,
                "governorate" to rating.governorate,
                "delegation" to rating.delegation,
                "sector" to rating.sector,
                "macroSector" to rating.macroSector,
                "mesoSector" to rating.mesoSector,
                "societalPerformance" to rating.societalPerformance,
                "indicatorCategory" to rating.indicatorCategory,
                "indicatorType" to rating.indicatorType,
                "rating" to rating.rating,
                "currentValue" to rating.currentValue,
                "potentialValue" to rating.potentialValue,
                "comment" to rating.comment,
                "photoUrl" to rating.photoUrl,
                "timestamp" to Timestamp(rating.timestamp)
            )
        ).await().id

    private fun toRating(doc: DocumentSnapshot) = Rating(
        id = doc.id,
        userId = doc.getString("userId") ?: "",
        raterEmail = doc.getString("raterEmail") ?: "",
        actorName = doc.getString("actorName") ?: "",
        governorate = doc.getString("governorate") ?: "",
        delegation = doc.getString("delegation") ?: "",
        sector = doc.getString("sector") ?: "",
        macroSector = doc.getString("macroSector") ?: "",
        mesoSector = doc.getString("mesoSector") ?: "",
        societalPerformance = doc.getString("societalPerformance") ?: "",
        indicatorCategory = doc.getString("indicatorCategory") ?: "",
        indicatorType = doc.getString("indicatorType") ?: "",
        rating = doc.getDouble("rating") ?: 0.0,
        currentValue = doc.getDouble("currentValue"),
        potentialValue = doc.getDouble("potentialValue"),
        comment = doc.getString("comment") ?: "",
        photoUrl = doc.getString("photoUrl"),
        timestamp = doc.getDate("timestamp") ?: Date()
    )

    /** Actor name → actorScore of its ratings among these. */
    private fun actorScores(group: List<Rating>): Map<String, Double> =
        group.groupBy { it.actorName }.mapValues { (_, actorRatings) -> actorScore(actorRatings) }

    /** The mean of the actor's three performance-type scores. */
    private fun actorScore(actorRatings: List<Rating>): Double =
        SectorConstants.indicatorCategories.keys.map { typeScore(actorRatings, it) }.mean()

    /**
     * The mean over the type's indicator categories of the mean rating in each; a category without
     * ratings counts as 0.0, so sparse actors are pulled down.
     */
    private fun typeScore(actorRatings: List<Rating>, type: String): Double =
        SectorConstants.indicatorCategories[type].orEmpty().map { category ->
            actorRatings.filter { it.societalPerformance == type && it.indicatorCategory == category }
                .map { it.rating }.mean()
        }.mean()

    /** 0.0 for no values, where average() would give NaN. */
    private fun Collection<Double>.mean(): Double = if (isEmpty()) 0.0 else average()
}
