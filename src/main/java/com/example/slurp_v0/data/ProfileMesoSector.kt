/*
 * Calling it reads "mesoSector" from the held snapshot, null when missing.
 */
package com.example.slurp_v0.data

import com.google.firebase.firestore.DocumentSnapshot

internal class ProfileMesoSector(private val snapshot: DocumentSnapshot) : () -> String? {
    override fun invoke(): String? = snapshot.getString("mesoSector")
}
