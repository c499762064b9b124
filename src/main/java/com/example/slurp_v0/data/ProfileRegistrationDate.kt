/*
 * Calling it reads "registrationDate" from the snapshot as a Date, accepting several stored forms.
 */
package com.example.slurp_v0.data

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Date

internal class ProfileRegistrationDate(private val snapshot: DocumentSnapshot) : () -> Date? {
    override fun invoke(): Date? {
        val value = snapshot.get("registrationDate")
        // A Long or Double is taken as epoch milliseconds, a Double truncated; any other type or a
        // missing field gives null.
        return when (value) {
            is Timestamp -> value.toDate()
            is Long -> Date(value)
            is Double -> Date(value.toLong())
            is Date -> value
            else -> null
        }
    }
}
