/*
 * Tests the Explore screen's line chart and the view model behind it. Ratings are written with the
 * shared rate helper. The chart has one line per delegation of the chosen governorate, with one y
 * value per macro sector, and it is read from the LineChart view found in the activity's view
 * tree. The second test calls ExploreDataViewModel directly to check that changing a parent choice
 * clears the child selection and swaps the child options.
 */
package com.example.slurp_v0.ui.explore

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.slurp_v0.MainActivity
import com.example.slurp_v0.ui.business.governorateDelegationData
import com.example.slurp_v0.ui.business.sectorData
import com.example.slurp_v0.rate
import com.example.slurp_v0.backendBeforeStart
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ExploreTest {
    @get:Rule(order = 0) val signedIn = backendBeforeStart("explore${System.nanoTime()}@test.tn")
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val dels = governorateDelegationData.getValue("Tunis")

    /**
     * Opens the field's menu by its label, then clicks the option.
     */
    private fun choose(field: String, option: String) {
        rule.onNodeWithText(field).performClick()
        rule.onNodeWithText(option).performClick()
    }

    /**
     * Depth-first search of the view tree for the first LineChart, or null if there is none.
     */
    private fun find(v: View): LineChart? = v as? LineChart ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)

    /** Each data set's label and its y values, one per macro sector. */
    private fun lines(): Map<String, List<Float>> {
        // Lets pending work settle, so the chart reflects the latest state.
        rule.waitForIdle()
        return find(rule.activity.window.decorView)!!.data!!.dataSets.associate { set -> set.label to set.values.map { it.y } }
    }

    @Test
    fun chartsADelegationLineOfSectorAveragesAndFilters() {
        // A single-rating actor scores stars / 9, so 4.5 gives 0.5 and 2.25 gives 0.25. Sfax's
        // rating must not appear on Tunis's chart.
        rate("A", "Tunis", dels[0], "Governance", 4.5)
        rate("B", "Tunis", dels[1], "Health-Hygiene", 2.25)
        rate("C", "Sfax", "x", "Governance", 1.0)
        rule.onNodeWithText("Explore").performClick()
        choose("Governorate", "Tunis")
        // Governance is the first and Health-Hygiene the third of the seven values. Sectors
        // without ratings read 0.
        assertEquals(mapOf(dels[0] to listOf(.5f, 0f, 0f, 0f, 0f, 0f, 0f), dels[1] to listOf(0f, 0f, .25f, 0f, 0f, 0f, 0f)), lines())
        // Every line is drawn opaque, so none is hidden.
        assertEquals(listOf(0xFF, 0xFF), find(rule.activity.window.decorView)!!.data!!.dataSets.map { it.color ushr 24 })

        choose("Delegation", dels[0])
        // Choosing a delegation leaves only that delegation's line.
        assertEquals(setOf(dels[0]), lines().keys)

        // The Filters button hides the filter fields, and a second click shows them again.
        rule.onNodeWithContentDescription("Filters").performClick()
        rule.onNodeWithText("Governorate").assertDoesNotExist()
        rule.onNodeWithContentDescription("Filters").performClick()
        rule.onNodeWithText("Governorate").assertExists()

        // After Refresh, a Food-Finance rating for the same delegation fills the fifth value,
        // while Governance keeps 0.5.
        rate("D", "Tunis", dels[0], "Food-Finance", 4.5)
        rule.onNodeWithContentDescription("Refresh").performClick()
        assertEquals(listOf(.5f, 0f, 0f, 0f, .5f, 0f, 0f), lines()[dels[0]])
    }

    @Test
    fun newGovernorateClearsDelegationAndNewMacroSectorClearsMesoSector() {
        // Driven without any screen.
        val vm = ExploreDataViewModel()
        vm.onGovernorateSelected("Tunis")
        vm.onDelegationSelected(dels[0])
        vm.onMacroSectorSelected("Governance")
        vm.onMesoSectorSelected(sectorData.getValue("Governance")[0])
        vm.onGovernorateSelected("Sfax")
        vm.onMacroSectorSelected("Health-Hygiene")
        with(vm.state.value) {
            // The delegation is cleared and the options switch to Sfax's list, and the meso sector
            // behaves the same way under the new macro sector.
            assertEquals("" to governorateDelegationData["Sfax"], selectedDelegation to delegations)
            assertEquals("" to sectorData["Health-Hygiene"], selectedMesoSector to mesoSectors)
        }
    }
}
