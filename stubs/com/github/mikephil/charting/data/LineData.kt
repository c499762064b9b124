// Stand-in for MPAndroidChart's chart data (Entry, LineDataSet, LineData), which isn't served here:
// plain holders of the points, labels and line settings.
package com.github.mikephil.charting.data

class Entry(val x: Float, val y: Float)

class LineDataSet(val values: List<Entry>, val label: String) {
    enum class Mode { LINEAR }

    var color: Int = 0
    var lineWidth: Float = 1f
    var mode: Mode = Mode.LINEAR

    // Values and circles are never drawn, so these settings are not kept.
    fun setDrawValues(enabled: Boolean) {}
    fun setDrawCircles(enabled: Boolean) {}
}

class LineData(val dataSets: List<LineDataSet>)
