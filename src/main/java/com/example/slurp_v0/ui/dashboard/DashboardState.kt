package com.example.slurp_v0.ui.dashboard

import com.example.slurp_v0.data.model.Rating

/**
 * What DashboardViewModel loads. The maps keep the order the view model gives them, which is the
 * order the screen shows.
 */
data class DashboardState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val globalAverage: Double = 0.0,
    val territoryAverages: Map<String, Double> = emptyMap(),
    val sectorAverages: Map<String, Double> = emptyMap(),
    val performanceAverages: Map<String, Double> = emptyMap(),
    val indicatorCategoryAverages: Map<String, Double> = emptyMap(),
    val topActors: List<Pair<String, Double>> = emptyList(),
    val recentRatings: List<Rating> = emptyList()
)
