// Stand-in for MPAndroidChart's IndexAxisValueFormatter, which isn't served here: it takes the
// labels that the axis indices stand for and, as nothing is drawn, never reads them.
package com.github.mikephil.charting.formatter

class IndexAxisValueFormatter(values: Collection<String>)
