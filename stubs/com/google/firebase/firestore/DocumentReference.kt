// Stands in for Cloud Firestore's DocumentReference (see FirebaseFirestore.kt).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String
) {
    /** Replaces the whole document. */
    fun set(data: Map<String, Any?>): Task<Void> {
        synchronized(firestore) { firestore.docs(collectionPath)[id] = data.toMap() }
        return Tasks.forResult(null)
    }

    /** Merges the fields into the document; fails, as Firestore does, when it doesn't exist. */
    fun update(data: Map<String, Any?>): Task<Void> {
        synchronized(firestore) {
            val docs = firestore.docs(collectionPath)
            val current = docs[id]
                ?: return Tasks.forException(Exception("NOT_FOUND: No document to update: $collectionPath/$id"))
            docs[id] = current + data
        }
        return Tasks.forResult(null)
    }

    fun update(field: String, value: Any?): Task<Void> = update(mapOf(field to value))

    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(id, synchronized(firestore) { firestore.docs(collectionPath)[id] }))
}
