/*
 * Passes each new potential-value string unchanged to setPotentialValue, as a (String) -> Unit
 * callback.
 */
package com.example.slurp_v0.ui.submit

private class PotentialValueChangedHandler(
    private val viewModel: SubmitRatingViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setPotentialValue(value)
    }
}
