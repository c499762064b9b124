/*
 * Fills the submit screen's lazy list and decides, on each click of the submit button, whether to
 * raise the validation dialog through the shared showDialog flag or to call
 * viewModel.submitRating. The form values are read from state at click time, so the check sees the
 * latest input. The same showDialog flag is cleared by DismissDialogAction or
 * DismissDialogTextButton.
 */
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
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(content = HeaderItem(sectionGap))
        lazyListScope.item(content = ContextItem(cardHorizontalPadding, viewModel, state))
        lazyListScope.item(content = SectorActorItem(cardHorizontalPadding, viewModel, state))
        // Wraps PerformanceRatingContent in a titled card, using the same cardHorizontalPadding
        // that is passed to ContextItem and SectorActorItem.
        lazyListScope.item {
            SectionCard(
                title = "Performance Rating",
                modifier = Modifier
                    .padding(horizontal = cardHorizontalPadding),
                content = {
                    PerformanceRatingContent(viewModel, state)
                },
            )
        }
        lazyListScope.item {
            // Example: with performance "Economic", currentValue filled and potentialValue empty,
            // the check fails even when rating is 5f; with any other performance, a rating of 0f
            // fails even when both values are filled.
            Button(
                onClick = {
                    // Economic ratings need current and potential values; all others need a positive rating
                    if (state.value.selectedGovernorate.isEmpty()
                        || state.value.selectedDelegation.isEmpty()
                        || state.value.selectedMacroSector.isEmpty()
                        || state.value.selectedMesoSector.isEmpty()
                        || state.value.actorName.isEmpty()
                        || state.value.selectedSocietalPerformance.isEmpty()
                        || state.value.selectedIndicatorCategory.isEmpty()
                        || state.value.selectedIndicatorType.isEmpty()
                        || !((state.value.selectedSocietalPerformance == "Economic"
                            && state.value.currentValue.isNotEmpty()
                            && state.value.potentialValue.isNotEmpty())
                            || (state.value.selectedSocietalPerformance != "Economic"
                            && state.value.rating > 0f))
                    ) {
                        // Any empty required field or failed rating rule only sets this flag, and
                        // nothing is submitted.
                        showDialog.value = true
                    } else {
                        // Reached only when every required field is set and the rating rule for
                        // the chosen performance holds.
                        viewModel.submitRating()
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
