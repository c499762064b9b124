package com.example.slurp_v0.ui.business

/**
 * Macro sector → its meso sectors, in the order the dashboard shows the macro sectors. The one copy
 * the business, submit and explore screens share.
 */
val sectorData: Map<String, List<String>> = mapOf(
    "Governance" to listOf("Municipality", "Governorate Office", "Public Administration", "Courts"),
    "Security-Defense" to listOf("Police", "National Guard", "Civil Protection", "Army"),
    "Health-Hygiene" to listOf("Hospitals", "Clinics", "Pharmacies", "Sanitation"),
    "Instruction-Culture" to listOf("Schools", "Universities", "Vocational Training", "Cultural Centers"),
    "Food-Finance" to listOf("Agriculture", "Food Industry", "Markets", "Banks", "Insurance"),
    "Housing-Tourism" to listOf("Real Estate", "Construction", "Hotels", "Travel Agencies"),
    "Transport-Telco" to listOf("Public Transport", "Logistics", "Telecom Operators", "Postal Services")
)
