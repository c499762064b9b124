/*
 * Holds one rating record as a data class with read-only properties, each with a default, so an
 * instance can be built without arguments.
 */
package com.example.slurp_v0.data.model

import java.util.Date

/**
 * Each new instance gets a fresh Date as its timestamp, and currentValue, potentialValue and
 * photoUrl default to null.
 */
data class Rating(
    val id: String = "",
    val userId: String = "",
    val raterEmail: String = "",
    val actorName: String = "",
    val governorate: String = "",
    val delegation: String = "",
    val sector: String = "",
    val macroSector: String = "",
    val mesoSector: String = "",
    val societalPerformance: String = "",
    val indicatorCategory: String = "",
    val indicatorType: String = "",
    val rating: Double = 0.0,
    val currentValue: Double? = null,
    val potentialValue: Double? = null,
    val comment: String = "",
    val photoUrl: String? = null,
    val timestamp: Date = Date()
)
