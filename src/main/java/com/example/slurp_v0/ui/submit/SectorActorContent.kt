/*
 * Renders the sector and actor part of the rating form: two chained sector selectors, then an
 * actor choice that switches between a pick list and free text. Each displayed value and option
 * list is read from the passed state on every recomposition. Each user action goes to the view
 * model and is not stored locally, so the screen changes only when the view model updates that
 * state. Later controls wait on earlier ones: the meso selector needs a macro choice, and the
 * actor list needs a meso choice.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.slurp_v0.ui.components.SelectorField

@Composable
fun SectorActorContent(
    viewModel: SubmitRatingViewModel,
    state: State<SubmitRatingState>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        SelectorField(
            label = "Macro Sector",
            selectedValue = state.value.selectedMacroSector,
            options = state.value.availableMacroSectors,
            onValueChange = { viewModel.selectMacroSector(it) }
        )

        // Disabled while selectedMacroSector is the empty string, so a meso choice cannot be made
        // before a macro one exists.
        SelectorField(
            label = "Meso Sector",
            selectedValue = state.value.selectedMesoSector,
            options = state.value.availableMesoSectors,
            enabled = state.value.selectedMacroSector.isNotEmpty(),
            onValueChange = { viewModel.selectMesoSector(it) }
        )

        // Actor selection: pick an existing actor or enter a new one
        Column {
            Text("Actor", style = MaterialTheme.typography.bodyMedium)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both radio buttons are driven by the single isNewActor flag, so exactly one of
                // them shows as selected at any time.
                RadioButton(
                    selected = !state.value.isNewActor,
                    onClick = { viewModel.selectExistingActor() }
                )
                // The label is clickable and calls the same method as the button beside it, so
                // tapping the text also switches mode; weight(1f) lets it fill the rest of the
                // row.
                Text(
                    "Select Existing",
                    modifier = Modifier
                        .weight(1f)
                        .clickable { viewModel.selectExistingActor() }
                        .align(Alignment.CenterVertically)
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                RadioButton(
                    selected = state.value.isNewActor,
                    onClick = { viewModel.addNewActor() }
                )
                Text(
                    "Add New",
                    modifier = Modifier
                        .weight(1f)
                        .clickable { viewModel.addNewActor() }
                        .align(Alignment.CenterVertically)
                )
            }
            // Both branches show the same actorName value, so the name seen after a mode switch
            // depends on what the view model's mode methods leave in that field.
            if (state.value.isNewActor) {
                OutlinedTextField(
                    value = state.value.actorName,
                    onValueChange = viewModel::changeActorName,
                    label = { Text("Actor Name") },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                )
            } else {
                // Enabled only once a meso sector is chosen; its options come from availableActors
                // in the state.
                SelectorField(
                    label = "Select Actor",
                    selectedValue = state.value.actorName,
                    options = state.value.availableActors,
                    enabled = state.value.selectedMesoSector.isNotEmpty(),
                    onValueChange = { viewModel.selectActor(it) }
                )
            }
        }
    }
}
