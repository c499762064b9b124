/*
 * Builds a line chart whose x axis labels integer positions with sectorLabels and whose left axis
 * shows a fixed 0 to 5 range.
 */
package com.example.slurp_v0.ui.explore

import android.content.Context
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

/**
 * Factory for creating and configuring the LineChart.
 */
internal class ChartLineChartFactory(
    private val context: Context,
    private val sectorLabels: List<String>,
) : (Context) -> LineChart {
    override fun invoke(ctx: Context): LineChart = LineChart(context).apply {
        description.isEnabled = false
        setDrawGridBackground(false)
        setPinchZoom(false)
        setScaleEnabled(true)
        legend.isEnabled = true
        xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            // Granularity 1 together with labelCount equal to the label count puts one label at
            // each integer x, aligned with the sector indices used for the entries.
            granularity = 1f
            valueFormatter = IndexAxisValueFormatter(sectorLabels)
            labelRotationAngle = -45f
            labelCount = sectorLabels.size
        }
        axisLeft.apply {
            // The fixed bounds keep the vertical scale the same across data updates instead of
            // fitting it to each data set.
            axisMinimum = 0f
            axisMaximum = 5f
            granularity = 1f
            setDrawGridLines(true)
        }
        axisRight.isEnabled = false
    }
}
