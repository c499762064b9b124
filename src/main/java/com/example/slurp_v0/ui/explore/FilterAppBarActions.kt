/*
 * Puts two app-bar buttons in a row: one flips the shared showFilters state, and the other calls
 * the view model's refresh.
 */
package com.example.slurp_v0.ui.explore

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Suppress("UnusedReceiverParameter")
@Composable
internal fun RowScope.FilterAppBarActions(
    showFilters: MutableState<Boolean>,
    viewModel: ExploreDataViewModel,
) {
    // remember keeps one action instance across recompositions. It has no key, so a different
    // showFilters passed later would not reach the action.
    val toggleFilters = remember { ToggleFiltersAction(showFilters) }
    IconButton(onClick = toggleFilters) {
        Icon(Icons.Default.FilterList, contentDescription = "Filters")
    }
    // This action is created anew on every recomposition.
    IconButton(onClick = RefreshAction(viewModel)) {
        Icon(Icons.Default.Refresh, contentDescription = "Refresh")
    }
}
