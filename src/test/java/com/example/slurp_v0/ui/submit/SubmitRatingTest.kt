/*
 * Fills in and submits the rating form on the Rate tab, then reads every stored rating back
 * through RatingRepository and compares it with the expected Rating. Place and sector are the
 * first entries of the app's governorateDelegationData and sectorData. The indicator is the first
 * category and type that SectorConstants lists for a performance. The rules run first, resetting
 * the backend, signing in and launching the activity, and then @Before switches to the Rate tab.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.slurp_v0.MainActivity
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.SectorConstants
import com.example.slurp_v0.backendBeforeStart
import com.example.slurp_v0.ui.business.governorateDelegationData
import com.example.slurp_v0.ui.business.sectorData
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Rates actors through the Rate tab; the tall screen keeps the whole form composed. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h2000dp")
class SubmitRatingTest {
    /**
     * createUserWithEmailAndPassword fails for an email that is already taken, and accounts last
     * for the whole process, so each test instance gets its own address.
     */
    private val email = "rater${System.nanoTime()}@example.com"
    /**
     * Taking the first key and its first value keeps the test tied to whatever data the dropdowns
     * offer. getValue throws if the key has no entry.
     */
    private val gov = governorateDelegationData.keys.first()
    private val del = governorateDelegationData.getValue(gov).first()
    private val macro = sectorData.keys.first()
    private val meso = sectorData.getValue(macro).first()

    /** The activity starts inside the compose rule, so the backend is reset and a user signed in before it. */
    @get:Rule(order = 0) val signedIn = backendBeforeStart(email)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Runs after both rules, so the activity is already up when the tab is clicked.
     */
    @Before fun openRate() {
        rule.onNodeWithText("Rate").performClick()
    }

    /**
     * Clicks the last node with the item's text, so an earlier match elsewhere in the tree is
     * skipped. waitForIdle lets the menu close and any dependent field update before the next
     * pick.
     */
    private fun pick(field: String, item: String) {
        rule.onNodeWithText(field).performClick()
        rule.onAllNodesWithText(item).onLast().performClick()
        rule.waitForIdle()
    }

    /** Fills place, sectors, a new actor and the indicator of [performance]; returns category and type. */
    private fun fill(actor: String, performance: String): Pair<String, String> {
        pick("Governorate", gov)
        pick("Delegation", del)
        pick("Macro Sector", macro)
        pick("Meso Sector", meso)
        // Switches the actor field to free text, so the actor is created with this rating.
        rule.onNodeWithText("Add New").performClick()
        rule.onNodeWithText("Actor Name").performTextInput(actor)
        // Looks up the category from the performance and the type from the category, in the same
        // order as the picks.
        val category = SectorConstants.indicatorCategories.getValue(performance).first()
        val type = SectorConstants.indicatorTypes.getValue(category).first()
        pick("Societal Performance", performance)
        pick("Indicator Category", category)
        pick("Indicator Type", type)
        return category to type
    }

    /**
     * Returns every stored rating, not just this user's. The backend is emptied before each test,
     * so the list holds only what this test saved.
     */
    private fun submit(): List<Rating> {
        rule.onNodeWithText("Submit Rating").performClick()
        rule.waitForIdle()
        return runBlocking { RatingRepository().getAllRatings() }
    }

    /**
     * Copies id and timestamp from the saved rating because both are set at save time. macro fills
     * two consecutive fields.
     */
    private fun expected(actor: String, perf: String, ct: Pair<String, String>, rating: Double, cur: Double?, pot: Double?, comment: String, saved: Rating) =
        Rating(saved.id, FirebaseAuth.getInstance().currentUser!!.uid, email, actor, gov, del, macro, macro, meso,
            perf, ct.first, ct.second, rating, cur, pot, comment, null, saved.timestamp)

    @Test fun socialRatingOfNewActorIsSavedAndThenOfferedAsExisting() {
        val ct = fill("Cafe Nour", "Social")
        rule.onNodeWithContentDescription("Star 4").performClick()
        rule.onNodeWithText("Comment (Optional)").performTextInput("Friendly")
        // single() fails unless exactly one rating was stored.
        val saved = submit().single()
        assertEquals(expected("Cafe Nour", "Social", ct, 4.0, null, null, "Friendly", saved), saved)
        rule.onNodeWithText("Rating Submitted!").assertExists()

        // Closing the success dialog leads to the dashboard, which lists the new actor.
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Global Average").assertExists()
        rule.onAllNodesWithText("Cafe Nour").onFirst().assertExists()
        rule.onNodeWithText("Profile").performClick()
        rule.onNodeWithText("Total Ratings: 1").assertExists()
        rule.onNodeWithText("Rate").performClick()
        // Picking only the sectors and then Select Existing must now offer the actor created
        // above.
        pick("Macro Sector", macro)
        pick("Meso Sector", meso)
        rule.onNodeWithText("Select Existing").performClick()
        rule.onNodeWithText("Select Actor").performClick()
        rule.onNodeWithText("Cafe Nour").assertExists()
    }

    @Test fun economicRatingScoresCurrentOverPotential() {
        val ct = fill("Mill Co", "Economic")
        rule.onNodeWithText("Current Value (USD)").performTextInput("50")
        rule.onNodeWithText("Potential Value (USD)").performTextInput("100")
        // Current 50 over potential 100, times 5 stars: 50 / 100 × 5 = 2.5.
        val saved = submit().single()
        assertEquals(expected("Mill Co", "Economic", ct, 2.5, 50.0, 100.0, "", saved), saved)
        // Left untapped, the success dialog closes with its snackbar and the app still goes to the dashboard.
        rule.mainClock.advanceTimeBy(10_000)
        rule.onNodeWithText("Global Average").assertExists()
    }

    @Test fun missingStarsOpenTheDialogAndSaveNothing() {
        // No star is tapped. Social needs no values, so the stars are the only missing input.
        fill("Cafe Nour", "Social")
        // Nothing is stored, and an error dialog opens instead of the success one.
        assertTrue(submit().isEmpty())
        rule.onNodeWithText("Submission Error").assertExists()
    }
}
