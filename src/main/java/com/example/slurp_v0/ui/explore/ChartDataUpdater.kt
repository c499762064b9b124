/*
 * Draws one line per delegation on a line chart, with one point per sector label, from a
 * governorate's ratings. Each point is a nested mean: rating averages per indicator category,
 * averaged within each performance type, then over the types, then over actors, for that
 * delegation and sector. Each call replaces the chart's data wholesale and redraws it.
 */
package com.example.slurp_v0.ui.explore

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.SectorConstants
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.Random

/**
 * Handles chart data logic: grouping, averaging, and LineDataSet creation.
 */
internal class ChartDataUpdater(
    private val ratingsInGovernorate: List<Rating>,
    private val sectorLabels: List<String>,
) : (LineChart) -> Unit {
    override fun invoke(chart: LineChart) {
        // --- Chart Data Logic ---
        val indicatorCategories = SectorConstants.indicatorCategories
        // These keys look up the categories in indicatorCategories. A type with no entry gets an
        // empty list and scores 0.0, yet still counts in the mean over types. For example, 4.0,
        // 2.0 and a missing type give (4 + 2 + 0) / 3 = 2.0.
        val performanceTypes = listOf("Economic", "Social", "Environmental")
        // 1. Group by Delegation
        val ratingsByDelegation = ratingsInGovernorate.groupBy { it.delegation }
        // 2. For each Delegation, compute average for each sector
        // (mean over actors of the mean over performance types of the category averages)
        val delegationSectorAverages: Map<String, Map<String, Double>> =
            ratingsByDelegation.mapValues { (_, delegationRatings) ->
                sectorLabels.associateWith { sector ->
                    val ratingsInSector = delegationRatings.filter { it.macroSector == sector }
                    // Grouping by actor weighs every actor equally, however many ratings each has.
                    // A sector with no ratings in a delegation has no groups and scores 0.0.
                    val actorGroups = ratingsInSector.groupBy { it.actorName }
                    actorGroups.values.map { actorRatings ->
                        performanceTypes.map { perfType ->
                            val categories = indicatorCategories[perfType] ?: emptyList()
                            categories.map { category ->
                                val filtered = actorRatings.filter {
                                    it.societalPerformance == perfType && it.indicatorCategory == category
                                }
                                // A category with no matching ratings adds 0.0 instead of being
                                // skipped. For example, categories A and B, where A has ratings 4
                                // and 2 (mean 3.0) and B has none, give a type mean of 1.5.
                                if (filtered.isNotEmpty()) filtered.map { it.rating }.average() else 0.0
                            }.let { if (it.isNotEmpty()) it.average() else 0.0 }
                        }.let { if (it.isNotEmpty()) it.average() else 0.0 }
                    }.let { if (it.isNotEmpty()) it.average() else 0.0 }
                }
            }
        // Lines follow groupBy's insertion order, meaning the order in which each delegation first
        // appears in the ratings. With no ratings, the chart receives an empty LineData.
        val delegationList: List<String> = delegationSectorAverages.keys.toList()
        val lineDataSets = mutableListOf<LineDataSet>()
        for (delegation in delegationList) {
            val averages = delegationSectorAverages[delegation] ?: emptyMap()
            // The x value is the sector's index in sectorLabels, which matches the index-based
            // axis labels set up by ChartLineChartFactory. A sector absent from the map plots at
            // 0.
            val entries = sectorLabels.mapIndexed { idx, sector ->
                Entry(idx.toFloat(), (averages[sector] ?: 0.0).toFloat())
            }
            val dataSet = LineDataSet(entries, delegation).apply {
                // A new random opaque colour is drawn on every update, so line colours change
                // between redraws and two lines may share a colour.
                color = Color(Random().nextInt()).copy(alpha = 1f).toArgb()
                setDrawValues(false)
                setDrawCircles(true)
                lineWidth = 2f
                mode = LineDataSet.Mode.LINEAR
            }
            lineDataSets.add(dataSet)
        }
        // Setting new data alone does not repaint the view; invalidate triggers the redraw.
        chart.data = LineData(lineDataSets)
        chart.invalidate()
    }
}
