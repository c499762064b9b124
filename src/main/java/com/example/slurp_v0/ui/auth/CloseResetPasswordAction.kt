/*
 * Zero-argument callback that passes false with the reset-password state to setShowResetPassword,
 * then calls clearPasswordResetSent on the view model.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class CloseResetPasswordAction(
    private val viewModel: AuthViewModel,
    private val showResetPasswordState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowResetPassword(showResetPasswordState, false)
        viewModel.clearPasswordResetSent()
    }
}
