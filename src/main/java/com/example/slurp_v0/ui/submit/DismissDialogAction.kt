/*
 * Callable that hides the dialog by setting the shared flag to false.
 */
package com.example.slurp_v0.ui.submit

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(private val showDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
