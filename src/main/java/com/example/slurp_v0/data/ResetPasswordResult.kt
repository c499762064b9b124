/*
 * Outcome of a password reset: success, or an error carrying its message.
 */
package com.example.slurp_v0.data

sealed class ResetPasswordResult {
    data object Success : ResetPasswordResult()
    data class Error(val message: String) : ResetPasswordResult()
}
