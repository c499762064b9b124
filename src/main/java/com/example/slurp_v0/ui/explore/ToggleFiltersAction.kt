/*
 * Flips the shared Boolean state on each call, from true to false and back again.
 */
package com.example.slurp_v0.ui.explore

import androidx.compose.runtime.MutableState

internal class ToggleFiltersAction(
    private val showFilters: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilters.value = !showFilters.value
    }
}
