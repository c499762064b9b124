package com.example.slurp_v0

import androidx.test.core.app.ApplicationProvider
import com.example.slurp_v0.data.AuthRepository
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.SectorConstants
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import java.util.Date

/**
 * The Firebase stand-ins keep their data in static memory, which outlives one Robolectric test:
 * each test starts signed out, with no documents.
 */
fun resetBackend() {
    FirebaseAuth.getInstance().signOut()
    FirebaseFirestore.getInstance().clearPersistence()
}

/**
 * A rule to order before the compose rule, which starts MainActivity before @Before runs: resets
 * the backend and, given an email, signs that new free account up (which signs it in), so the app
 * opens on the dashboard instead of sign-in.
 */
fun backendBeforeStart(signUpEmail: String? = null) = object : ExternalResource() {
    override fun before() {
        resetBackend()
        if (signUpEmail != null) runBlocking {
            AuthRepository(ApplicationProvider.getApplicationContext())
                .signUp(signUpEmail, "secret1", "FREE_USER").getOrThrow()
        }
    }
}

/** Writes one rating of the first category of [perf]; its actor's score is stars / 9. */
fun rate(actor: String, gov: String, del: String, macro: String, stars: Double, time: Long = 0, perf: String = "Economic") {
    val cat = SectorConstants.indicatorCategories.getValue(perf)[0]
    runBlocking {
        RatingRepository().submitRating(
            Rating(actorName = actor, governorate = gov, delegation = del, macroSector = macro,
                societalPerformance = perf, indicatorCategory = cat, rating = stars, timestamp = Date(time))
        )
    }
}
