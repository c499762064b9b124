/*
 * Shows the figures held in DashboardViewModel's state: a spinner while isLoading is true,
 * otherwise a scrolling column of ProfileCards for the global average, four groups of averages,
 * the top actors and the recent ratings. The top-bar button only calls refresh, and the screen
 * follows whatever state results. Every score is printed with the same "%.2f/5" pattern.
 */
package com.example.slurp_v0.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.slurp_v0.ui.profile.ProfileCard
import com.example.slurp_v0.ui.profile.RatingItem

/**
 * viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so recomposition
 * reuses the same view model and its loaded figures.
 */
@Composable
fun DashboardScreen(viewModel: DashboardViewModel = viewModel()) {
    val state by viewModel.state.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Dashboard") },
                actions = {
                    IconButton(onClick = { viewModel.refresh() }) {
                        Icon(imageVector = Icons.Default.Refresh, contentDescription = "Refresh")
                    }
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // While loading only the indicator shows; afterwards the error, if any, sits above the
            // figures, which keep what the last successful load gave.
            if (state.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                // DashboardContent takes the whole state snapshot and keeps no state of its own
                // beyond its scroll position.
                DashboardContent(state)
            }
        }
    }
}

@Composable
private fun DashboardContent(state: DashboardState) {
    // The lists are short (ten actors, ten recent ratings, 24 governorates at most), so a plain
    // scrolling column holds them all.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The error line is drawn only when error is non-null, and it sits above the cards.
        state.error?.let { Text(text = it, color = MaterialTheme.colorScheme.error) }

        ProfileCard(title = "Global Average", icon = Icons.Default.Star) {
            // Two decimals: 3.456 gives "3.46/5". String.format uses the default locale, so some
            // devices show a comma as the decimal separator.
            Text(
                text = "%.2f/5".format(state.globalAverage),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.headlineMedium
            )
        }
        // The four cards differ only in title, icon and map; an empty map leaves a card with its
        // title and no rows.
        AveragesCard("Territory Averages", Icons.Default.LocationOn, state.territoryAverages)
        AveragesCard("Sector Averages", Icons.Default.Work, state.sectorAverages)
        AveragesCard("Performance Averages", Icons.Default.Insights, state.performanceAverages)
        AveragesCard("Indicator Category Averages", Icons.Default.Category, state.indicatorCategoryAverages)

        ProfileCard(title = "Top Actors", icon = Icons.Default.EmojiEvents) {
            // Each entry is destructured into a name and a score and ranked by its position, so
            // the first becomes "1. name"; an empty list leaves only the card title.
            state.topActors.forEachIndexed { index, (actor, score) ->
                AverageRow(label = "${index + 1}. $actor", value = score)
            }
        }

        // The heading is tied to the list, so with no recent ratings neither the heading nor any
        // items appear.
        if (state.recentRatings.isNotEmpty()) {
            Text("Recent Ratings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            state.recentRatings.forEach { rating -> RatingItem(rating) }
        }
    }
}

/** One card of averages, rows in the map's order. */
@Composable
private fun AveragesCard(title: String, icon: ImageVector, averages: Map<String, Double>) {
    ProfileCard(title = title, icon = icon) {
        averages.forEach { (name, average) -> AverageRow(label = name, value = average) }
    }
}

/** A name and its score as "x.xx/5"; merged so the pair is read (and found) as one row. */
@Composable
private fun AverageRow(label: String, value: Double) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the score does not need, so a long name wraps
        // instead of pushing the score off the row.
        Text(text = label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        // Same two-decimal format as the global average: 4.0 gives "4.00/5".
        Text(
            text = "%.2f/5".format(value),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
