/*
 * Runs the Profile tab of MainActivity against a freshly reset backend with a new signed-in user
 * and checks what the tab shows. Each test seeds ratings through RatingRepository before it opens
 * the tab, because the screen reads them when it loads. Ratings added later appear only after a
 * tap on Refresh. To check list order, the tests compare the top edges of entries on screen.
 */
package com.example.slurp_v0.ui.profile

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.slurp_v0.MainActivity
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.backendBeforeStart
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Opens Profile from the bottom bar; the tall screen keeps every profile card composed. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProfileTest {
    // Resets and signs a new free user in before MainActivity starts, so it opens on the dashboard.
    @get:Rule(order = 0) val signedIn = backendBeforeStart("p${System.nanoTime()}@test.tn")
    /**
     * Order 1 makes the activity launch only after the order 0 rule has reset the backend and
     * signed the user in.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Reads the current user on every access, and the !! throws once nobody is signed in, so it
     * must not be used after signOut.
     */
    private val uid get() = FirebaseAuth.getInstance().currentUser!!.uid

    /**
     * Blocks until the rating is stored, so it exists before the profile loads. The place is
     * always Tunis and Carthage, and the defaults fill whatever a test doesn't vary.
     */
    private fun rate(actor: String, stars: Double, perf: String = "Economic", cat: String = "Revenue", meso: String = "Municipality") =
        runBlocking {
            RatingRepository().submitRating(
                Rating(userId = uid, actorName = actor, governorate = "Tunis", delegation = "Carthage", mesoSector = meso,
                    societalPerformance = perf, indicatorCategory = cat, rating = stars)
            )
        }

    private fun openProfile() {
        rule.onNodeWithText("Profile").performClick()
        rule.waitForIdle()
    }

    /**
     * Smaller values lie higher on screen. onNodeWithText fails unless exactly one node shows the
     * text.
     */
    private fun top(text: String) = rule.onNodeWithText(text).getUnclippedBoundsInRoot().top

    /**
     * Two ratings, 2.0 and 4.5, average (2.0 + 4.5) / 2 = 3.25.
     */
    @Test fun personalViewListsRatingsHighestFirstWithStatsAndRefreshes() {
        rate("Low Cafe", 2.0)
        rate("High Shop", 4.5)
        openProfile()
        rule.onNodeWithText("Total Ratings: 2").assertExists()
        rule.onNodeWithText("Average Rating: 3.25/5").assertExists()
        rule.onNodeWithText("Ranking: #1").assertExists()
        // The 4.5 entry must sit above the 2.0 entry.
        assertTrue(top("High Shop") < top("Low Cafe"))

        // This rating is stored after the profile has loaded, so it shows up only after the
        // refresh below.
        rate("Mid Bank", 3.5)
        rule.onNodeWithContentDescription("Refresh Profile").performClick()
        rule.onNodeWithText("Total Ratings: 3").assertExists()
        // The new 3.5 entry must sit above the 2.0 entry.
        assertTrue(top("Mid Bank") < top("Low Cafe"))
    }

    /**
     * A new user has no ratings, so the empty prompt shows. Logging out must both return to Sign
     * In and clear the auth user.
     */
    @Test fun personalViewWithoutRatingsPromptsAndLogsOut() {
        openProfile()
        rule.onNodeWithText("Rate a business placemark to drop your first dropplets!").assertExists()
        rule.onNodeWithContentDescription("Logout").performClick()
        rule.onNodeWithText("Sign In").assertExists()
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    /**
     * Turns the signed-in user into a business named Acme, in Municipality, Tunis, Carthage,
     * before any rating is made or the profile opens.
     */
    @Test fun businessViewShowsItsRatingsChartsAndSectorRanking() {
        FirebaseFirestore.getInstance().collection("users").document(uid).update(
            mapOf("accountType" to "BUSINESS_USER", "companyName" to "Acme", "macroSector" to "Governance",
                "mesoSector" to "Municipality", "governorate" to "Tunis", "delegation" to "Carthage")
        )
        // The two Acme ratings, 4.0 and 2.0, give the 3.00 average checked below.
        rate("Acme", 4.0)
        rate("Acme", 2.0, "Social", "Inclusion")
        rate("Rival", 5.0)
        // Star Clinic is rated only under Hospitals, a different meso sector from Acme and Rival.
        rate("Star Clinic", 5.0, cat = "Employment", meso = "Hospitals")
        rate("Star Clinic", 5.0, meso = "Hospitals")
        openProfile()
        rule.onNodeWithText("Company: Acme").assertExists()
        // The match is on exact text, so "Company: Acme" and the ranking line "2. Acme 0.67" are
        // not counted.
        rule.onAllNodesWithText("Acme").assertCountEquals(2)
        rule.onNodeWithText("Average Rating: 3.00/5").assertExists()
        rule.onNodeWithText("Ranking: #2").assertExists()
        // All six performance names must appear, including the four that no rating here uses.
        listOf("Economic", "Social", "Environmental", "Investment", "Community", "Water").forEach {
            rule.onNodeWithText(it).assertExists()
        }
        rule.onNodeWithText("2. Acme 0.67").assertExists()
        rule.onNodeWithText("3. Rival 0.56").assertExists()
        // Matches by substring, so any node starting with "1. Star Clinic" fails the check,
        // whatever score follows.
        rule.onNodeWithText("1. Star Clinic", substring = true).assertDoesNotExist()
    }

    @Test fun nobodySignedInShowsErrorAndRetry() {
        // Signs out after the activity has started and before the tab opens. uid is not read after
        // this point.
        FirebaseAuth.getInstance().signOut()
        openProfile()
        rule.onNodeWithText("User not authenticated").assertExists()
        rule.onNodeWithText("Retry").assertExists()
    }
}
