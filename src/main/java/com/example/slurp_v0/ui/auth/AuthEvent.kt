/*
 * Sealed set of two one-off auth events: verification dialog, or error message.
 */
package com.example.slurp_v0.ui.auth

sealed class AuthEvent {
    object ShowVerificationDialog : AuthEvent()
    data class ShowError(val message: String) : AuthEvent()
}
