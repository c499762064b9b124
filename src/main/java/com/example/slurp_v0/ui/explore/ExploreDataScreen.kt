/*
 * Renders the data-exploration screen from ExploreDataViewModel's state. It filters the loaded
 * ratings down to the chosen governorate and any other active selections, then passes them to a
 * chart hosted in an AndroidView. Each of the four selector fields uses a handler object built
 * from the view model as its change callback. Every new state emission recomposes the screen, so
 * the filter and the chart update run again with the current selections.
 */
package com.example.slurp_v0.ui.explore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.slurp_v0.ui.components.SelectorField

@Composable
fun ExploreDataScreen(viewModel: ExploreDataViewModel = viewModel()) {
    // collectAsState subscribes to the StateFlow, so each emitted ExploreDataState triggers a
    // recomposition that re-runs the filter below.
    val state by viewModel.state.collectAsState()
    // Filters start shown; the app bar's filter button hides and shows them.
    val showFilters = remember { mutableStateOf(true) }
    val context = LocalContext.current
    // The macro-sector option list serves as the chart's labels. It goes to both the factory and
    // the updater, so both work from the same list.
    val sectorLabels = state.macroSectors
    // The selected governorate's ratings, narrowed by every other selection that is made.
    val ratingsInGovernorate = state.ratings.filter {
        // Unlike the other three tests, the governorate test has no empty-means-all case. For
        // example, with governorate G, no delegation and macro sector A, a rating in G with macro
        // sector A passes, and any rating outside G fails.
        it.governorate == state.selectedGovernorate &&
            (state.selectedDelegation.isEmpty() || it.delegation == state.selectedDelegation) &&
            (state.selectedMacroSector.isEmpty() || it.macroSector == state.selectedMacroSector) &&
            (state.selectedMesoSector.isEmpty() || it.mesoSector == state.selectedMesoSector)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Explore Data") },
                actions = { FilterAppBarActions(showFilters, viewModel) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Hiding the filters only removes the fields; the selections stay in state and still
            // narrow the chart.
            if (showFilters.value) {
                // remember(viewModel) keeps one handler instance across recompositions and builds
                // a new one only when the view model changes.
                SelectorField(
                    label = "Governorate",
                    selectedValue = state.selectedGovernorate,
                    options = state.governorates,
                    onValueChange = remember(viewModel) { GovernorateSelectedHandler(viewModel) }
                )
                // The options stay empty until a governorate is picked, because
                // onGovernorateSelected fills the delegations from governorateDelegationData.
                SelectorField(
                    label = "Delegation",
                    selectedValue = state.selectedDelegation,
                    options = state.delegations,
                    onValueChange = remember(viewModel) { DelegationSelectedHandler(viewModel) }
                )
                SelectorField(
                    label = "Macro Sector",
                    selectedValue = state.selectedMacroSector,
                    options = state.macroSectors,
                    onValueChange = remember(viewModel) { MacroSectorSelectedHandler(viewModel) }
                )
                // Meso options follow the macro sector the same way, and are cleared when a new
                // macro sector is chosen.
                SelectorField(
                    label = "Meso Sector",
                    selectedValue = state.selectedMesoSector,
                    options = state.mesoSectors,
                    onValueChange = remember(viewModel) { MesoSectorSelectedHandler(viewModel) }
                )
            }
            // The bar appears above the content rather than replacing it, so ratings from an
            // earlier load stay charted during a refresh.
            if (state.isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            // The error stays shown until the next load resets it to null.
            state.error?.let { Text(text = it, color = MaterialTheme.colorScheme.error) }

            // No chart is drawn without a governorate, since the filter above would then match
            // only ratings with an empty governorate.
            if (state.selectedGovernorate.isEmpty()) {
                Text("Choose a governorate to compare its delegations' sector averages.")
            } else {
                // The factory runs once; the update runs on every recomposition with the current
                // ratings, one line per delegation.
                AndroidView(
                    factory = ChartLineChartFactory(context, sectorLabels),
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    update = ChartDataUpdater(ratingsInGovernorate, sectorLabels)
                )
            }
        }
    }
}
