/*
 * Draws the sign-in and sign-up form and passes every action to AuthViewModel, whose state
 * supplies the account type, remember me, loading and reset-sent flags. Email, password and the
 * two dialog flags live only in this composition, and the form and the reset dialog share one
 * email state. One effect hands the view model's events to AuthEventCollector together with the
 * verification flag and the snackbar host, and a second effect reacts to isAuthenticated. The
 * reset and verification dialogs are composed after the Scaffold, so they sit over the form.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Sign in and sign up. A signed-in user goes on through onSignInSuccess; a new business account
 * goes on through onBusinessSignUp once the verification dialog is closed. A new free account stays
 * here and signs in.
 */
@Composable
fun AuthScreen(
    onSignInSuccess: () -> Unit,
    onBusinessSignUp: () -> Unit,
    viewModel: AuthViewModel
) {
    // Each new AuthState recomposes the screen; the buttons, radios, checkbox and dialogs all read
    // this one snapshot.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // One email state for the form and the reset dialog.
    val emailState = remember { mutableStateOf(viewModel.rememberedEmail) }
    // These use remember, so the password and both dialog flags survive recomposition but start
    // over if the activity is recreated, when the email is prefilled again from rememberedEmail.
    val passwordState = remember { mutableStateOf("") }
    val showVerificationDialogState = remember { mutableStateOf(false) }
    val showResetPasswordState = remember { mutableStateOf(false) }

    // Keyed on the view model, so collection starts once and runs while this screen is composed;
    // because the events come from a buffered channel, one sent with no collector running waits
    // instead of being dropped.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(AuthEventCollector(scope, showVerificationDialogState, snackbarHostState))
    }
    // Runs on entry and whenever isAuthenticated changes, so a state that is already authenticated
    // on entry navigates away at once.
    LaunchedEffect(state.isAuthenticated) {
        if (state.isAuthenticated) onSignInSuccess()
    }

    // snackbarHostState is handed only to the event collector, so anything this host shows comes
    // from view model events.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Slurp", style = MaterialTheme.typography.headlineMedium)
            // Reads and writes emailState through the same kind of handler as the reset dialog's
            // field, so an address typed in either place shows in both.
            OutlinedTextField(
                value = getEmail(emailState),
                onValueChange = EmailChangeHandler(emailState),
                label = { Text("Email") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = passwordState.value,
                onValueChange = { passwordState.value = it },
                label = { Text("Password") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The whole row is selectable and the RadioButton gets onClick = null, so a tap
                // anywhere on the row picks the type and accessibility services see one radio
                // item. These tags are what signUp stores as accountType, and the verification
                // dismiss compares against "BUSINESS_USER".
                listOf("FREE_USER" to "Free", "BUSINESS_USER" to "Business").forEach { (type, label) ->
                    Row(
                        modifier = Modifier.selectable(
                            selected = state.accountType == type,
                            onClick = { viewModel.setAccountType(type) },
                            role = Role.RadioButton
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = state.accountType == type, onClick = null)
                        Text(label, modifier = Modifier.padding(end = 16.dp))
                    }
                }
            }
            // Same pattern as the radios: the row toggles and passes the new value to
            // setRememberMe, and signIn reads that value from state when the button is pressed.
            Row(
                modifier = Modifier.toggleable(
                    value = state.rememberMe,
                    onValueChange = viewModel::setRememberMe,
                    role = Role.Checkbox
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = state.rememberMe, onCheckedChange = null)
                Text("Remember me")
            }
            if (state.isLoading) {
                CircularProgressIndicator()
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons are disabled while isLoading is true, so a second request cannot
                // start from here until the first ends, in success or through showError.
                Button(
                    onClick = { viewModel.signIn(getEmail(emailState), passwordState.value) },
                    enabled = !state.isLoading
                ) { Text("Sign In") }
                OutlinedButton(
                    onClick = { viewModel.signUp(getEmail(emailState), passwordState.value) },
                    enabled = !state.isLoading
                ) { Text("Sign Up") }
            }
            TextButton(onClick = { setShowResetPassword(showResetPasswordState, true) }) {
                Text("Forgot password?")
            }
        }
    }

    if (showResetPasswordState.value) {
        // One handler serves both the outside tap and the Close button, so both ways of leaving
        // the dialog behave alike.
        val close = CloseResetPasswordAction(viewModel, showResetPasswordState)
        AlertDialog(
            onDismissRequest = close,
            title = { Text("Reset password") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = getEmail(emailState),
                        onValueChange = EmailChangeHandler(emailState),
                        label = { Text("Email") },
                        singleLine = true
                    )
                    // Appears once the view model sets isPasswordResetSent; each new send clears
                    // it first, so an earlier success message does not stay up during a retry.
                    if (state.isPasswordResetSent) {
                        Text("Password reset email sent")
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = ResetPasswordAction(viewModel, emailState),
                    enabled = !state.isLoading
                ) { Text("Send") }
            },
            dismissButton = { TextButton(onClick = close) { Text("Close") } }
        )
    }

    if (showVerificationDialogState.value) {
        // DismissVerificationDialog is built and invoked on every close, and only afterwards is
        // the account type checked; the OK button and an outside tap both go through here.
        val dismiss = {
            DismissVerificationDialog(context, showVerificationDialogState)()
            if (state.accountType == "BUSINESS_USER") onBusinessSignUp()
        }
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text("Verify your email") },
            text = { Text("A verification email has been sent to ${getEmail(emailState)}.") },
            confirmButton = { TextButton(onClick = dismiss) { Text("OK") } }
        )
    }
}

internal fun setShowVerificationDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setShowResetPassword(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setEmail(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * The single read point for emailState, used by both email fields, both buttons and the
 * verification text.
 */
internal fun getEmail(state: MutableState<String>): String = state.value
