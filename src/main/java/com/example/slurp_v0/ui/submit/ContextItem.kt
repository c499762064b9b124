/*
 * Supplies the Location card as a lazy-list item lambda. The lambda reads state.value when it
 * composes, so it follows each new SubmitRatingState. Both selectors send their choices to the
 * view model instead of keeping local state.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.example.slurp_v0.ui.components.SelectorField

/**
 * The place of the rated actor: governorate, then one of its delegations (disabled until a
 * governorate is chosen).
 */
internal fun ContextItem(
    cardHorizontalPadding: Dp,
    viewModel: SubmitRatingViewModel,
    state: State<SubmitRatingState>,
): @Composable LazyItemScope.() -> Unit = {
    SectionCard(
        title = "Location",
        modifier = Modifier.padding(horizontal = cardHorizontalPadding)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // A choice goes to selectGovernorate, and availableDelegations is read from the state
            // the view model then produces.
            SelectorField(
                label = "Governorate",
                selectedValue = state.value.selectedGovernorate,
                options = state.value.availableGovernorates,
                onValueChange = { viewModel.selectGovernorate(it) }
            )
            // While no governorate is selected this field is disabled, so a delegation cannot be
            // picked before its governorate.
            SelectorField(
                label = "Delegation",
                selectedValue = state.value.selectedDelegation,
                options = state.value.availableDelegations,
                onValueChange = { viewModel.selectDelegation(it) },
                enabled = state.value.selectedGovernorate.isNotEmpty()
            )
        }
    }
}
