/*
 * Calling it reads the "lastActive" timestamp as a Date from the snapshot, null when missing.
 */
package com.example.slurp_v0.data

import com.google.firebase.firestore.DocumentSnapshot
import java.util.Date

internal class ProfileLastActive(private val snapshot: DocumentSnapshot) : () -> Date? {
    override fun invoke(): Date? = snapshot.getDate("lastActive")
}
