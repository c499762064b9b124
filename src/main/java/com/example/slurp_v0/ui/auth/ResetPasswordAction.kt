/*
 * Reads the current email through getEmail from the shared state and passes it to the view model's
 * sendPasswordResetEmail.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class ResetPasswordAction(
    private val viewModel: AuthViewModel,
    private val emailState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val email = getEmail(emailState)
        viewModel.sendPasswordResetEmail(email)
    }
}
