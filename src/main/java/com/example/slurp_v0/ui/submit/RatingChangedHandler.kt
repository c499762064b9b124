/*
 * Passes each new rating Float unchanged to setRating, as a (Float) -> Unit callback.
 */
package com.example.slurp_v0.ui.submit

private class RatingChangedHandler(
    private val viewModel: SubmitRatingViewModel,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        viewModel.setRating(value)
    }
}
