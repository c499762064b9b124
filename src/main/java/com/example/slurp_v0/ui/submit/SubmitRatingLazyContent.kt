package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Builds the submit form's list body. Items are added in a fixed order: header, context, sector and
 * actor, performance rating, then the submit button, so the button always sits last.
 */
internal class SubmitRatingLazyContent(
    private val sectionGap: Dp,
    private val cardHorizontalPadding: Dp,
    private val viewModel: SubmitRatingViewModel,
    private val state: State<SubmitRatingState>,
    private val showDialog: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(content = HeaderItem(sectionGap))
        lazyListScope.item(content = ContextItem(cardHorizontalPadding, viewModel, state))
        lazyListScope.item(content = SectorActorItem(cardHorizontalPadding, viewModel, state))
        lazyListScope.item { ->
            SectionCard(
                title = "Performance Rating",
                modifier = Modifier
                    .padding(horizontal = cardHorizontalPadding),
                content = { ->
                    PerformanceRatingContent(viewModel, state)
                },
            )
        }
        // The submit button validates the form first. Any missing field opens the dialog instead
        // of submitting.
        lazyListScope.item { ->
            val uiState = state
            val dialogState = showDialog
            val submitViewModel = viewModel
            // Every text selection must be non-empty. Then "Economic" needs both current and
            // potential values, and any other performance type needs a rating above zero, so a 0f
            // rating blocks submission.
            Button(
                onClick = {
                    // Economic ratings need current and potential values; all others need a positive rating
                    if (uiState.value.selectedGovernorate.isEmpty()
                        || uiState.value.selectedDelegation.isEmpty()
                        || uiState.value.selectedMacroSector.isEmpty()
                        || uiState.value.selectedMesoSector.isEmpty()
                        || uiState.value.actorName.isEmpty()
                        || uiState.value.selectedSocietalPerformance.isEmpty()
                        || uiState.value.selectedIndicatorCategory.isEmpty()
                        || uiState.value.selectedIndicatorType.isEmpty()
                        || !((uiState.value.selectedSocietalPerformance == "Economic"
                            && uiState.value.currentValue.isNotEmpty()
                            && uiState.value.potentialValue.isNotEmpty())
                            || (uiState.value.selectedSocietalPerformance != "Economic"
                            && uiState.value.rating > 0f))
                    ) {
                        // Only raising the flag here leaves the rest to the dialog, which closes
                        // through DismissDialogAction or DismissDialogTextButton.
                        dialogState.value = true
                    } else {
                        // Reached only when every check above passes.
                        submitViewModel.submitRating()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = cardHorizontalPadding),
                content = SubmitRatingButtonLabels.submit,
            )
        }
    }
}
