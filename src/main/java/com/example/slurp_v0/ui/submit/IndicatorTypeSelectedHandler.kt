/*
 * Passes each selected indicator type string unchanged to setIndicatorType, as a (String) -> Unit
 * callback.
 */
package com.example.slurp_v0.ui.submit

private class IndicatorTypeSelectedHandler(
    private val viewModel: SubmitRatingViewModel,
) : (String) -> Unit {
    override fun invoke(type: String) {
        viewModel.setIndicatorType(type)
    }
}
