/*
 * Holds the immutable state of a business-info form: the company name, chosen sectors and
 * location, the governorate and delegation choices on offer, which dropdowns are open, and save
 * progress or an error.
 */
package com.example.slurp_v0.ui.business

/**
 * Every selection starts as an empty string, delegations start as an empty list, and governorates
 * default to a fixed list of 24 names.
 */
data class BusinessInfoState(
    val companyName: String = "",
    val selectedMacroSector: String = "",
    val selectedMesoSector: String = "",
    val selectedGovernorate: String = "",
    val selectedDelegation: String = "",

    // Tunisia governorates
    val availableGovernorates: List<String> = listOf(
        "Tunis", "Ariana", "Ben Arous", "Manouba", "Bizerte", "Béja", "Jendouba",
        "Le Kef", "Siliana", "Zaghouan", "Nabeul", "Sousse", "Monastir", "Mahdia",
        "Kairouan", "Kasserine", "Sidi Bouzid", "Sfax", "Gafsa", "Tozeur",
        "Kébili", "Gabès", "Médenine", "Tataouine"
    ),

    val availableDelegations: List<String> = emptyList(),

    // Dropdown toggle states
    val macroSectorDropdown: Boolean = false,
    val mesoSectorDropdown: Boolean = false,
    val governorateDropdown: Boolean = false,
    val delegationDropdown: Boolean = false,

    // UI state
    val isSaving: Boolean = false,
    val isSaved: Boolean = false,
    val error: String? = null
)
