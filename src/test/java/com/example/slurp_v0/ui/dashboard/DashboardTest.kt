/*
 * Checks the dashboard using ratings written with the shared rate helper after a signed-in start.
 * It covers the global, territory, sector, performance and category averages, the actor ranking
 * and the recent list after a Refresh click, and the key order that DashboardViewModel gives to
 * sectors and performance types. Each rate call lands in the first category of its performance, so
 * one rating gives its actor a score of stars / 9.
 */
package com.example.slurp_v0.ui.dashboard

import android.os.Looper
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.slurp_v0.MainActivity
import com.example.slurp_v0.data.model.SectorConstants
import com.example.slurp_v0.backendBeforeStart
import com.example.slurp_v0.rate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DashboardTest {
    /**
     * Signs a fresh account up before launch, so the app opens on the dashboard.
     */
    @get:Rule(order = 0) val signedIn = backendBeforeStart("dash${System.nanoTime()}@test.tn")
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Finds a single node carrying both texts, which is a row holding its name and its value.
     */
    private fun row(name: String, value: String) = rule.onNode(hasText(name) and hasText(value)).assertExists()
    /**
     * Top edge in root coordinates, used to compare the order of rows on screen.
     */
    private fun top(text: String) = rule.onNodeWithText(text).getUnclippedBoundsInRoot().top

    @Test
    fun showsAveragesRankingAndRecentAndRefreshes() {
        rate("Alpha Cafe", "Tunis", "d", "Governance", 4.5, 1_000)
        rate("Beta Shop", "Sfax", "d", "Health-Hygiene", 1.5, 2_000)
        // The ratings were written after the screen loaded, so Refresh is needed to show them.
        rule.onNodeWithContentDescription("Refresh").performClick()
        // 4.5 / 9 = 0.50 and 1.5 / 9 = 0.17, whose mean is 0.33.
        rule.onNodeWithText("0.33/5").assertExists()
        row("Tunis", "0.50/5"); row("Sfax", "0.17/5")
        row("Governance", "0.50/5"); row("Health-Hygiene", "0.17/5")
        // The first Economic category averages 4.5 and 1.5 to 3.00. Economic is 3.00 over its
        // three categories, which gives 1.00.
        row("Economic", "1.00/5"); row(SectorConstants.indicatorCategories.getValue("Economic")[0], "3.00/5")
        row("1. Alpha Cafe", "0.50/5"); row("2. Beta Shop", "0.17/5")
        // Beta Shop, rated later, sits above Alpha Cafe, so the recent list is newest first.
        assertTrue(top("Beta Shop") < top("Alpha Cafe"))

        rate("Gamma Bakery", "Tunis", "d", "Governance", 3.6, 3_000)
        rule.onNodeWithContentDescription("Refresh").performClick()
        // Gamma adds 3.6 / 9 = 0.40. The global average becomes (0.5 + 0.17 + 0.4) / 3 = 0.36, and
        // Tunis becomes (0.5 + 0.4) / 2 = 0.45.
        rule.onNodeWithText("0.36/5").assertExists()
        row("Tunis", "0.45/5"); row("2. Gamma Bakery", "0.40/5")
        assertTrue(top("Gamma Bakery") < top("Beta Shop"))
    }

    @Test
    fun viewModelPutsUnknownSectorsFirstThenPreferredOrderAndKnownPerformanceTypesFirst() {
        rate("A", "Tunis", "d", "Transport-Telco", 3.0, perf = "Environmental")
        rate("B", "Tunis", "d", "Zeta", 3.0, perf = "Social")
        rate("C", "Tunis", "d", "Governance", 3.0)
        // Built directly; idling the main looper lets its initial load finish before state is
        // read.
        val state = DashboardViewModel().also { shadowOf(Looper.getMainLooper()).idle() }.state.value
        // Zeta, which has no place in the preferred order, comes first, then Governance before
        // Transport-Telco.
        assertEquals(listOf("Zeta", "Governance", "Transport-Telco"), state.sectorAverages.keys.toList())
        assertEquals(listOf("Economic", "Social", "Environmental"), state.performanceAverages.keys.take(3))
    }
}
