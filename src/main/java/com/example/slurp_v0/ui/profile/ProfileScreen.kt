/*
 * Shows the signed-in user's profile from a ProfileViewModel's state flow, with a header image
 * behind a transparent Scaffold and a body that switches between a spinner, an error with retry,
 * and the profile content. ProfileContent builds one of two lazy lists of cards depending on
 * whether accountType is "BUSINESS_USER", then lists the user's ratings with the highest score
 * first. ProfileCard, BadgeItem and RatingItem are shared building blocks for those lists.
 * RadarChart draws a polygon chart on a Canvas and overlays text labels, placed either at fixed
 * fractional positions such as those in performanceTypeLabelPositions or at points computed from
 * each axis angle.
 */
package com.example.slurp_v0.ui.profile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.slurp_v0.R
import com.example.slurp_v0.SlurpApplication
import com.example.slurp_v0.data.model.Rating
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/**
 * Collecting the view model's state here makes every new ProfileState recompose the screen; the
 * default view model is taken from the application container unless the caller passes one.
 */
@Composable
fun ProfileScreen(
    onLogout: () -> Unit = {},
    viewModel: ProfileViewModel = SlurpApplication.getInstance().container.provideProfileViewModel()
) {
    // Profile state
    val profileState by viewModel.state.collectAsState()

    // Static header height
    val headerHeight = 200.dp

    // Box draws its children in order, so the header image is painted first and the Scaffold sits
    // on top of it; the transparent Scaffold and top bar colors let the image show through.
    Box(Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.drawable.header_profile),
            contentDescription = "Profile Header",
            modifier = Modifier
                .fillMaxWidth()
                .height(headerHeight)
                .align(Alignment.TopCenter),
            contentScale = ContentScale.Crop
        )

        // The content lambda ignores the Scaffold's padding, so the body is not inset below the
        // top bar; the profile content is instead pushed down by headerHeight further on.
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = { Text("Profile") },
                    actions = {
                        IconButton(onClick = { viewModel.refresh() }) {
                            Icon(
                                imageVector = Icons.Default.Refresh,
                                contentDescription = "Refresh Profile"
                            )
                        }
                        IconButton(onClick = {
                            viewModel.signOut()
                            onLogout()
                        }) {
                            // The logout handler calls viewModel.signOut() before onLogout(), so
                            // the view model gets the sign-out call before the caller reacts, for
                            // example by navigating away.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ExitToApp,
                                contentDescription = "Logout"
                            )
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = Color.Transparent
                    )
                )
            },
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onBackground
        ) { _ ->
            Box(modifier = Modifier.fillMaxSize()) {
                // Branches are tested in order, so loading hides any error or profile, and an
                // error hides a profile; when the state is not loading, has no error and has no
                // profile, nothing is drawn in the body.
                when {
                    // Loading state
                    profileState.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    // Error state
                    profileState.error != null -> {
                        Column(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // This branch is entered only after error was found non-null in its
                            // condition, which the non-null assertion relies on.
                            Text(
                                text = profileState.error!!,
                                style = MaterialTheme.typography.bodyLarge,
                                color = MaterialTheme.colorScheme.error,
                                textAlign = TextAlign.Center
                            )
                            // Retry calls the same refresh as the top bar button.
                            Button(onClick = { viewModel.refresh() }) { Text("Retry") }
                        }
                    }
                    // Success state
                    profileState.userProfile != null -> {
                        // Top padding equal to the 200 dp header starts the list below the header
                        // image rather than over it.
                        Box(modifier = Modifier.padding(top = headerHeight)) {
                            ProfileContent(profileState)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The profile is nullable here, and a null profile makes isBusinessUser false, so it falls into
 * the personal branch; the match on "BUSINESS_USER" is exact, so any other value, including a
 * different letter case, is treated as personal.
 */
@Composable
private fun ProfileContent(state: ProfileState) {
    val profile = state.userProfile
    val isBusinessUser = profile?.accountType == "BUSINESS_USER"

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // INFORMATION
        when {
            // Items appear in the list in the order these item calls run: profile, details, stats,
            // contact, optional sector, then ratings.
            isBusinessUser -> {
                // Business Info
                item { businessProfileItem(profile) }

                // Business Registration Details
                item { businessDetailsItem(profile, isBusinessUser, state) }

                item {businessStatsItem(state) }

                // Contact Info
                item { businessContactItem(state, profile) }

                // Shown only when the business has a meso-sector
                if (isBusinessUser && profile?.mesoSector?.isNotBlank() == true) {
                    // The sector card is added only when mesoSector is non-null and contains a
                    // non-whitespace character; null or blank skips it.
                    item { businessSectorItem(state) }
                }

                // Business Ratings
                if (state.userRatings.isNotEmpty()) {
                    // The heading is added only with at least one rating; unlike the personal
                    // branch, the business branch shows nothing when there are no ratings.
                    item { Text("Recent Ratings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge) }
                    // sortedByDescending returns a new list with the highest score first, e.g.
                    // 4.5, 3.0, 1.25; equal scores keep their original relative order because the
                    // sort is stable.
                    items(state.userRatings.sortedByDescending { it.rating }) { rating ->
                        RatingItem(rating)
                    }
                }
            }

            else -> {
                // User Info
                item { personalProfileItem(profile) }

                item { personalDetailsItem(state, profile) }

                item { personalStatsItem(state) }

                item { personalContactItem(profile) }

                // My Ratings
                if (state.userRatings.isNotEmpty()) {
                    item { Text("My Ratings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge) }
                    items(state.userRatings.sortedByDescending { it.rating }) { rating ->
                        RatingItem(rating)
                    }
                } else {
                    // With no ratings, this placeholder row takes the place of the heading and the
                    // list.
                    item { MessageRow(text = "Rate a business placemark to drop your first dropplets!") }
                }
            }
        }
        // END OF INFORMATION

    }
}

// Information Cards
@Composable
internal fun ProfileCard(
    title: String,
    icon: ImageVector,
    content: @Composable () -> Unit
) {
    // Full-width card with a header row of icon and bold title, followed by the caller's content,
    // all spaced 8 dp apart.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A null content description leaves the icon out of accessibility output, so only
                // the title is announced.
                Icon(imageVector = icon, contentDescription = null)
                Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }
            content()
        }
    }
}

/**
 * Name and description sit on the left; SpaceBetween pushes the check icon to the right edge when
 * the badge is earned.
 */
@Composable
internal fun BadgeItem(
    name: String,
    description: String,
    isEarned: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = name, style = MaterialTheme.typography.bodyLarge)
            Text(text = description, style = MaterialTheme.typography.bodySmall)
        }

        // Unearned badges show no icon at all rather than a disabled one.
        if (isEarned) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "Earned",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

@Composable
internal fun RatingItem(rating: Rating) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Weight 1f lets the single-line name take the width left after the score text, so a
            // long name is cut short instead of pushing the score off the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Business name on left, rating on right
                Text(
                    text = rating.actorName,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1
                )
                // Formats with two decimals, e.g. 4.5 becomes "4.50/5"; String.format uses the
                // default locale, so the decimal separator may be a comma.
                Text(
                    text = "%.2f/5".format(rating.rating),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            // Macro-sector and meso-sector on its own line
            Text(
                text = "${rating.macroSector} - ${rating.mesoSector}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )

            // Governorate and delegation on its own line
            Text(
                text = "${rating.governorate}, ${rating.delegation}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )

            // Societal performance and indicator category
            if (rating.societalPerformance.isNotEmpty()) {
                // Performance and indicator lines are checked with isNotEmpty, so a
                // whitespace-only value still shows, while the comment below uses isNotBlank.
                Text(
                    text = "Performance: ${rating.societalPerformance}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            if (rating.indicatorCategory.isNotEmpty()) {
                Text(
                    text = "Indicator: ${rating.indicatorCategory}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Comments are shown only when they contain non-whitespace text and are limited to two
            // lines.
            if (rating.comment.isNotBlank()) {
                Text(
                    text = rating.comment,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 2
                )
            }
            // A new formatter is built on each composition and prints an abbreviated month,
            // two-digit day and four-digit year in the device locale.
            Text(
                text = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(rating.timestamp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

// Radar Chart Label Positions
data class LabelPosition(val x: Float, val y: Float) // x,y in [0,1]

/**
 * Each list holds one position per axis in the chart's index order, top, left, right; the values
 * are fractions that RadarChart multiplies by 180 dp to get a label's top-left offset.
 */
private val economicLabelPositions = listOf(
    LabelPosition(0.2f, 0.0f),   // top
    LabelPosition(0.0f, 0.7f),   // left
    LabelPosition(0.7f, 0.7f)    // right
)

private val socialLabelPositions = listOf(
    LabelPosition(0.4f, 0.0f),    // top
    LabelPosition(0.0f, 0.7f),   // left
    LabelPosition(0.85f, 0.7f)  // right
)

private val environmentalLabelPositions = listOf(
    LabelPosition(0.25f, 0.0f),    // top
    LabelPosition(0.0f, 0.7f),  // left
    LabelPosition(0.85f, 0.7f)  // right
)

// Map from societal performance to its label positions
internal val performanceTypeLabelPositions: Map<String, List<LabelPosition>> = mapOf(
    "Economic" to economicLabelPositions,
    "Social" to socialLabelPositions,
    "Environmental" to environmentalLabelPositions
)

// Radar Chart
@Composable
internal fun RadarChart(
    scores: List<Double>,
    labels: List<String>,
    modifier: Modifier = Modifier,
    maxScore: Double = 5.0,
    labelPositions: List<LabelPosition> = emptyList()
) {
    /**
     * Angles start at 90 degrees so index 0 points straight up and the rest follow
     * counter-clockwise, e.g. three scores give 90, 210 and 330 degrees, that is top, lower left,
     * lower right; with no scores the list is empty and nothing is plotted.
     */
    val numPoints = scores.size
    val angles = List(numPoints) { i ->
        Math.toRadians((i * 360.0 / numPoints) + 90.0) // Adjust for North
    }
    /**
     * Scores become fractions of maxScore clamped to 0..1, e.g. 4.0 becomes 0.8, 6.0 becomes 1.0,
     * and a negative score becomes 0.
     */
    val normalizedScores = scores.map { (it / maxScore).coerceIn(0.0, 1.0) }

    Box(modifier = modifier) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The outer radius is 80 percent of half the smaller side, leaving a margin around the
            // chart inside the canvas.
            val radius = size.minDimension / 2 * 0.8f
            val center = Offset(size.width / 2, size.height / 2)
            // Five concentric grid polygons are drawn at 1/5 through 5/5 of the radius.
            val levels = 5

            // Grid
            for (level in 1..levels) {
                val levelRadius = level * radius / levels
                val gridPath = Path().apply {
                    angles.forEachIndexed { index, angle ->
                        val x = center.x + levelRadius * cos(angle).toFloat()
                        // Canvas y grows downward, so subtracting the sine puts positive angles
                        // above the center.
                        val y = center.y - levelRadius * sin(angle).toFloat()
                        // The first vertex starts the path and the rest are joined with lines;
                        // close() then links the last vertex back to the first.
                        if (index == 0) moveTo(x, y) else lineTo(x, y)
                    }
                    close()
                }
                drawPath(gridPath, color = Color.LightGray, style = Stroke(width = 1f))
            }

            // Axes
            angles.forEach { angle ->
                val x = center.x + radius * cos(angle).toFloat()
                val y = center.y - radius * sin(angle).toFloat()
                // One spoke runs from the center to the outer ring for each score.
                drawLine(color = Color.Gray, start = center, end = Offset(x, y), strokeWidth = 2f)
            }

            // Polygon
            val dataPath = Path().apply {
                // Each normalized score sets how far its vertex sits along the matching angle,
                // e.g. 0.8 lands at 80 percent of the radius.
                normalizedScores.forEachIndexed { index, score ->
                    val distance = radius * score.toFloat()
                    val angle = angles[index]
                    val x = center.x + distance * cos(angle).toFloat()
                    val y = center.y - distance * sin(angle).toFloat()
                    if (index == 0) moveTo(x, y) else lineTo(x, y)
                }
                close()
            }
            // The polygon is filled translucently first and then outlined at full opacity on top.
            drawPath(dataPath, color = Color(0xFF1976D2).copy(alpha = 0.4f))
            drawPath(dataPath, color = Color(0xFF1976D2), style = Stroke(width = 3f))
        }

        // Label overlay
        Box(modifier = Modifier.fillMaxSize()) {
            (0 until numPoints).forEach { index ->
                val label = labels[index]
                // Labels must number at least as many as scores, because each index is read from
                // labels; a fixed position is used when labelPositions has an entry for the index,
                // otherwise one is computed.
                val position = if (labelPositions.isNotEmpty() && index < labelPositions.size) {
                    labelPositions[index]
                } else {
                    val radius = 1.18f
                    val angle = angles[index]
                    // The fallback puts the label at 1.18 times a 0.4 radius from the middle, e.g.
                    // the top axis at 90 degrees gives x 0.5 and y 0.5 minus 0.472, about 0.028.
                    val x = 0.5f + radius * 0.4f * cos(angle).toFloat()
                    val y = 0.5f - radius * 0.4f * sin(angle).toFloat()
                    LabelPosition(x, y)
                }

                // The fraction is scaled by a fixed 180 dp and applied as the label's top-left
                // offset, e.g. (0.7, 0.7) becomes 126 dp by 126 dp, whatever the chart's actual
                // size.
                Text(
                    text = label,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .offset(x = (position.x * 180f).dp, y = (position.y * 180f).dp),
                    style = MaterialTheme.typography.bodySmall,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}
