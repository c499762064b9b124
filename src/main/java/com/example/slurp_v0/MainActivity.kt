/*
 * Builds the activity's Compose UI, where one NavController is shared by the bottom bar and the
 * navigation graph so both act on the same back stack. The Scaffold's inner padding goes to the
 * graph so content is not drawn under the bar.
 */
package com.example.slurp_v0

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.example.slurp_v0.ui.components.BottomNavBar
import com.example.slurp_v0.ui.navigation.NavGraph

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // isBusinessUser is always false here, so BottomNavBar always receives false for that
            // flag.
            MainScreen(isBusinessUser = false)
        }
    }
}

@Composable
fun MainScreen(isBusinessUser: Boolean) {
    // rememberNavController keeps the same controller across recompositions.
    val navController = rememberNavController()

    Scaffold(
        bottomBar = {
            BottomNavBar(
                navController = navController,
                isBusinessUser = isBusinessUser
            )
        }
    ) { paddingValues ->
        NavGraph(
            navController = navController,
            modifier = Modifier.padding(paddingValues)
        )
    }
}
