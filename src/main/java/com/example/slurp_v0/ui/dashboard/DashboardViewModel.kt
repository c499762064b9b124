/*
 * Loads rating statistics for the dashboard screen and publishes them as one immutable
 * DashboardState through a StateFlow. Construction starts the first load, and refresh starts
 * another one. Each load runs in the view model's coroutine scope and marks the state as loading.
 * It then fetches the global, territory, sector, performance and indicator averages, the top
 * actors and the recent ratings, and writes them back in a single update. Any failure other than
 * cancellation becomes an error message on the state instead.
 */
package com.example.slurp_v0.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.SectorConstants
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel : ViewModel() {

    private val repository = RatingRepository()

    /**
     * The mutable flow stays private so only this class changes the state, and collectors get the
     * read-only view below.
     */
    private val _state = MutableStateFlow(DashboardState())
    val state: StateFlow<DashboardState> = _state.asStateFlow()

    init {
        loadDashboardData()
    }

    private fun loadDashboardData() {
        viewModelScope.launch {
            try {
                _state.update { it.copy(isLoading = true, error = null) }

                // Global average
                val globalAverage = repository.getActorBasedGlobalAverage()

                // Territory averages (sorted by value descending)
                val territoryAverages = repository.getActorBasedTerritoryAverages()
                    .toList()
                    .sortedByDescending { it.second }
                    .toMap()

                // Sector averages (in preferred order)
                val preferredSectorOrder = listOf(
                    "Governance",
                    "Security-Defense",
                    "Health-Hygiene",
                    "Instruction-Culture",
                    "Food-Finance",
                    "Housing-Tourism",
                    "Transport-Telco"
                )
                // indexOf returns -1 for a name not in the list, so unknown sectors sort ahead of
                // the preferred ones. The sort is stable and toMap keeps insertion order, so that
                // order reaches the UI.
                val sectorAverages = repository.getActorBasedSectorAverages()
                    .toList()
                    .sortedBy { preferredSectorOrder.indexOf(it.first) }
                    .toMap()

                // Performance averages (in order: Economic, Social, Environmental, then any others)
                val performanceAverages = repository.getActorBasedPerformanceAverages()
                    .toList()
                    .sortedBy {
                        // A map of Social, Other and Economic becomes Economic, Social, Other.
                        when (it.first) {
                            "Economic" -> 0
                            "Social" -> 1
                            "Environmental" -> 2
                            else -> 3
                        }
                    }
                    .toMap()

                // Indicator/category averages
                val indicatorAverages = repository.getAverageByDimension("indicatorCategory")

                // Top actors by performance average (mean of the per-performance averages per actor)
                val allRatings = repository.getAllRatings()
                val indicatorCategories = SectorConstants.indicatorCategories
                val perfTypes = listOf("Economic", "Social", "Environmental")
                // Groups every rating by actor name and scores each actor by a mean of means:
                // indicator-category averages, then performance-type averages.
                val actorToPerfAvg = allRatings
                    .groupBy { it.actorName }
                    .mapValues { (_, ratings) ->
                        // Average for each performance type, then average those
                        val perfAverages = perfTypes.map { perf ->
                            val indicatorCats = indicatorCategories[perf] ?: emptyList()
                            val catAverages = indicatorCats.map { cat ->
                                val filtered = ratings.filter { it.societalPerformance == perf && it.indicatorCategory == cat }
                                // A category the actor has no ratings in counts as 0.0 rather than
                                // being skipped. With Economic categories A and B and A ratings of
                                // 4 and 2, Economic scores (3 + 0) / 2 = 1.5.
                                if (filtered.isEmpty()) 0.0 else filtered.map { it.rating }.average()
                            }
                            // A performance type with no entry in indicatorCategories scores 0.0.
                            if (catAverages.isEmpty()) 0.0 else catAverages.average()
                        }
                        if (perfAverages.isEmpty()) 0.0 else perfAverages.average()
                    }
                // Keeps at most ten actors, highest score first. Fewer are kept when fewer actors
                // have ratings.
                val topActors = actorToPerfAvg.entries.sortedByDescending { it.value }.map { Pair(it.key, it.value) }.take(10)

                // Recent ratings
                val recentRatings = repository.getRecentRatings()

                // All results are written in one atomic update, so collectors never see a partly
                // filled dashboard.
                _state.update {
                    it.copy(
                        isLoading = false,
                        globalAverage = globalAverage,
                        territoryAverages = territoryAverages,
                        sectorAverages = sectorAverages,
                        performanceAverages = performanceAverages,
                        indicatorCategoryAverages = indicatorAverages,
                        topActors = topActors,
                        recentRatings = recentRatings
                    )
                }
            } catch (e: CancellationException) {
                // Rethrowing keeps cancellation working when the scope is cleared. The generic
                // catch below would otherwise swallow it and show an error.
                throw e
            } catch (e: Exception) {
                _state.update {
                    it.copy(
                        isLoading = false,
                        error = "Failed to load dashboard data: ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Each call launches a new load without cancelling a running one, so whichever finishes last
     * sets the state.
     */
    fun refresh() {
        loadDashboardData()
    }
}
