/*
 * Drives the sign-in screen of a freshly started MainActivity through sign-up, sign-in, password
 * reset and the backend's error messages. The backend rule runs first, so each test starts signed
 * out with an empty store and the activity opens on sign-in. Accounts made by createAccount are
 * signed out again right away, so the screen still has to sign them in.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.slurp_v0.MainActivity
import com.example.slurp_v0.backendBeforeStart
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AuthScreenTest {
    // Resets before the compose rule starts MainActivity, which picks sign-in only when signed out.
    @get:Rule(order = 0) val backend = backendBeforeStart()
    /**
     * Launches MainActivity for each test, after the backend rule's reset.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun fill(email: String, password: String) {
        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Password").performTextInput(password)
    }

    /**
     * Polls for up to five seconds until at least one node shows the text. This covers messages
     * that appear after asynchronous auth calls. If none appears, it fails with a timeout.
     */
    private fun waitForText(text: String) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun createAccount(email: String) {
        // The returned task is not awaited, and signOut follows at once, so the screen stays on
        // sign-in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        FirebaseAuth.getInstance().signOut()
    }

    @Test fun freeAccountSignsUpThenSignsInToDashboard() {
        fill("auth-free@example.com", "secret1")
        rule.onNodeWithText("Sign Up").performClick()
        // Sign-up leaves the account signed in behind the verification dialog, so currentUser is
        // already set and its users document can be read.
        rule.onNodeWithText("Verify your email").assertIsDisplayed()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val user = FirebaseFirestore.getInstance().collection("users").document(uid).get().result
        assertEquals("FREE_USER", user.getString("accountType"))

        // After the dialog is dismissed, signing in with the still-filled fields must reach the
        // dashboard and remove the Sign In button.
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Sign In").performClick()
        waitForText("Dashboard")
        rule.onNodeWithText("Sign In").assertDoesNotExist()
    }

    @Test fun resetSendsForKnownEmailAndShowsErrorForUnknown() {
        createAccount("auth-reset@example.com")
        rule.onNodeWithText("Email").performTextInput("auth-reset@example.com")
        rule.onNodeWithText("Forgot password?").performClick()
        // Send belongs to the reset dialog, which has its own Email field; that is why the
        // replacement below targets the last Email node.
        rule.onNodeWithText("Send").performClick()
        rule.onNodeWithText("Password reset email sent").assertIsDisplayed()

        // A new send from the still open dialog must not keep the earlier send's message.
        rule.onAllNodesWithText("Email").onLast().performTextReplacement("auth-nobody@example.com")
        rule.onNodeWithText("Send").performClick()
        // Waits for the unknown-email error, then checks that the earlier success text is gone at
        // the same time.
        waitForText("There is no user record corresponding to this email.")
        rule.onNodeWithText("Password reset email sent").assertDoesNotExist()
    }

    @Test fun wrongPasswordAndTakenEmailShowErrors() {
        createAccount("auth-taken@example.com")
        fill("auth-taken@example.com", "wrong-password")
        rule.onNodeWithText("Sign In").performClick()
        waitForText("The password is invalid.")

        // Signing up with a registered email must show the in-use error and never reach the
        // verification dialog.
        rule.onNodeWithText("Sign Up").performClick()
        waitForText("The email address is already in use by another account.")
        rule.onNodeWithText("Verify your email").assertDoesNotExist()
    }
}
