/*
 * Supplies the sector and actor card as a lazy-list item lambda, wrapping SectorActorContent in a
 * SectionCard with the given horizontal padding.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * The sectors and the actor being rated (SectorActorContent) in one card.
 */
internal fun SectorActorItem(
    cardHorizontalPadding: Dp,
    viewModel: SubmitRatingViewModel,
    state: State<SubmitRatingState>,
): @Composable LazyItemScope.() -> Unit = {
    SectionCard(
        title = "Sector and Actor",
        modifier = Modifier.padding(horizontal = cardHorizontalPadding)
    ) {
        // The State itself is passed, not its value, so SectorActorContent reads state.value and
        // recomposes on each change.
        SectorActorContent(viewModel, state)
    }
}
