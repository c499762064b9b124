/*
 * Dismisses the verification dialog by passing false to setShowVerificationDialog, then stores
 * show_verification_dialog as false in the private auth_prefs preferences so the setting persists.
 */
package com.example.slurp_v0.ui.auth

import android.content.Context
import androidx.compose.runtime.MutableState

internal class DismissVerificationDialog(
    private val context: Context,
    private val showVerificationDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowVerificationDialog(showVerificationDialogState, false)
        val prefs = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("show_verification_dialog", false).apply()
    }
}
