/*
 * Passes each new current-value string unchanged to setCurrentValue, as a (String) -> Unit
 * callback.
 */
package com.example.slurp_v0.ui.submit

private class CurrentValueChangedHandler(
    private val viewModel: SubmitRatingViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setCurrentValue(value)
    }
}
