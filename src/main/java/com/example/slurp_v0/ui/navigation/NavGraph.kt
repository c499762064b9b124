package com.example.slurp_v0.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.example.slurp_v0.SlurpApplication
import com.example.slurp_v0.ui.auth.AuthScreen
import com.example.slurp_v0.ui.business.BusinessInfoScreen
import com.example.slurp_v0.ui.profile.ProfileScreen
import com.example.slurp_v0.ui.submit.SubmitRatingScreen

/**
 * Every destination of the app. The graph starts on sign-in while nobody is signed in; each
 * lambda here captures navController, so none of them is a composable singleton.
 */
@Composable
fun NavGraph(navController: NavHostController, modifier: Modifier = Modifier) {
    val container = SlurpApplication.getInstance().container
    // Remembered, so a later recomposition never swaps the graph's start under the back stack.
    val startDestination = remember {
        if (container.authRepository.getCurrentUser() == null) "auth" else "dashboard"
    }

    NavHost(navController = navController, startDestination = startDestination, modifier = modifier) {
        composable("auth") {
            AuthScreen(
                onSignInSuccess = { navController.navigateClearingStack("dashboard") },
                onBusinessSignUp = { navController.navigateClearingStack("business_info") },
                viewModel = viewModel { container.provideAuthViewModel() }
            )
        }
        composable("business_info") {
            BusinessInfoScreen(onBusinessInfoComplete = { navController.navigateClearingStack("dashboard") })
        }
        composable("dashboard", content = NavGraphDestinations.dashboard)
        composable("explore", content = NavGraphDestinations.explore)
        composable("submit") {
            SubmitRatingScreen(onSubmissionComplete = { navController.navigateClearingStack("dashboard") })
        }
        composable("profile") {
            ProfileScreen(
                onLogout = { navController.navigateClearingStack("auth") },
                viewModel = viewModel { container.provideProfileViewModel() }
            )
        }
    }
}

/**
 * Opens route as the only entry on the back stack, so Back cannot return to the screen left.
 */
private fun NavHostController.navigateClearingStack(route: String) {
    navigate(route) { popUpTo(graph.id) { inclusive = true } }
}
