package com.example.slurp_v0.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

private data class BottomNavItem(val route: String, val label: String, val icon: ImageVector)

/**
 * The four main destinations; Rate is left out for a business user. The bar is hidden on the
 * sign-in and business-info screens.
 */
@Composable
fun BottomNavBar(navController: NavHostController, isBusinessUser: Boolean) {
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    if (currentRoute == null || currentRoute == "auth" || currentRoute == "business_info") return

    val items = listOfNotNull(
        BottomNavItem("dashboard", "Dashboard", Icons.Default.Dashboard),
        BottomNavItem("explore", "Explore", Icons.Default.Explore),
        if (isBusinessUser) null else BottomNavItem("submit", "Rate", Icons.Default.Star),
        BottomNavItem("profile", "Profile", Icons.Default.Person)
    )
    NavigationBar {
        items.forEach { item ->
            NavigationBarItem(
                selected = currentRoute == item.route,
                onClick = {
                    // The dashboard is the root of every signed-in stack: one copy of each
                    // destination above it, its state kept between visits.
                    navController.navigate(item.route) {
                        popUpTo("dashboard") { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(item.icon, contentDescription = null) },
                label = { Text(item.label) }
            )
        }
    }
}
