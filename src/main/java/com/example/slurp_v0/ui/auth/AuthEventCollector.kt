/*
 * Turns each AuthEvent from a collected flow into UI feedback: a verification event passes true
 * with the dialog state to setShowVerificationDialog, and an error shows its message as a
 * snackbar.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class AuthEventCollector(
    private val scope: CoroutineScope,
    private val showVerificationDialogState: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        when (value) {
            is AuthEvent.ShowVerificationDialog -> setShowVerificationDialog(showVerificationDialogState, true)
            is AuthEvent.ShowError -> scope.launch {
                snackbarHostState.showSnackbar(value.message)
            }
        }
    }
}
