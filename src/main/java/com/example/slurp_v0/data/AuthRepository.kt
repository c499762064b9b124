package com.example.slurp_v0.data

import android.content.Context
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/**
 * Accounts through Firebase Auth, the user document in Firestore, and remember-me in "auth_prefs".
 * Starting the app keeps whoever is signed in.
 */
class AuthRepository(context: Context) {
    private val auth = FirebaseAuth.getInstance()
    private val prefs = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)

    fun getCurrentUser(): FirebaseUser? = auth.currentUser

    /** The email of the last sign in made with remember me, or null. */
    fun getRememberedEmail(): String? =
        if (prefs.getBoolean("remember_me", false)) prefs.getString("email", null) else null

    suspend fun signIn(email: String, password: String, rememberMe: Boolean): Result<FirebaseUser> = try {
        val user = auth.signInWithEmailAndPassword(email, password).await().user!!
        prefs.edit().putBoolean("remember_me", rememberMe).putString("email", email.takeIf { rememberMe }).apply()
        Result.success(user)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /** Creates the account (which signs it in), writes users/{uid}, then sends the verification mail. */
    suspend fun signUp(email: String, password: String, accountType: String): Result<FirebaseUser> = try {
        val user = auth.createUserWithEmailAndPassword(email, password).await().user!!
        FirebaseFirestore.getInstance().collection("users").document(user.uid).set(
            mapOf("email" to email, "registrationDate" to Timestamp.now(), "accountType" to accountType)
        ).await()
        user.sendEmailVerification().await()
        Result.success(user)
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun sendPasswordResetEmail(email: String): ResetPasswordResult = try {
        auth.sendPasswordResetEmail(email).await()
        ResetPasswordResult.Success
    } catch (e: Exception) {
        ResetPasswordResult.Error(e.message ?: "Could not send the reset email")
    }

    fun signOut() {
        auth.signOut()
    }
}
