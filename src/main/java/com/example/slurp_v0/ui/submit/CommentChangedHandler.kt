/*
 * Passes each new comment string unchanged to the view model's setComment, as a (String) -> Unit
 * callback.
 */
package com.example.slurp_v0.ui.submit

private class CommentChangedHandler(
    private val viewModel: SubmitRatingViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setComment(value)
    }
}
