package com.example.slurp_v0.ui.submit

/**
 * The submit form: each selection with its options, the actor, the score fields and the
 * submission flags. An empty string means "nothing chosen".
 */
data class SubmitRatingState(
    val selectedGovernorate: String = "",
    val availableGovernorates: List<String> = emptyList(),
    val selectedDelegation: String = "",
    val availableDelegations: List<String> = emptyList(),
    val selectedMacroSector: String = "",
    val availableMacroSectors: List<String> = emptyList(),
    val selectedMesoSector: String = "",
    val availableMesoSectors: List<String> = emptyList(),
    val actorName: String = "",
    val isNewActor: Boolean = false,
    val availableActors: List<String> = emptyList(),
    val selectedSocietalPerformance: String = "",
    val availableSocietalPerformances: List<String> = emptyList(),
    val selectedIndicatorCategory: String = "",
    val availableIndicatorCategories: List<String> = emptyList(),
    val selectedIndicatorType: String = "",
    val availableIndicatorTypes: List<String> = emptyList(),
    // 0 to 5; used for every performance except Economic
    val rating: Float = 0f,
    // Economic only, kept as typed
    val currentValue: String = "",
    val potentialValue: String = "",
    val comment: String = "",
    val isSubmitting: Boolean = false,
    val success: Boolean = false
)
