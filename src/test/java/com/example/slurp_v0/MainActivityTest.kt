/*
 * Runs Robolectric tests on MainActivity as a whole. One test starts the activity signed out,
 * collects every text, editable text and content description in its Compose tree, checks that the
 * sign-in screen is showing, and writes a PNG screenshot. The other test signs a free account up
 * first, then clicks through the four bottom-bar tabs and checks a marker on each destination.
 * setUp clears the backend before every test, so a signed-in account never carries over from one
 * test to the next.
 */
package com.example.slurp_v0

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.slurp_v0.data.AuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * This rule launches no activity itself, so each test starts MainActivity its own way and uses
     * the rule only for Compose lookups and clicks.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() = resetBackend()

    /**
     * Depth-first search of the view tree for the Compose host, which implements ViewRootForTest.
     * It returns the first match, or null when there is none.
     */
    private fun findRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Pre-order walk that appends each node's texts to out. It prefixes editable fields with
     * [edit] and descriptions with [desc], so the printed list shows which kind each entry is.
     */
    private fun texts(n: SemanticsNode, out: MutableList<String>) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[edit] " + it.text }
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "[desc] $it" }
        n.children.forEach { texts(it, out) }
    }

    /** The README's start command: prints the first screen's texts and saves a screenshot. */
    @Test fun startsOnSignIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main looper's pending work, so the first composition has settled before the
        // tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        val out = mutableListOf<String>()
        texts(findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode, out)
        println("FIRST SCREEN: $out")
        // The whole list is the failure message, so a failing run shows which screen actually
        // appeared.
        assertTrue(out.toString(), "Sign In" in out && "Dashboard" !in out)

        val decor = activity.window.decorView
        // setup has already laid out the decor view, so its size is the window size. The NATIVE
        // graphics mode lets draw produce real pixels.
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        // The relative path is resolved against the working directory. The target folder must
        // already exist, or outputStream throws.
        val f = File("target/start-screen.png")
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT -> ${f.absolutePath}")
    }

    @Test fun bottomBarMovesBetweenTheFourDestinations() {
        // The sign-up runs before the launch, so MainActivity opens signed in instead of on
        // sign-in.
        runBlocking {
            AuthRepository(ApplicationProvider.getApplicationContext())
                .signUp("nav@example.com", "secret1", "FREE_USER").getOrThrow()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // Each click is followed by a text that only the reached destination shows. Profile is
            // recognised by the content description of its refresh button.
            rule.onNodeWithText("Explore").performClick()
            rule.onNodeWithText("Explore Data").assertExists()
            rule.onNodeWithText("Rate").performClick()
            rule.onNodeWithText("Location").assertExists()
            rule.onNodeWithText("Profile").performClick()
            rule.onNodeWithContentDescription("Refresh Profile").assertExists()
            rule.onNodeWithText("Dashboard").performClick()
            rule.onNodeWithText("Global Average").assertExists()
        }
    }
}
