// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), a sign-in service that
// isn't served here. Only the members the app calls: accounts live in memory for the process, and
// every call answers through an already-completed Task (Tasks.forResult / Tasks.forException).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    private class Account(val password: String, val user: FirebaseUser)

    /** Accounts by email. */
    private val accounts = mutableMapOf<String, Account>()

    var currentUser: FirebaseUser? = null
        private set

    /** Fails if the email is taken; on success the new user is signed in. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email in accounts) {
            return Tasks.forException(Exception("The email address is already in use by another account."))
        }
        val user = FirebaseUser(UUID.randomUUID().toString(), email)
        accounts[email] = Account(password, user)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email]
            ?: return Tasks.forException(Exception("There is no user record corresponding to this email."))
        if (account.password != password) {
            return Tasks.forException(Exception("The password is invalid."))
        }
        currentUser = account.user
        return Tasks.forResult(AuthResult(account.user))
    }

    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (email in accounts) Tasks.forResult(null)
        else Tasks.forException(Exception("There is no user record corresponding to this email."))

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    /** No mail is delivered, so no address is ever verified. */
    val isEmailVerified: Boolean = false

    fun sendEmailVerification(): Task<Void> = Tasks.forResult(null)
}

class AuthResult internal constructor(val user: FirebaseUser?)
