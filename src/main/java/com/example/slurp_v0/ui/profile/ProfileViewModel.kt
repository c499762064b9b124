/*
 * Builds the profile screen's state for the signed-in user and reloads it when the model is
 * created or refreshed. One coroutine runs the whole load: it checks the current user, migrates
 * their ratings, and fetches the profile. It then takes one of two paths. Personal accounts get
 * their own ratings plus all ratings. A business account with a company name gets its business's
 * ratings at its governorate and delegation, a ranking of every rated actor, and the ranks of
 * actors in its meso sector. Any failure becomes an error message in the single state flow, while
 * cancellation passes through untouched.
 */
package com.example.slurp_v0.ui.profile

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.AuthRepository
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.SectorConstants
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val authRepository: AuthRepository,
    private val ratingRepository: RatingRepository
) : ViewModel() {

    /**
     * Only this class writes the mutable flow, and the UI reads it through the read-only `state`.
     * Every change goes through `update` with `copy`, so each write replaces the whole state
     * atomically.
     */
    private val _state = MutableStateFlow(ProfileState())
    val state: StateFlow<ProfileState> = _state.asStateFlow()

    init {
        loadUserProfile()
    }

    /**
     * Each call launches a new coroutine and nothing cancels a load already running, so `refresh`
     * during a load lets both write to the state in whatever order they finish.
     */
    private fun loadUserProfile() {
        viewModelScope.launch {
            try {
                // Clears any earlier error before reloading, but profile and rating fields from a
                // previous load stay visible until overwritten.
                _state.update { it.copy(isLoading = true, error = null) }
                Log.d("ProfileViewModel", "Starting profile load process")
                
                val currentUser = authRepository.getCurrentUser()
                Log.d("ProfileViewModel", "Current user: ${currentUser?.uid ?: "null"}")
                
                if (currentUser == null) {
                    Log.e("ProfileViewModel", "Authentication failed: User is null")
                    _state.update { 
                        it.copy(
                            isLoading = false,
                            error = "User not authenticated"
                        )
                    }
                    // Ends only this coroutine and leaves previously loaded data fields untouched.
                    return@launch
                }

                Log.d("ProfileViewModel", "Loading profile for user: ${currentUser.uid}, email: ${currentUser.email}")
                
                try {
                    Log.d("ProfileViewModel", "Starting ratings migration")
                    // Runs on every load, before the profile is read. If it throws, the whole load
                    // stops and the outer catch reports the error.
                    ratingRepository.migrateRatings(currentUser.uid)
                    Log.d("ProfileViewModel", "Ratings migration completed")
                
                    // Load or create user profile
                    Log.d("ProfileViewModel", "Starting to load user profile")
                    val userProfile = ratingRepository.getUserProfile(currentUser.uid)
                    // A null profile is treated as a load failure, and no ratings are fetched.
                    if (userProfile == null) {
                        Log.e("ProfileViewModel", "Failed to load/create user profile")
                        _state.update { 
                            it.copy(
                                isLoading = false,
                                error = "Failed to load user profile"
                            )
                        }
                        return@launch
                    }

                    // Check if this is a business user
                    val isBusinessUser = userProfile.accountType == "BUSINESS_USER"
                    val businessName = userProfile.companyName

                    var topActors: List<Pair<String, Double>>

                    var mesoSectorActors: List<Triple<Int, String, Double>> = emptyList()

                    // The business path needs accountType to be exactly "BUSINESS_USER" and a
                    // non-blank companyName. A business account with a blank name falls back to
                    // its own ratings.
                    if (!isBusinessUser || businessName.isBlank()) {
                        // For non-business users (or business users without a company name), get their own ratings
                        val userRatings = ratingRepository.getUserRatings(currentUser.uid)
                        val allRatings = ratingRepository.getAllRatings()
                        topActors = emptyList()

                        // Update user profile with current data
                        val updatedProfile = userProfile.copy(
                            email = currentUser.email ?: "",
                            totalRatings = userRatings.size,
                            averageRating = if (userRatings.isNotEmpty()) {
                                // The empty check returns 0.0, because Kotlin's average of an
                                // empty list is NaN.
                                userRatings.map { it.rating }.average()
                            } else 0.0
                        )

                        // Update state
                        _state.update { 
                            // Only this path sets allRatings and clears the ranking lists. The
                            // business path leaves allRatings as it was.
                            it.copy(
                                isLoading = false,
                                error = null,
                                userProfile = updatedProfile,
                                userRatings = userRatings,
                                topActors = topActors,
                                mesoSectorActors = emptyList(),
                                allRatings = allRatings
                            )
                        }
                    } else {
                        // For business users, get business-specific ratings for the list
                        val businessRatings = ratingRepository.getRatingsByActorNameAndLocation(
                            businessName,
                            userProfile.governorate,
                            userProfile.delegation
                        )

                        // Rank all actors by the average of their performance-type averages
                        val allRatings = ratingRepository.getAllRatings()
                        val indicatorCategories = SectorConstants.indicatorCategories
                        val perfTypes = listOf("Economic", "Social", "Environmental")
                        // Scores each actor as the mean of three performance-type averages. Each
                        // type average is the mean over that type's configured indicators, and an
                        // indicator with no ratings counts as 0.0. Example: Economic has
                        // indicators A and B, with A rated 4 and 2 and B unrated, so Economic is
                        // (3.0 + 0.0) / 2 = 1.5. With Social and Environmental unrated, the score
                        // is 1.5 / 3 = 0.5.
                        val actorPerfAverages = allRatings.groupBy { it.actorName }.mapValues { (_, actorRatings) ->
                            perfTypes.map { perfType ->
                                val indicatorAverages = indicatorCategories[perfType]?.map { indicator ->
                                    val items = actorRatings.filter { it.societalPerformance == perfType && it.indicatorCategory == indicator }
                                    if (items.isNotEmpty()) items.map { it.rating }.average() else 0.0
                                } ?: emptyList()
                                if (indicatorAverages.isNotEmpty()) indicatorAverages.average() else 0.0
                            }.let { if (it.isNotEmpty()) it.average() else 0.0 }
                        }
                        val actorNames = actorPerfAverages.keys.toList()
                        // The sort is stable and groupBy keeps first-appearance order, so tied
                        // actors stay in the order they first occur in allRatings.
                        topActors = actorNames.map { it to (actorPerfAverages[it] ?: 0.0) }
                            .sortedByDescending { it.second }

                        // Calculate MESO sector ranks
                        val mesoActors = ratingRepository.getActorsForSector(userProfile.mesoSector)
                        // A rank is the 1-based position in the overall ranking. Sector actors
                        // with no ratings are dropped, and an actor listed twice in the sector
                        // appears twice with the same rank.
                        mesoSectorActors = mesoActors.mapNotNull { actor ->
                            val rank = topActors.indexOfFirst { it.first == actor }
                            if (rank >= 0) Triple(rank + 1, actor, topActors[rank].second) else null
                        }.sortedBy { it.first }

                        // Update user profile with current data
                        Log.d("ProfileViewModel", "Updating profile with current data")
                        val updatedProfile = userProfile.copy(
                            email = currentUser.email ?: "",
                            totalRatings = businessRatings.size,
                            averageRating = if (businessRatings.isNotEmpty()) {
                                // Here totalRatings and averageRating describe ratings about the
                                // business, not ratings the user submitted.
                                businessRatings.map { it.rating }.average()
                            } else 0.0
                        )

                        
                        Log.d("ProfileViewModel", "Profile loaded successfully: $updatedProfile")
                        Log.d("ProfileViewModel", "Ratings summary: total=${businessRatings.size}, avg=${updatedProfile.averageRating}")

                        // Update state
                        _state.update { 
                            it.copy(
                                isLoading = false,
                                userProfile = updatedProfile,
                                userRatings = businessRatings,
                                topActors = topActors,
                                mesoSectorActors = mesoSectorActors
                            )
                        }

                        
                        Log.d("ProfileViewModel", "Updating last active timestamp")
                        // Runs only on the business path and after the state is published. If it
                        // throws, the outer catch adds an error while the just-loaded data stays
                        // in state.
                        ratingRepository.updateUserLastActive(currentUser.uid)
                    }
                } catch (e: Exception) {
                    Log.e("ProfileViewModel", "Error loading profile data: ${e.message}", e)
                    Log.e("ProfileViewModel", "Stack trace: ${e.stackTraceToString()}")
                    // The inner catch only logs. Rethrowing lets the outer catch set the error
                    // state.
                    throw e
                }
                
            } catch (e: CancellationException) {
                // Cancellation of viewModelScope ends the load without an error state.
                throw e
            } catch (e: Exception) {
                // A null exception message falls back to the generic text.
                Log.e("ProfileViewModel", "Fatal error in loadUserProfile: ${e.message}", e)
                Log.e("ProfileViewModel", "Stack trace: ${e.stackTraceToString()}")
                _state.update { 
                    it.copy(
                        isLoading = false,
                        error = "Error: ${e.message ?: "Unknown error occurred"}"
                    )
                }
            }
        }
    }

    /**
     * Reruns the full load, including the ratings migration.
     */
    fun refresh() {
        loadUserProfile()
    }

    /**
     * The state is not reset, so the last loaded profile remains in `state` after sign-out.
     */
    fun signOut() {
        authRepository.signOut()
    }
}
