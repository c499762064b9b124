/*
 * Runs the account actions for AuthScreen: each one launches in viewModelScope, sets isLoading and
 * clears error, calls AuthRepository, then ends either by updating AuthState or through showError.
 * Results reach the screen two ways: lasting flags in the StateFlow and one-shot AuthEvents in a
 * channel.
 */
package com.example.slurp_v0.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.AuthRepository
import com.example.slurp_v0.data.ResetPasswordResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthViewModel(private val authRepository: AuthRepository) : ViewModel() {

    /** Email kept by remember me, for the screen to prefill; empty when none. */
    val rememberedEmail: String = authRepository.getRememberedEmail() ?: ""

    /**
     * Remember me starts on exactly when a remembered email was found, so the checkbox matches the
     * prefilled field.
     */
    private val _state = MutableStateFlow(AuthState(rememberMe = rememberedEmail.isNotEmpty()))
    val state: StateFlow<AuthState> = _state.asStateFlow()

    // A channel, so each event is delivered once to the screen's collector.
    private val _events = Channel<AuthEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to one collector only, and events sent while nothing collects
     * wait in the buffer.
     */
    val events: Flow<AuthEvent> = _events.receiveAsFlow()

    fun setAccountType(accountType: String) {
        _state.update { it.copy(accountType = accountType) }
    }

    fun setRememberMe(rememberMe: Boolean) {
        _state.update { it.copy(rememberMe = rememberMe) }
    }

    fun signIn(email: String, password: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // rememberMe is taken from state at the moment of the request, so toggling the
            // checkbox afterwards does not change what the repository stores.
            authRepository.signIn(email, password, _state.value.rememberMe)
                .onSuccess { user ->
                    _state.update {
                        it.copy(isLoading = false, isAuthenticated = true, isEmailVerified = user.isEmailVerified)
                    }
                }
                .onFailure { showError(it.message ?: "Sign in failed") }
        }
    }

    /** The new account gets the verification dialog, free or business alike. */
    fun signUp(email: String, password: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            authRepository.signUp(email, password, _state.value.accountType)
                .onSuccess {
                    // State is updated before the event is sent, so the verification dialog opens
                    // with loading already cleared; isAuthenticated is left untouched.
                    _state.update { it.copy(isLoading = false, isVerificationEmailSent = true) }
                    _events.send(AuthEvent.ShowVerificationDialog)
                }
                .onFailure { showError(it.message ?: "Sign up failed") }
        }
    }

    fun sendPasswordResetEmail(email: String) {
        viewModelScope.launch {
            // Clearing isPasswordResetSent first hides an earlier success while this request runs.
            _state.update { it.copy(isLoading = true, error = null, isPasswordResetSent = false) }
            when (val result = authRepository.sendPasswordResetEmail(email)) {
                ResetPasswordResult.Success ->
                    _state.update { it.copy(isLoading = false, isPasswordResetSent = true) }
                is ResetPasswordResult.Error -> showError(result.message)
            }
        }
    }

    fun clearPasswordResetSent() {
        _state.update { it.copy(isPasswordResetSent = false) }
    }

    /**
     * Every failure path ends here, so isLoading returns to false and the message appears both in
     * state and as a ShowError event.
     */
    private suspend fun showError(message: String) {
        _state.update { it.copy(isLoading = false, error = message) }
        _events.send(AuthEvent.ShowError(message))
    }
}
