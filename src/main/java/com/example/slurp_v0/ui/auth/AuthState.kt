package com.example.slurp_v0.ui.auth

/**
 * UI State for the authentication screen
 */
data class AuthState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isAuthenticated: Boolean = false,
    val isEmailVerified: Boolean = false,
    val isPasswordResetSent: Boolean = false,
    val rememberMe: Boolean = false,
    val isVerificationEmailSent: Boolean = false,
    val accountType: String = "FREE_USER" // Default account type
)
