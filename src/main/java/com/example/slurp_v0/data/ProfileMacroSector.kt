/*
 * Calling it reads "macroSector" from the held snapshot, null when the field is missing.
 */
package com.example.slurp_v0.data

import com.google.firebase.firestore.DocumentSnapshot

internal class ProfileMacroSector(private val snapshot: DocumentSnapshot) : () -> String? {
    override fun invoke(): String? = snapshot.getString("macroSector")
}
