package com.example.slurp_v0.ui.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.ui.business.governorateDelegationData
import com.example.slurp_v0.ui.business.sectorData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * An empty selection means "all". Delegation and meso-sector options follow the selected
 * governorate and macro sector, and are empty until those are chosen.
 */
data class ExploreDataState(
    val selectedGovernorate: String = "",
    val selectedDelegation: String = "",
    val selectedMacroSector: String = "",
    val selectedMesoSector: String = "",
    val governorates: List<String> = governorateDelegationData.keys.toList(),
    val delegations: List<String> = emptyList(),
    val macroSectors: List<String> = sectorData.keys.toList(),
    val mesoSectors: List<String> = emptyList(),
    val ratings: List<Rating> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)

class ExploreDataViewModel : ViewModel() {

    private val repository = RatingRepository()

    private val _state = MutableStateFlow(ExploreDataState())
    val state: StateFlow<ExploreDataState> = _state.asStateFlow()

    init {
        loadRatings()
    }

    // A new governorate clears the delegation, which belonged to the previous one.
    fun onGovernorateSelected(governorate: String) {
        _state.update {
            it.copy(
                selectedGovernorate = governorate,
                selectedDelegation = "",
                delegations = governorateDelegationData[governorate] ?: emptyList()
            )
        }
    }

    fun onDelegationSelected(delegation: String) {
        _state.update { it.copy(selectedDelegation = delegation) }
    }

    // A new macro sector clears the meso sector, which belonged to the previous one.
    fun onMacroSectorSelected(macroSector: String) {
        _state.update {
            it.copy(
                selectedMacroSector = macroSector,
                selectedMesoSector = "",
                mesoSectors = sectorData[macroSector] ?: emptyList()
            )
        }
    }

    fun onMesoSectorSelected(mesoSector: String) {
        _state.update { it.copy(selectedMesoSector = mesoSector) }
    }

    /** Reloads the ratings; the selections stay as they are. */
    fun refresh() {
        loadRatings()
    }

    private fun loadRatings() {
        viewModelScope.launch {
            try {
                _state.update { it.copy(isLoading = true, error = null) }
                val ratings = repository.getAllRatings()
                _state.update { it.copy(isLoading = false, ratings = ratings) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The ratings loaded before stay; only the flag and the error change.
                _state.update { it.copy(isLoading = false, error = "Failed to load ratings: ${e.message}") }
            }
        }
    }
}
