/*
 * Composable text button, labelled with SubmitRatingButtonLabels.validationDismiss, that closes
 * the validation dialog by setting the shared showDialog flag to false; it must be invoked from
 * composable code.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class DismissDialogTextButton(private val showDialog: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                showDialog.value = false
            },
            content = SubmitRatingButtonLabels.validationDismiss,
        )
    }
}
