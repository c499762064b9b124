// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which isn't served here:
// a plain View that keeps its data and settings but draws nothing.
package com.github.mikephil.charting.charts

import android.content.Context
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart(context: Context) : View(context) {
    var data: LineData? = null
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()

    // Drawing options: nothing is drawn, so they are not kept.
    fun setDrawGridBackground(enabled: Boolean) {}
    fun setPinchZoom(enabled: Boolean) {}
    fun setScaleEnabled(enabled: Boolean) {}
}
