package com.example.slurp_v0.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import com.example.slurp_v0.ui.dashboard.DashboardScreen
import com.example.slurp_v0.ui.explore.ExploreDataScreen

/**
 * Unchecked casts are needed because composableLambdaInstance returns a general lambda type; the
 * entry parameter is unused by both screens.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal object `ComposableSingletons$NavGraphKt` {
  /**
   * Held in an object so every navigation to this destination reuses one lambda instance; each
   * integer key must stay distinct from other lambdas' keys.
   */
  internal val lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      composableLambdaInstance(-1254746002, false, @Composable fun AnimatedContentScope.(entry: NavBackStackEntry) {
        DashboardScreen()
      }) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit


  /**
   * Same pattern as lambda_1, with its own key.
   */
  internal val lambda_2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
  composableLambdaInstance(682083366, false, @Composable fun AnimatedContentScope.(entry: NavBackStackEntry) {
    ExploreDataScreen()
  }) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
}
