// Stands in for Cloud Firestore (com.google.firebase:firebase-firestore), which isn't served here:
// an in-memory, thread-safe store with only the members the app calls. Every call returns an
// already completed Task, so await() returns at once and listeners run on the main looper.
// Values are stored as given; documents come back in the order they were first written.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    // collection path -> document id -> fields; guarded by this instance's monitor.
    private val collections = mutableMapOf<String, MutableMap<String, Map<String, Any?>>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    /** Deletes every document (tests start from an empty store this way). */
    fun clearPersistence(): Task<Void> {
        synchronized(this) { collections.clear() }
        return Tasks.forResult(null)
    }

    /** The documents of one collection; call only while holding this instance's lock. */
    internal fun docs(path: String): MutableMap<String, Map<String, Any?>> =
        collections.getOrPut(path) { mutableMapOf() }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
