/*
 * Checks RatingRepository against a Firestore that is cleared before each test. The tests cover
 * actor-based averages per territory, sector and performance, the actor list of a meso sector, the
 * creation and ranking of user profiles, and the migration of the sector field. The local rate
 * helper puts every rating in the Municipality meso sector with fixed defaults, so each call only
 * states what differs.
 */
package com.example.slurp_v0.data

import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.SectorConstants
import com.example.slurp_v0.resetBackend
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RatingRepositoryTest {
    private val repo = RatingRepository()
    private val db = FirebaseFirestore.getInstance()

    @Before
    fun setUp() = resetBackend()

    /**
     * The defaults are Tunis, Governance and user u. The meso sector is always Municipality, which
     * is what the actor list check reads.
     */
    private suspend fun rate(actor: String, type: String, category: String, stars: Double,
                             gov: String = "Tunis", macro: String = "Governance", user: String = "u") =
        repo.submitRating(Rating(userId = user, actorName = actor, governorate = gov, macroSector = macro,
            mesoSector = "Municipality", societalPerformance = type, indicatorCategory = category, rating = stars))

    @Test
    fun actorBasedAveragesCountEmptyCategoriesAsZero() = runBlocking {
        // Sparse: 3.0 in one of Economic's three categories → Economic 1.0, Social and
        // Environmental 0.0 → score 1/3 (its plain mean rating would be 3.0).
        rate("Sparse", "Economic", "Revenue", 3.0)
        // Full: 4.0 in every category → score 4.0.
        SectorConstants.indicatorCategories.forEach { (type, cats) -> cats.forEach { rate("Full", type, it, 4.0) } }
        // Other, elsewhere: 4.5 in one Social category → Social 1.5 → score 0.5.
        rate("Other", "Social", "Inclusion", 4.5, gov = "Sfax", macro = "Health-Hygiene")

        // Sparse's score: Economic is 3.0 over three categories, which gives 1.0. Social and
        // Environmental are 0, so the score is (1 + 0 + 0) / 3 = 1/3.
        val sparse = 1.0 / 3
        assertEquals((sparse + 4.0 + 0.5) / 3, repo.getActorBasedGlobalAverage(), 1e-9)
        // Territory and sector averages are means of actor scores, not of single ratings, so Tunis
        // averages Sparse's score and Full's score.
        assertEquals(mapOf("Tunis" to (sparse + 4.0) / 2, "Sfax" to 0.5), repo.getActorBasedTerritoryAverages())
        assertEquals(mapOf("Governance" to (sparse + 4.0) / 2, "Health-Hygiene" to 0.5), repo.getActorBasedSectorAverages())
        // Each performance average is the mean over all three actors of that actor's
        // per-performance value, zeros included. For example, Social is (0 + 4.0 + 1.5) / 3.
        assertEquals(
            mapOf("Economic" to (1.0 + 4.0) / 3, "Social" to (4.0 + 1.5) / 3, "Environmental" to 4.0 / 3),
            repo.getActorBasedPerformanceAverages()
        )
        // Full has many ratings but appears once, and the names come back in alphabetical order.
        assertEquals(listOf("Full", "Other", "Sparse"), repo.getActorsForSector("Municipality"))
    }

    @Test
    fun userProfileIsCreatedAndRankedByRatingCount() = runBlocking {
        // u3 has a user document but no ratings. u1 has ratings but no document, so getUserProfile
        // must create one.
        db.collection("users").document("u3").set(mapOf("email" to "c@x.tn")).await()
        db.collection("users").document("u2").set(mapOf("email" to "b@x.tn")).await()
        rate("A", "Economic", "Revenue", 5.0, user = "u2")
        rate("A", "Social", "Inclusion", 5.0, user = "u2")
        rate("A", "Economic", "Revenue", 2.0, user = "u1")

        val profile = repo.getUserProfile("u1")!!
        // u2 (2 ratings), u1 (1), u3 (0).
        assertEquals(2, profile.ranking)
        assertEquals("FREE_USER", profile.accountType)
        assertEquals(1, profile.totalRatings)
        // The stored document gains FREE_USER, which shows that the profile call writes what it
        // creates.
        assertEquals("FREE_USER", db.collection("users").document("u1").get().await().getString("accountType"))
    }

    @Test
    fun migrateRatingsFillsMacroSectorFromSectorForThatUserOnly() = runBlocking {
        // Raw maps that carry sector but no macroSector field.
        db.collection("ratings").add(mapOf("userId" to "u1", "sector" to "Food-Finance", "rating" to 3)).await()
        db.collection("ratings").add(mapOf("userId" to "u9", "sector" to "Food-Finance", "rating" to 3)).await()

        repo.migrateRatings("u1")

        assertEquals(listOf("Food-Finance"), repo.getUserRatings("u1").map { it.macroSector })
        // u9's rating is left alone, so the migration touches only the given user. A missing
        // macroSector reads back as an empty string.
        assertEquals(listOf(""), repo.getUserRatings("u9").map { it.macroSector })
    }
}
