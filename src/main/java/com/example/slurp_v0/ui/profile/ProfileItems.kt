/*
 * Builds the profile screen's cards as composables, each drawing one ProfileCard from a nullable
 * UserProfile and/or the ProfileState. The personal and business variants read the same profile
 * fields, but statistics and location are derived differently. Two private helpers normalise
 * missing values: formatDate shows "-" for a null date, and orDash shows "-" for a null or blank
 * string. A null profile therefore yields a card of dashes and zeros rather than failing.
 */
package com.example.slurp_v0.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.slurp_v0.data.model.SectorConstants
import com.example.slurp_v0.data.model.UserProfile
import java.util.Date
import java.text.SimpleDateFormat
import java.util.Locale

// Profile cards shown by ProfileContent, one item each.

private fun formatDate(date: Date?): String =
    date?.let { SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(it) } ?: "-"

// Blank values show as "-".
private fun orDash(value: String?): String = value?.takeIf { it.isNotBlank() } ?: "-"

/**
 * With a null profile the card shows "Email: -".
 */
@Composable
internal fun personalProfileItem(profile: UserProfile?) {
    ProfileCard(title = "Personal Info", icon = Icons.Default.Person) {
        Text("Email: ${orDash(profile?.email)}")
    }
}

/**
 * A personal account stores no location, so governorate and delegation come from its latest rating.
 */
@Composable
internal fun personalDetailsItem(state: ProfileState, profile: UserProfile?) {
    // maxByOrNull gives null when the user has no ratings, and the location lines then fall
    // through to "-".
    val latest = state.userRatings.maxByOrNull { it.timestamp }
    ProfileCard(title = "Account Details", icon = Icons.Default.Info) {
        Text("Account Type: Personal")
        Text("Registered: ${formatDate(profile?.registrationDate)}")
        // ifBlank { null } lets a blank stored value fall through to the latest rating. For
        // example, a profile governorate "" with a latest rating in X shows "Governorate: X".
        Text("Governorate: ${orDash(profile?.governorate?.ifBlank { null } ?: latest?.governorate)}")
        Text("Delegation: ${orDash(profile?.delegation?.ifBlank { null } ?: latest?.delegation)}")
    }
}

/**
 * The ranking is the profile's place among all users by number of ratings; badges come from the
 * user's own ratings.
 */
