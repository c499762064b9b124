package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.slurp_v0.R

/**
 * The caller's modifier is applied before background and padding, so outer spacing such as
 * horizontal padding falls outside the tinted panel. The 16dp inner padding falls inside it.
 */
@Composable
fun SectionCard(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        content()
    }
}

@Composable
fun SubmitRatingScreen(
    onSubmissionComplete: () -> Unit = {},
    viewModel: SubmitRatingViewModel = viewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen shows the latest state again on return.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val state by uiState
    // This flag lives only in this composition and is not part of the ViewModel state. The error
    // dialog below reads it, and its buttons reset it to false.
    val showDialogState = remember { mutableStateOf(false) }
    var showDialog by showDialogState
    // remember keeps one host across recompositions, and that same instance is used both by the
    // effect above and by the Scaffold.
    val snackbarHostState = remember { SnackbarHostState() }

    // The effect restarts whenever state.success changes and acts only when it turns true.
    // showSnackbar suspends until the snackbar is dismissed or times out, so resetSuccess runs
    // only after the message has been shown; the submission then completes as the dialog's OK does.
    LaunchedEffect(state.success) {
        if (state.success) {
            snackbarHostState.showSnackbar("Rating successfully submitted!")
            viewModel.resetSuccess()
            onSubmissionComplete()
        }
    }

    // headerHeight sets both the image height and the list's top padding. The two must stay equal,
    // or the first card will overlap the image or leave a gap below it.
    val headerHeight = 180.dp
    val cardHorizontalPadding = 14.dp
    val sectionGap = 14.dp

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.drawable.header_rate),
            contentDescription = "Rate Header",
            modifier = Modifier
                .fillMaxWidth()
                .height(headerHeight)
                .align(Alignment.TopCenter),
            contentScale = ContentScale.Crop
        )

        // The container is transparent so the header image drawn earlier in the Box stays visible
        // behind the Scaffold. The list is pushed down by headerHeight so that it starts below the
        // image.
        Scaffold(
            topBar = {},
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onBackground
        ) { paddingValues ->
            // The list holds the actor-rating form; the earlier professor/course items are kept in
            // the comment below, since nothing in the app holds their fields.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = headerHeight),
                contentPadding = PaddingValues(0.dp),
                verticalArrangement = Arrangement.spacedBy(sectionGap),
                content = SubmitRatingLazyContent(sectionGap, cardHorizontalPadding, viewModel, uiState, showDialogState)
            ) /* {
                item {
                    SectionCard(
                        title = "Your Details",
                        modifier = Modifier.padding(horizontal = cardHorizontalPadding)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            OutlinedTextField(
                                value = state.email,
                                onValueChange = viewModel::onEmailChange,
                                label = { Text("Your Email") },
                                placeholder = { Text("Enter your school email") },
                                modifier = Modifier.fillMaxWidth()
                            )
                            if (state.errorEmail != null) {
                                // state is a delegated property, so the null check above does not
                                // smart-cast it; the !! restates that check.
                                Text(
                                    text = state.errorEmail!!,
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(start = 16.dp, bottom = 8.dp)
                                )
                            }
                        }
                    }
                }

                item {
                    SectionCard(
                        title = "Professor Information",
                        modifier = Modifier.padding(horizontal = cardHorizontalPadding)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            OutlinedTextField(
                                value = state.professorFirstName,
                                onValueChange = viewModel::onProfessorFirstNameChange,
                                label = { Text("First Name") },
                                modifier = Modifier.fillMaxWidth()
                            )
                            OutlinedTextField(
                                value = state.professorLastName,
                                onValueChange = viewModel::onProfessorLastNameChange,
                                label = { Text("Last Name") },
                                modifier = Modifier.fillMaxWidth()
                            )
                            // Both name errors share one Text and are joined by a newline. When
                            // both are set the message takes two lines; when only one is set, just
                            // that one appears.
                            if (state.errorFirstName != null || state.errorLastName != null) {
                                Text(
                                    text = listOfNotNull(state.errorFirstName, state.errorLastName).joinToString("\n"),
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(start = 16.dp, bottom = 8.dp)
                                )
                            }
                        }
                    }
                }

                item {
                    SectionCard(
                        title = "Course Information",
                        modifier = Modifier.padding(horizontal = cardHorizontalPadding)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            OutlinedTextField(
                                value = state.courseName,
                                onValueChange = viewModel::onCourseNameChange,
                                label = { Text("Course Name") },
                                modifier = Modifier.fillMaxWidth()
                            )
                            Dropdown(
                                label = "Course Type",
                                selectedValue = state.courseType,
                                options = listOf("Core Requirement", "Elective", "Major Requirement", "Minor Requirement"),
                                onSelected = viewModel::onCourseTypeChange
                            )
                        }
                    }
                }

                item {
                    SectionCard(
                        title = "Rating Details",
                        modifier = Modifier.padding(horizontal = cardHorizontalPadding)
                    ) {
                        // Rating rows use 16dp spacing rather than the 4dp used in the text-field
                        // cards, which gives room between each bar and its error line.
                        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            RateRatingBar(
                                label = "Overall Rating",
                                rating = state.rateMyProfessor,
                                onRatingChanged = viewModel::onRateMyProfessorChange
                            )
                            if (state.errorRateMyProfessor != null) {
                                Text(
                                    text = state.errorRateMyProfessor!!,
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(start = 16.dp)
                                )
                            }

                            RateRatingBar(
                                label = "Difficulty",
                                rating = state.difficulty,
                                onRatingChanged = viewModel::onDifficultyChange
                            )
                            if (state.errorDifficulty != null) {
                                Text(
                                    text = state.errorDifficulty!!,
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(start = 16.dp)
                                )
                            }

                            RateRatingBar(
                                label = "Workload",
                                rating = state.workload,
                                onRatingChanged = viewModel::onWorkloadChange
                            )
                            if (state.errorWorkload != null) {
                                Text(
                                    text = state.errorWorkload!!,
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(start = 16.dp)
                                )
                            }

                            // mostLikelyToGetA is a Double and toInt truncates it, so 3.7 shows as
                            // 3 steps. Values written back from the bar come from an Int, so they
                            // are always whole, such as 4 becoming 4.0.
                            RateRatingBar(
                                label = "Most Likely to Get an A",
                                rating = state.mostLikelyToGetA.toInt(),
                                onRatingChanged = { viewModel.onMostLikelyToGetAChange(it.toDouble()) }
                            )
                            if (state.errorMostLikelyToGetA != null) {
                                Text(
                                    text = state.errorMostLikelyToGetA!!,
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(start = 16.dp)
                                )
                            }

                            Text("Would Take Again?")
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                RadioButton(
                                    selected = state.wouldTakeAgain,
                                    onClick = { viewModel.onWouldTakeAgainChange(true) }
                                )
                                Text("Yes", modifier = Modifier.padding(end = 16.dp))

                                // Both buttons read the same Boolean, so exactly one is always
                                // selected. When wouldTakeAgain is false, "No" shows as chosen
                                // even if the user never tapped it.
                                RadioButton(
                                    selected = !state.wouldTakeAgain,
                                    onClick = { viewModel.onWouldTakeAgainChange(false) }
                                )
                                Text("No")
                            }
                            if (state.errorWouldTakeAgain != null) {
                                Text(
                                    text = state.errorWouldTakeAgain!!,
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(start = 16.dp)
                                )
                            }
                        }
                    }
                }

                item {
                    SectionCard(
                        title = "Additional Feedback",
                        modifier = Modifier.padding(horizontal = cardHorizontalPadding)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            // minLines makes the field start at three lines tall even when it is
                            // empty.
                            OutlinedTextField(
                                value = state.overallComment,
                                onValueChange = viewModel::onOverallCommentChange,
                                label = { Text("Overall Comment") },
                                modifier = Modifier.fillMaxWidth(),
                                minLines = 3
                            )
                            if (state.errorOverallComment != null) {
                                Text(
                                    text = state.errorOverallComment!!,
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(start = 16.dp)
                                )
                            }

                            OutlinedTextField(
                                value = state.textbooksUsed,
                                onValueChange = viewModel::onTextbooksUsedChange,
                                label = { Text("Textbooks Used (optional)") },
                                modifier = Modifier.fillMaxWidth(),
                                minLines = 2
                            )
                        }
                    }
                }

                item {
                    // The Spacer sits in the same item as the Button, so it adds 16dp on top of
                    // the 14dp sectionGap between items.
                    Spacer(modifier = Modifier.height(16.dp))
                    // The button is disabled while isSubmitting is true, so extra taps cannot
                    // start a second submitRating call until the first one finishes.
                    Button(
                        onClick = { viewModel.submitRating() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(horizontal = 4.dp),
                        enabled = !state.isSubmitting
                    ) {
                        // The spinner takes the place of the label inside the 50dp-tall button,
                        // and it uses onPrimary so it stays visible against the button color.
                        if (state.isSubmitting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = MaterialTheme.colorScheme.onPrimary
                            )
                        } else {
                            Text("Submit RateMyProfessor Rating")
                        }
                    }
                }
            } */

            // Error dialog
            if (showDialog) {
                AlertDialog(
                    onDismissRequest = { showDialog = false },
                    confirmButton = {
                        TextButton(onClick = { showDialog = false }) {
                            Text("OK")
                        }
                    },
                    title = { Text("Submission Error") },
                    text = { Text("Something went wrong. Please try again.") }
                )
            }

            // Success dialog
            if (state.success) {
                // With an empty onDismissRequest, tapping outside or pressing back does not close
                // this dialog. OK closes it, by clearing success before calling
                // onSubmissionComplete; so does the snackbar's end, in the effect above.
                AlertDialog(
                    onDismissRequest = {},
                    confirmButton = {
                        Button(onClick = {
                            viewModel.resetSuccess()
                            onSubmissionComplete()
                        }) {
                            Text("OK")
                        }
                    },
                    title = { Text("Rating Submitted!") },
                    text = { Text("Your professor review has been submitted successfully.") }
                )
            }
        }
    }
}
