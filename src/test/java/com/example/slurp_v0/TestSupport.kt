package com.example.slurp_v0

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The Firebase stand-ins keep their data in static memory, which outlives one Robolectric test:
 * each test starts signed out, with no documents.
 */
fun resetBackend() {
    FirebaseAuth.getInstance().signOut()
    FirebaseFirestore.getInstance().clearPersistence()
}
