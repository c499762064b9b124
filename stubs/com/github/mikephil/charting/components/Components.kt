// Stand-in for MPAndroidChart's chart components (Description, Legend, XAxis, YAxis), which aren't
// served here: they keep the settings the app makes and draw nothing.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

open class ComponentBase {
    var isEnabled: Boolean = true
}

class Description : ComponentBase()

class Legend : ComponentBase()

open class AxisBase : ComponentBase() {
    var granularity: Float = 1f

    // Grid lines are never drawn, so the setting is not kept.
    fun setDrawGridLines(enabled: Boolean) {}
}

class XAxis : AxisBase() {
    enum class XAxisPosition { BOTTOM }

    var position: XAxisPosition = XAxisPosition.BOTTOM
    var valueFormatter: IndexAxisValueFormatter? = null
    var labelRotationAngle: Float = 0f
    var labelCount: Int = 6
}

class YAxis : AxisBase() {
    var axisMinimum: Float = 0f
    var axisMaximum: Float = 0f
}
