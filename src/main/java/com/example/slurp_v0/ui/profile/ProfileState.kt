/*
 * Holds the profile screen's state as one immutable value; a fresh instance shows loading, with no
 * profile, no error and empty lists.
 */
package com.example.slurp_v0.ui.profile

import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.UserProfile

/**
 * isLoading defaults to true, so the screen shows loading until the flag is cleared; the lists
 * default to empty rather than null.
 */
data class ProfileState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val userProfile: UserProfile? = null,
    val userRatings: List<Rating> = emptyList(),
    val topActors: List<Pair<String, Double>> = emptyList(),
    val mesoSectorActors: List<Triple<Int, String, Double>> = emptyList(),
    val allRatings: List<Rating> = emptyList()
)
