/*
 * Keeps the rating form in one MutableStateFlow that the screen reads through state and changes
 * only through this class's methods, each of which rewrites the state with copy inside update. The
 * choices form chains: governorate feeds the delegation options, macro sector feeds the meso
 * sectors, meso sector feeds the actor list loaded from RatingRepository, and societal performance
 * feeds the indicator categories, which feed the indicator types. Picking an upper link clears the
 * links below it. submitRating snapshots the form, turns it into a scored Rating and saves it,
 * then raises success, which stays set until resetSuccess clears it.
 */
package com.example.slurp_v0.ui.submit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.SectorConstants
import com.example.slurp_v0.ui.business.governorateDelegationData
import com.example.slurp_v0.ui.business.sectorData
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the submit form. Each choice clears the choices that depend on it; submitRating saves
 * the form as a Rating of the signed-in user.
 */
class SubmitRatingViewModel : ViewModel() {
    /**
     * One repository serves both the actor list lookups and the saving of ratings.
     */
    private val repository = RatingRepository()

    /**
     * The first option lists are the keys of the static maps, in those maps' key order.
     * Delegations, meso sectors, actors and indicator lists stay empty until their parent is
     * chosen.
     */
    private val _state = MutableStateFlow(
        SubmitRatingState(
            availableGovernorates = governorateDelegationData.keys.toList(),
            availableMacroSectors = sectorData.keys.toList(),
            availableSocietalPerformances = listOf("Economic", "Social", "Environmental")
        )
    )
    /**
     * Read-only view for the screen; every write goes through the methods below.
     */
    val state: StateFlow<SubmitRatingState> = _state.asStateFlow()

    /**
     * A new governorate always drops the delegation, even when the same governorate is picked
     * again. An unknown key gives an empty delegation list instead of null.
     */
    fun selectGovernorate(governorate: String) {
        _state.update {
            it.copy(
                selectedGovernorate = governorate,
                selectedDelegation = "",
                availableDelegations = governorateDelegationData[governorate].orEmpty()
            )
        }
    }

    fun selectDelegation(delegation: String) {
        _state.update { it.copy(selectedDelegation = delegation) }
    }

    /**
     * Clears the meso sector and the actor too, because actors are listed per meso sector. For
     * example, switching macro sector after an actor was typed leaves actorName empty. isNewActor
     * is left as it was.
     */
    fun selectMacroSector(macroSector: String) {
        _state.update {
            it.copy(
                selectedMacroSector = macroSector,
                availableMesoSectors = sectorData[macroSector].orEmpty(),
                selectedMesoSector = "",
                availableActors = emptyList(),
                actorName = ""
            )
        }
    }

    // The actor list is the chosen meso sector's actors already rated, loaded after the choice.
    fun selectMesoSector(mesoSector: String) {
        // The old sector's actors are cleared at once, so they can't be picked while the new list
        // loads.
        _state.update { it.copy(selectedMesoSector = mesoSector, availableActors = emptyList(), actorName = "") }
        viewModelScope.launch {
            val actors = repository.getActorsForSector(mesoSector)
            // The result is applied only if this meso sector is still selected. Otherwise a slow
            // earlier load could overwrite the list of a sector the user picked afterwards.
            _state.update { if (it.selectedMesoSector == mesoSector) it.copy(availableActors = actors) else it }
        }
    }

    /**
     * This and addNewActor only switch the mode; actorName is kept either way.
     */
    fun selectExistingActor() {
        _state.update { it.copy(isNewActor = false) }
    }

    fun addNewActor() {
        _state.update { it.copy(isNewActor = true) }
    }

    fun changeActorName(name: String) {
        _state.update { it.copy(actorName = name) }
    }

    /**
     * Picking from the list and typing a new name both write the same actorName field.
     */
    fun selectActor(name: String) {
        _state.update { it.copy(actorName = name) }
    }

    /**
     * Categories are looked up per performance, so category and type are both reset. The rating
     * and the value fields are left untouched.
     */
    fun setSocietalPerformance(performance: String) {
        _state.update {
            it.copy(
                selectedSocietalPerformance = performance,
                availableIndicatorCategories = SectorConstants.indicatorCategories[performance].orEmpty(),
                selectedIndicatorCategory = "",
                availableIndicatorTypes = emptyList(),
                selectedIndicatorType = ""
            )
        }
    }

    /**
     * Types are looked up by category alone, so only the type is reset here.
     */
    fun setIndicatorCategory(category: String) {
        _state.update {
            it.copy(
                selectedIndicatorCategory = category,
                availableIndicatorTypes = SectorConstants.indicatorTypes[category].orEmpty(),
                selectedIndicatorType = ""
            )
        }
    }

    fun setIndicatorType(type: String) {
        _state.update { it.copy(selectedIndicatorType = type) }
    }

    /**
     * Kept as raw text; it is parsed only when the form is submitted.
     */
    fun setCurrentValue(value: String) {
        _state.update { it.copy(currentValue = value) }
    }

    fun setPotentialValue(value: String) {
        _state.update { it.copy(potentialValue = value) }
    }

    fun setRating(rating: Float) {
        _state.update { it.copy(rating = rating) }
    }

    fun setComment(comment: String) {
        _state.update { it.copy(comment = comment) }
    }

    /**
     * Economic ratings score current over potential on the 0-5 scale, capped at 5; the others
     * keep the stars. A failure (e.g. values that are not numbers) only ends isSubmitting.
     */
    fun submitRating() {
        // The user and the form are read before launching, so the saved rating reflects the form
        // at the moment of the tap. A signed-out user gives an empty userId and raterEmail.
        val user = FirebaseAuth.getInstance().currentUser
        val s = _state.value
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            try {
                val economic = s.selectedSocietalPerformance == "Economic"
                val current = if (economic) s.currentValue.toDouble() else null
                val potential = if (economic) s.potentialValue.toDouble() else null
                val score = if (current != null && potential != null) {
                    // For example, current 30 and potential 60 give 30 / 60 * 5 = 2.5, while
                    // current 90 and potential 60 give 7.5, which is capped to 5.
                    minOf(5.0, current / potential * 5)
                } else {
                    // Every non-Economic performance keeps its star value, and current and
                    // potential stay null.
                    s.rating.toDouble()
                }
                // sector and macroSector both receive the macro sector. The timestamp is the
                // moment of saving.
                repository.submitRating(
                    Rating(
                        userId = user?.uid ?: "",
                        raterEmail = user?.email ?: "",
                        actorName = s.actorName,
                        governorate = s.selectedGovernorate,
                        delegation = s.selectedDelegation,
                        sector = s.selectedMacroSector,
                        macroSector = s.selectedMacroSector,
                        mesoSector = s.selectedMesoSector,
                        societalPerformance = s.selectedSocietalPerformance,
                        indicatorCategory = s.selectedIndicatorCategory,
                        indicatorType = s.selectedIndicatorType,
                        rating = score,
                        currentValue = current,
                        potentialValue = potential,
                        comment = s.comment,
                        timestamp = Date()
                    )
                )
                // success stays true until resetSuccess is called.
                _state.update { it.copy(isSubmitting = false, success = true) }
            } catch (e: Exception) {
                // Any exception, whether from parsing or from the repository, only clears
                // isSubmitting. No error is kept in the state.
                _state.update { it.copy(isSubmitting = false) }
            }
        }
    }

    /**
     * Only the flag is cleared; the form fields keep their values.
     */
    fun resetSuccess() {
        _state.update { it.copy(success = false) }
    }
}
