/*
 * Calling it reads "economicScore" as a Double from the held snapshot, null when missing.
 */
package com.example.slurp_v0.data

import com.google.firebase.firestore.DocumentSnapshot

internal class ProfileEconomicScore(private val snapshot: DocumentSnapshot) : () -> Double? {
    override fun invoke(): Double? = snapshot.getDouble("economicScore")
}
