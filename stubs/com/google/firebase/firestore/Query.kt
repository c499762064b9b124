// Stands in for Cloud Firestore's Query and CollectionReference (see FirebaseFirestore.kt).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/** Immutable: each of whereEqualTo, orderBy and limit returns a new query. */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: Pair<String, Direction>? = null,
    private val max: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, path, filters + (field to value), order, max)

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(firestore, path, filters, field to direction, max)

    fun limit(limit: Long): Query = Query(firestore, path, filters, order, limit)

    fun get(): Task<QuerySnapshot> {
        var rows = synchronized(firestore) {
            firestore.docs(path).filter { (_, data) -> filters.all { (f, v) -> f in data && data[f] == v } }.toList()
        }
        order?.let { (field, direction) ->
            // As in Firestore, documents without the ordered field are left out.
            val byField = compareBy<Pair<String, Map<String, Any?>>> { it.second[field] as Comparable<*>? }
            rows = rows.filter { field in it.second }
                .sortedWith(if (direction == Direction.DESCENDING) byField.reversed() else byField)
        }
        max?.let { rows = rows.take(it.toInt()) }
        return Tasks.forResult(QuerySnapshot(rows.map { QueryDocumentSnapshot(it.first, it.second) }))
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path) {

    /** A reference with a new random id; nothing is stored until it is written. */
    fun document(): DocumentReference =
        document(UUID.randomUUID().toString().replace("-", "").take(20))

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, path, documentPath)

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val ref = document()
        ref.set(data)
        return Tasks.forResult(ref)
    }
}
