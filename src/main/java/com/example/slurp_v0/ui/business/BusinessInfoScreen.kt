/*
 * Renders a form for a company name and four chained selections (macro sector, meso sector,
 * governorate, delegation), reading every value from the view model's state flow and sending edits
 * back through its handlers. Each dropdown's open/closed flag also lives in that state, so the
 * screen only requests a toggle and holds no menu state itself. The meso and delegation menus take
 * their options from the map entry keyed by the macro sector and governorate choices, so an
 * upstream choice must be made before the downstream field enables. Saving checks all five fields
 * locally, then hands off to the view model, and the screen leaves through the callback once the
 * state reports the save finished.
 */
package com.example.slurp_v0.ui.business

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The caller supplies what happens after a successful save; the view model defaults to the
 * instance from the current ViewModelStoreOwner.
 */
@Composable
fun BusinessInfoScreen(
    onBusinessInfoComplete: () -> Unit,
    viewModel: BusinessInfoViewModel = viewModel()
) {
    // Each new state emitted by the view model triggers recomposition, and all field values, menu
    // flags and the saving flags are read from this snapshot.
    val state by viewModel.state.collectAsState()
    // Validation message owned only by the screen; it survives recomposition and starts as null,
    // so nothing is shown at first.
    var showError by remember { mutableStateOf<String?>(null) }

    // Navigate if saved successfully
    LaunchedEffect(state.isSaved) {
        // The effect restarts whenever isSaved changes, so this check skips the initial false run
        // and calls the callback on the change to true, not again on later recompositions while it
        // stays true.
        if (state.isSaved) {
            onBusinessInfoComplete()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Business Account Info", style = MaterialTheme.typography.headlineSmall)

        // Company Name
        OutlinedTextField(
            value = state.companyName,
            onValueChange = viewModel::onCompanyNameChanged,
            label = { Text("Company Name") },
            modifier = Modifier.fillMaxWidth()
        )

        // Macro Sector Dropdown
        ExposedDropdownMenuBox(
            expanded = state.macroSectorDropdown,
            onExpandedChange = { viewModel.setMacroSectorDropdown(!state.macroSectorDropdown) }
        ) {
            // The anchor ignores typing because onValueChange does nothing, so its text changes
            // only when the view model updates the selection.
            OutlinedTextField(
                value = state.selectedMacroSector,
                onValueChange = {},
                label = { Text("Macro Sector") },
                modifier = Modifier.menuAnchor().fillMaxWidth(),
                readOnly = true
            )
            // Dismissal is routed to the view model, which owns the expanded flag, so the menu
            // closes only when that state changes.
            ExposedDropdownMenu(
                expanded = state.macroSectorDropdown,
                onDismissRequest = viewModel::onMacroSectorDropdownDismiss
            ) {
                // Options are the keys of sectorData, listed in that map's own iteration order.
                sectorData.keys.forEach { macro ->
                    DropdownMenuItem(
                        text = { Text(macro) },
                        onClick = { viewModel.onMacroSectorSelected(macro) }
                    )
                }
            }
        }

        // Meso Sector Dropdown
        ExposedDropdownMenuBox(
            expanded = state.mesoSectorDropdown,
            onExpandedChange = { viewModel.setMesoSectorDropdown(!state.mesoSectorDropdown) }
        ) {
            // Disabled until a macro sector is chosen, since its options come from that choice.
            OutlinedTextField(
                value = state.selectedMesoSector,
                onValueChange = {},
                label = { Text("Meso Sector") },
                modifier = Modifier.menuAnchor().fillMaxWidth(),
                enabled = state.selectedMacroSector.isNotEmpty(),
                readOnly = true
            )
            ExposedDropdownMenu(
                expanded = state.mesoSectorDropdown,
                onDismissRequest = viewModel::onMesoSectorDropdownDismiss
            ) {
                // When the selected macro sector is empty or not a key, the lookup yields null and
                // the menu shows no items instead of failing.
                sectorData[state.selectedMacroSector]?.forEach { meso ->
                    DropdownMenuItem(
                        text = { Text(meso) },
                        onClick = { viewModel.onMesoSectorSelected(meso) }
                    )
                }
            }
        }

        // Governorate Dropdown
        ExposedDropdownMenuBox(
            expanded = state.governorateDropdown,
            onExpandedChange = { viewModel.setGovernorateDropdown(!state.governorateDropdown) }
        ) {
            OutlinedTextField(
                value = state.selectedGovernorate,
                onValueChange = {},
                label = { Text("Governorate") },
                modifier = Modifier.menuAnchor().fillMaxWidth(),
                readOnly = true
            )
            ExposedDropdownMenu(
                expanded = state.governorateDropdown,
                onDismissRequest = viewModel::onGovernorateDropdownDismiss
            ) {
                governorateDelegationData.keys.forEach { gov ->
                    DropdownMenuItem(
                        text = { Text(gov) },
                        onClick = { viewModel.onGovernorateSelected(gov) }
                    )
                }
            }
        }

        // Delegation Dropdown
        ExposedDropdownMenuBox(
            expanded = state.delegationDropdown,
            onExpandedChange = { viewModel.setDelegationDropdown(!state.delegationDropdown) }
        ) {
            // Disabled until a governorate is chosen, mirroring the macro-to-meso dependency
            // above.
            OutlinedTextField(
                value = state.selectedDelegation,
                onValueChange = {},
                label = { Text("Delegation") },
                modifier = Modifier.menuAnchor().fillMaxWidth(),
                enabled = state.selectedGovernorate.isNotEmpty(),
                readOnly = true
            )
            ExposedDropdownMenu(
                expanded = state.delegationDropdown,
                onDismissRequest = viewModel::onDelegationDropdownDismiss
            ) {
                // Same null-safe lookup: an empty or unknown governorate leaves this menu without
                // items.
                governorateDelegationData[state.selectedGovernorate]?.forEach { del ->
                    DropdownMenuItem(
                        text = { Text(del) },
                        onClick = { viewModel.onDelegationSelected(del) }
                    )
                }
            }
        }

        // Error Message
        (showError ?: state.error)?.let {
            // A local validation message takes priority over state.error; if both are set, only
            // "Please fill in all fields." shows, and state.error reappears once showError is
            // cleared.
            Text(it, color = MaterialTheme.colorScheme.error)
        }

        // Save Button
        Button(
            onClick = {
                if (
                    state.companyName.isBlank() ||
                    state.selectedMacroSector.isBlank() ||
                    state.selectedMesoSector.isBlank() ||
                    state.selectedGovernorate.isBlank() ||
                    state.selectedDelegation.isBlank()
                ) {
                    // isBlank also rejects values made only of spaces, such as "   "; in this
                    // branch nothing is sent to the view model.
                    showError = "Please fill in all fields."
                } else {
                    // Clearing the local message first lets any error the save reports through
                    // state.error become visible.
                    showError = null
                    viewModel.saveBusinessInfo()
                }
            },
            enabled = !state.isSaving
        ) {
            // While saving, the button is disabled and its label becomes a 24dp spinner, so
            // further taps start no second save.
            if (state.isSaving)
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            else
                Text("Save")
        }
    }
}
