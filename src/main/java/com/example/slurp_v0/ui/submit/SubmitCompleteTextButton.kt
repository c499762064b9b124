/*
 * Composable confirm button for the success state, labelled with
 * SubmitRatingButtonLabels.successConfirm: on click it calls viewModel.resetSuccess first and only
 * then runs the caller's onSubmissionComplete callback.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class SubmitCompleteTextButton(
    private val viewModel: SubmitRatingViewModel,
    private val onSubmissionComplete: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                viewModel.resetSuccess()
                onSubmissionComplete()
            },
            content = SubmitRatingButtonLabels.successConfirm,
        )
    }
}
