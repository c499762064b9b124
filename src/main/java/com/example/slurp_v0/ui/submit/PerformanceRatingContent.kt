/*
 * Renders the rating form by reading every field from the SubmitRatingState inside the given State
 * and sending each edit to a SubmitRatingViewModel setter, so the view model holds all values and
 * this composable holds none. Three selectors form a chain: a category can be picked only once a
 * societal performance is chosen, and a type only once a category is chosen. The chosen
 * performance then shows either two value fields or a RatingBar, and a comment field always comes
 * last.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.slurp_v0.ui.components.RatingBar
import com.example.slurp_v0.ui.components.SelectorField

// Performance rating form content of the submit rating screen
@Composable
fun PerformanceRatingContent(
    viewModel: SubmitRatingViewModel,
    state: State<SubmitRatingState>
) {
    // spacedBy puts 16dp between each pair of direct children, while each branch's inner column
    // sets its own smaller gaps.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The option lists come from state, so the view model decides which choices each selector
        // offers.
        SelectorField(
            label = "Societal Performance",
            selectedValue = state.value.selectedSocietalPerformance,
            options = state.value.availableSocietalPerformances,
            onValueChange = { viewModel.setSocietalPerformance(it) }
        )
        // An empty string counts as no selection, so this selector stays disabled until a societal
        // performance is chosen.
        SelectorField(
            label = "Indicator Category",
            selectedValue = state.value.selectedIndicatorCategory,
            options = state.value.availableIndicatorCategories,
            onValueChange = { viewModel.setIndicatorCategory(it) },
            enabled = state.value.selectedSocietalPerformance.isNotEmpty()
        )
        SelectorField(
            label = "Indicator Type",
            selectedValue = state.value.selectedIndicatorType,
            options = state.value.availableIndicatorTypes,
            onValueChange = { viewModel.setIndicatorType(it) },
            enabled = state.value.selectedIndicatorCategory.isNotEmpty()
        )

        // Economic performance takes current and potential values instead of a rating
        if (state.value.selectedSocietalPerformance == "Economic") {
            // The match is exact and case-sensitive, so any other value, including an empty one,
            // shows the rating bar instead.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The field keeps the raw string from state, and the Number keyboard type only
                // picks the soft keyboard, so non-digit text can still reach setCurrentValue.
                OutlinedTextField(
                    value = state.value.currentValue,
                    onValueChange = { viewModel.setCurrentValue(it) },
                    label = { Text("Current Value (USD)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(
                    value = state.value.potentialValue,
                    onValueChange = { viewModel.setPotentialValue(it) },
                    label = { Text("Potential Value (USD)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        } else {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = "Rating",
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                // The bar shows the rating from state and hands each new value to setRating.
                RatingBar(
                    rating = state.value.rating,
                    onRatingChanged = { viewModel.setRating(it) }
                )
            }
        }

        // minLines keeps the field at least three lines tall even when empty, and nothing here
        // requires text.
        OutlinedTextField(
            value = state.value.comment,
            onValueChange = { viewModel.setComment(it) },
            label = { Text("Comment (Optional)") },
            modifier = Modifier.fillMaxWidth(),
            minLines = 3
        )
    }
}
