/*
 * Tests the business info form that follows a business sign-up, on a 400 by 2000 dp screen.
 * @Before signs a unique email up as Business, dismisses the dialog and checks that the form is
 * open. Dropdowns are driven by open and choose, using the first entry of each static map, and the
 * saved users document is read back key by key. One test checks that each menu lists only the
 * children of the chosen parent. The other checks that blank fields, and a company already stored
 * under another user, are refused.
 */
package com.example.slurp_v0.ui.business

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.slurp_v0.MainActivity
import com.example.slurp_v0.backendBeforeStart
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A business account that just signed up through the sign-in screen fills in its company. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h2000dp")
class BusinessInfoTest {
    // Resets before the compose rule starts MainActivity, so it opens on sign-in.
    @get:Rule(order = 0) val backend = backendBeforeStart()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Each choice is the first key or first child of its map, so the meso sector belongs to the
     * macro sector and the delegation to the governorate.
     */
    private val macro = sectorData.keys.first()
    private val meso = sectorData.getValue(macro).first()
    private val gov = governorateDelegationData.keys.first()
    private val del = governorateDelegationData.getValue(gov).first()
    /**
     * The users document keys in form order. Both tests zip them by position with the typed
     * values.
     */
    private val fields = listOf("companyName", "macroSector", "mesoSector", "governorate", "delegation")

    @Before fun signUpAsBusiness() {
        // The nanoTime suffix gives each run its own email.
        rule.onNodeWithText("Email").performTextInput("b${System.nanoTime()}@test.tn")
        rule.onNodeWithText("Password").performTextInput("secret1")
        rule.onNodeWithText("Business").performClick()
        rule.onNodeWithText("Sign Up").performClick()
        // OK closes the verification dialog; the business form must appear next.
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Business Account Info").assertExists()
    }

    /**
     * Clicks the field by its label to open its menu.
     */
    private fun open(field: String) = rule.onNodeWithText(field).performClick()

    /** Picks [item]; only the field then shows it, as its menu has closed. */
    private fun choose(item: String) {
        rule.onNodeWithText(item).performClick()
        // Exactly one node must carry the item afterwards. A second node would mean the menu is
        // still open beside the field.
        rule.onAllNodesWithText(item).assertCountEquals(1)
    }

    private fun fill() {
        rule.onNodeWithText("Company Name").performTextInput("Acme")
        open("Macro Sector"); choose(macro)
        open("Meso Sector"); choose(meso)
        open("Governorate"); choose(gov)
        open("Delegation"); choose(del)
    }

    private fun waitForText(text: String) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun savesCompanySectorsAndPlaceThenOpensDashboard() {
        rule.onNodeWithText("Company Name").performTextInput("Acme")
        open("Macro Sector"); choose(macro)
        open("Meso Sector")
        // With the menu open, each macro sector's last meso sector must show once if it belongs to
        // the chosen macro sector and not at all otherwise.
        sectorData.forEach { (m, mesos) -> rule.onAllNodesWithText(mesos.last()).assertCountEquals(if (m == macro) 1 else 0) }
        choose(meso)
        open("Governorate"); choose(gov)
        open("Delegation")
        // The same filtering check for delegations of the chosen governorate.
        governorateDelegationData.forEach { (g, dels) -> rule.onAllNodesWithText(dels.last()).assertCountEquals(if (g == gov) 1 else 0) }
        choose(del)
        rule.onNodeWithText("Save").performClick()
        // The wait covers the asynchronous save before the dashboard appears.
        waitForText("Dashboard")

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val doc = FirebaseFirestore.getInstance().collection("users").document(uid).get().result
        // All five values are stored on the signed-in user's own document.
        assertEquals(listOf("Acme", macro, meso, gov, del), fields.map { doc.getString(it) })
    }

    @Test fun refusesBlankFieldsThenAnotherAccountsBusiness() {
        rule.onNodeWithText("Save").performClick()
        // Saving an empty form shows the blank-field error and nothing else happens.
        rule.onNodeWithText("Please fill in all fields.").assertExists()

        // The set task is not awaited. This document holds exactly the values that fill enters,
        // under another user id.
        FirebaseFirestore.getInstance().collection("users").document("other-business")
            .set(fields.zip(listOf("Acme", macro, meso, gov, del)).toMap())
        fill()
        rule.onNodeWithText("Save").performClick()
        // Saving the same five values must fail with the uniqueness message and leave the form
        // open.
        waitForText("This business account info is already attributed to another user. Please enter unique business information.")
        rule.onNodeWithText("Business Account Info").assertExists()
    }
}
