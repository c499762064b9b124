package com.example.slurp_v0.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.example.slurp_v0.ui.dashboard.DashboardScreen
import com.example.slurp_v0.ui.explore.ExploreDataScreen

/**
 * Plain composable lambda values, which the Compose compiler wraps itself; the entry parameter is
 * unused by both screens.
 */
@Suppress("UNUSED_PARAMETER")
internal object NavGraphDestinations {
  /**
   * Held in an object so every navigation to this destination reuses one lambda instance.
   */
  internal val dashboard: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { entry: NavBackStackEntry ->
        DashboardScreen()
      }


  /**
   * Same pattern as dashboard.
   */
  internal val explore: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
  { entry: NavBackStackEntry ->
    ExploreDataScreen()
  }
}
