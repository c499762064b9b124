package com.example.slurp_v0.data.model

/**
 * The indicators a rating is given under. Map order is display order; category names stay short
 * because they label the profile's small radar charts.
 */
object SectorConstants {
    /** Performance type → its three indicator categories. */
    val indicatorCategories: Map<String, List<String>> = mapOf(
        "Economic" to listOf("Revenue", "Employment", "Investment"),
        "Social" to listOf("Inclusion", "Wellbeing", "Community"),
        "Environmental" to listOf("Energy", "Waste", "Water")
    )

    /** Indicator category → the indicator types the submit form offers for it. */
    val indicatorTypes: Map<String, List<String>> = mapOf(
        "Revenue" to listOf("Turnover", "Profit margin", "Export share"),
        "Employment" to listOf("Jobs created", "Wages", "Job stability"),
        "Investment" to listOf("Capital spending", "Research and development", "Local sourcing"),
        "Inclusion" to listOf("Gender equality", "Disability access", "Youth hiring"),
        "Wellbeing" to listOf("Workplace safety", "Training", "Working hours"),
        "Community" to listOf("Local engagement", "Customer service", "Transparency"),
        "Energy" to listOf("Energy use", "Renewable energy", "Emissions"),
        "Waste" to listOf("Recycling", "Pollution", "Packaging"),
        "Water" to listOf("Water use", "Wastewater treatment")
    )
}