@Composable
internal fun personalStatsItem(state: ProfileState) {
    val profile = state.userProfile
    val ratings = state.userRatings
    ProfileCard(title = "Statistics", icon = Icons.Default.Star) {
        // The count and average come from the stored profile, not from userRatings; with no
        // profile they show 0 and 0.00/5.
        Text("Total Ratings: ${profile?.totalRatings ?: 0}")
        // For example, an average of 3.456 is formatted with two decimals as 3.46/5.
        Text("Average Rating: ${"%.2f/5".format(profile?.averageRating ?: 0.0)}")
        // A null ranking shows "-" instead of "#".
        Text("Ranking: ${profile?.ranking?.let { "#$it" } ?: "-"}")
        Text("Badges", fontWeight = FontWeight.Bold)
        // Badge states are computed on each composition from the ratings list: one badge needs at
        // least one rating, the next at least five.
        BadgeItem("First Dropplet", "Submit your first rating", ratings.isNotEmpty())
        BadgeItem("Five Dropplets", "Submit 5 ratings", ratings.size >= 5)
        // Earned when the user's societalPerformance values cover every key of
        // indicatorCategories. Repeats and extra values do not block it; one missing key does.
        BadgeItem(
            "All-Rounder",
            "Rate all three performance types",
            ratings.map { it.societalPerformance }.containsAll(SectorConstants.indicatorCategories.keys)
        )
    }
}

@Composable
internal fun personalContactItem(profile: UserProfile?) {
    ProfileCard(title = "Contact", icon = Icons.Default.Email) {
        Text("Email: ${orDash(profile?.email)}")
        Text("Last Active: ${formatDate(profile?.lastActive)}")
    }
}

@Composable
internal fun businessProfileItem(profile: UserProfile?) {
    ProfileCard(title = "Business Info", icon = Icons.Default.AccountCircle) {
        Text("Company: ${orDash(profile?.companyName)}")
        Text("Email: ${orDash(profile?.email)}")
        Text("Macro Sector: ${orDash(profile?.macroSector)}")
        Text("Meso Sector: ${orDash(profile?.mesoSector)}")
    }
}

@Composable
internal fun businessDetailsItem(profile: UserProfile?, isBusinessUser: Boolean, state: ProfileState) {
    ProfileCard(title = "Registration Details", icon = Icons.Default.Info) {
        // The account type comes from the isBusinessUser flag, not from the profile.
        Text("Account Type: ${if (isBusinessUser) "Business" else "Personal"}")
        Text("Registered: ${formatDate(profile?.registrationDate)}")
        // Unlike personalDetailsItem, this card has no fallback to ratings; a blank stored
        // location shows "-".
        Text("Governorate: ${orDash(profile?.governorate)}")
        Text("Delegation: ${orDash(profile?.delegation)}")
    }
}

/**
 * One radar chart per performance type over its indicator categories; each score is the mean of
 * the business's ratings in that category, 0.0 when it has none. The ranking is the company's
 * place among all rated actors.
 */
@Composable
internal fun businessStatsItem(state: ProfileState) {
    val profile = state.userProfile
    // indexOfFirst returns -1 when the company name is absent or the profile is null; otherwise
    // the rank is the index plus one, so index 0 shows "#1".
    val rank = state.topActors.indexOfFirst { it.first == profile?.companyName }
    ProfileCard(title = "Statistics", icon = Icons.Default.Star) {
        Text("Total Ratings: ${profile?.totalRatings ?: 0}")
        Text("Average Rating: ${"%.2f/5".format(profile?.averageRating ?: 0.0)}")
        Text("Ranking: ${if (rank >= 0) "#${rank + 1}" else "-"}")
        // For each performance type the scores list follows the order of its categories. Ratings
        // of 4 and 5 in a category score 4.5, and a category with no ratings scores 0.0.
        SectorConstants.indicatorCategories.forEach { (perfType, categories) ->
            val scores = categories.map { category ->
                val items = state.userRatings.filter { it.societalPerformance == perfType && it.indicatorCategory == category }
                if (items.isNotEmpty()) items.map { it.rating }.average() else 0.0
            }
            Text(perfType, fontWeight = FontWeight.Bold)
            // A performance type missing from performanceTypeLabelPositions gets an empty
            // positions list.
            RadarChart(
                scores = scores,
                labels = categories,
                modifier = Modifier.size(180.dp),
                labelPositions = performanceTypeLabelPositions[perfType] ?: emptyList()
            )
        }
    }
}

@Composable
internal fun businessContactItem(state: ProfileState, profile: UserProfile?) {
    ProfileCard(title = "Contact", icon = Icons.Default.Email) {
        Text("Email: ${orDash(profile?.email)}")
        Text("Last Active: ${formatDate(profile?.lastActive)}")
    }
}

/**
 * The meso sector's actors with their overall rank and score; the business's own line is bold.
 */
@Composable
internal fun businessSectorItem(state: ProfileState) {
    val profile = state.userProfile
    // With no profile the title ends in an empty sector name.
    ProfileCard(title = "Sector Ranking: ${profile?.mesoSector ?: ""}", icon = Icons.Default.ThumbUp) {
        // Each entry destructures into rank, actor and score. Only an exact name match with
        // companyName is bold.
        state.mesoSectorActors.forEach { (rank, actor, score) ->
            Text(
                "$rank. $actor ${"%.2f".format(score)}",
                fontWeight = if (actor == profile?.companyName) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}

/**
 * A centred single-line message spanning the row width, used for states with no card content.
 */
@Composable
internal fun MessageRow(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
    }
}
