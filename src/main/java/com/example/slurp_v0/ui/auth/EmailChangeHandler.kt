/*
 * Text-change callback that forwards each new email string, with the shared email state, to
 * setEmail.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class EmailChangeHandler(
    private val emailState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(email: String) {
        setEmail(emailState, email)
    }
}
