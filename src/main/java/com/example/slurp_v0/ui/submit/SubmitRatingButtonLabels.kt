package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Button labels of the submit screen, held once so every recomposition reuses the same lambda.
 */
internal object SubmitRatingButtonLabels {
    // Label of the submit button
    internal val submit: @Composable RowScope.() -> Unit = {
        Text("Submit Rating")
    }

    // Label of the validation dialog's dismiss button
    internal val validationDismiss: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    // Label of the success dialog's confirm button
    internal val successConfirm: @Composable RowScope.() -> Unit = {
        Text("OK")
    }
}
