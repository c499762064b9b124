// Stands in for Cloud Firestore's DocumentSnapshot, QueryDocumentSnapshot and QuerySnapshot
// (see FirebaseFirestore.kt). Typed getters give null for a missing field or a value of another type.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.util.Date

/** A copy of one document as read; fields is null when the document doesn't exist. */
open class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {
    val data: Map<String, Any?>? get() = fields

    fun exists(): Boolean = fields != null

    fun get(field: String): Any? = fields?.get(field)

    fun getString(field: String): String? = get(field) as? String

    /** Any stored number, so integers read as doubles. */
    fun getDouble(field: String): Double? = (get(field) as? Number)?.toDouble()

    fun getLong(field: String): Long? = (get(field) as? Number)?.toLong()

    fun getTimestamp(field: String): Timestamp? = get(field) as? Timestamp

    fun getDate(field: String): Date? = getTimestamp(field)?.toDate()
}

class QueryDocumentSnapshot internal constructor(id: String, fields: Map<String, Any?>) :
    DocumentSnapshot(id, fields)

class QuerySnapshot internal constructor(private val rows: List<QueryDocumentSnapshot>) :
    Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = rows

    val isEmpty: Boolean get() = rows.isEmpty()

    fun size(): Int = rows.size

    override fun iterator(): Iterator<QueryDocumentSnapshot> = rows.iterator()
}
