/*
 * Holds the state of a business-details form and saves it to the signed-in user's Firestore
 * document. Each handler copies a new BusinessInfoState into one StateFlow that the screen
 * observes. Picking a macro sector or governorate clears the choice that depends on it and closes
 * that dropdown, and a governorate pick also loads its delegations off the main thread.
 * saveBusinessInfo checks that no other user's document holds the same five values, then writes
 * them, reporting progress through isSaving, isSaved and error.
 */
package com.example.slurp_v0.ui.business

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.LocationRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BusinessInfoViewModel(application: Application) : AndroidViewModel(application) {
    private val locationRepository = LocationRepository(application)

    private val _state = MutableStateFlow(BusinessInfoState())
    val state: StateFlow<BusinessInfoState> = _state.asStateFlow()

    fun onCompanyNameChanged(name: String) {
        _state.update { it.copy(companyName = name) }
    }
    fun onMacroSectorSelected(sector: String) {
        // Clearing the meso sector keeps a choice made under the previous macro sector from being
        // saved with the new one.
        _state.update { it.copy(selectedMacroSector = sector, selectedMesoSector = "", macroSectorDropdown = false) }
    }
    fun onMesoSectorSelected(meso: String) {
        _state.update { it.copy(selectedMesoSector = meso, mesoSectorDropdown = false) }
    }
    fun onGovernorateSelected(gov: String) {
        // availableDelegations still holds the previous governorate's list until the lookup below
        // finishes.
        _state.update { it.copy(selectedGovernorate = gov, selectedDelegation = "", governorateDropdown = false) }
        viewModelScope.launch(Dispatchers.IO) {
            // The lookup runs on the IO dispatcher, and the update is atomic, so it can safely be
            // made from that thread.
            val delegations = locationRepository.getDelegationsForGovernorate(gov)
            // A lookup that ends after another governorate was picked leaves the list alone.
            _state.update { if (it.selectedGovernorate == gov) it.copy(availableDelegations = delegations) else it }
        }
    }
    fun onDelegationSelected(del: String) {
        _state.update { it.copy(selectedDelegation = del, delegationDropdown = false) }
    }
    fun setMacroSectorDropdown(open: Boolean) {
        _state.update { it.copy(macroSectorDropdown = open) }
    }
    fun setMesoSectorDropdown(open: Boolean) {
        _state.update { it.copy(mesoSectorDropdown = open) }
    }
    fun setGovernorateDropdown(open: Boolean) {
        _state.update { it.copy(governorateDropdown = open) }
    }
    fun setDelegationDropdown(open: Boolean) {
        _state.update { it.copy(delegationDropdown = open) }
    }
    fun onMacroSectorDropdownDismiss() {
        _state.update { it.copy(macroSectorDropdown = false) }
    }
    fun onMesoSectorDropdownDismiss() {
        _state.update { it.copy(mesoSectorDropdown = false) }
    }
    fun onGovernorateDropdownDismiss() {
        _state.update { it.copy(governorateDropdown = false) }
    }
    fun onDelegationDropdownDismiss() {
        _state.update { it.copy(delegationDropdown = false) }
    }

    fun saveBusinessInfo() {
        // With no signed-in user this returns silently, without setting an error or isSaving.
        val user = FirebaseAuth.getInstance().currentUser ?: return
        // The state is captured before launching, so edits made while a save is running are
        // neither queried nor written.
        val s = _state.value
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, error = null) }
            // Business uniqueness check: exact match on all main fields
            val db = FirebaseFirestore.getInstance()
            db.collection("users")
                .whereEqualTo("companyName", s.companyName)
                .whereEqualTo("macroSector", s.selectedMacroSector)
                .whereEqualTo("mesoSector", s.selectedMesoSector)
                .whereEqualTo("governorate", s.selectedGovernorate)
                .whereEqualTo("delegation", s.selectedDelegation)
                .get()
                .addOnSuccessListener { documents ->
                    val exists = documents.any { it.id != user.uid }
                    // The caller's own document is excluded. For example, if the only match has
                    // the caller's uid, exists is false, so saving unchanged info again succeeds.
                    if (exists) {
                        _state.update { it.copy(isSaving = false, error = "This business account info is already attributed to another user. Please enter unique business information.") }
                    } else {
                        val businessData = mapOf(
                            "companyName" to s.companyName,
                            "macroSector" to s.selectedMacroSector,
                            "mesoSector" to s.selectedMesoSector,
                            "governorate" to s.selectedGovernorate,
                            "delegation" to s.selectedDelegation
                        )
                        // update changes only these five fields and keeps the document's other
                        // fields. It fails if the document does not exist, which is reported by
                        // the failure listener below.
                        db.collection("users").document(user.uid)
                            .update(businessData)
                            .addOnSuccessListener {
                                // Nothing in this class sets isSaved back to false, so it stays
                                // true after the first successful save.
                                _state.update { it.copy(isSaving = false, isSaved = true, error = null) }
                            }
                            .addOnFailureListener {
                                _state.update { it.copy(isSaving = false, error = "Failed to save business info. Please try again." ) }
                            }
                    }
                }
                .addOnFailureListener {
                    // When the uniqueness query fails, no write is attempted.
                    _state.update { it.copy(isSaving = false, error = "Failed to check business info uniqueness. Please try again." ) }
                }
        }
    }
}
