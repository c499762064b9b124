/*
 * Forwards each chosen governorate name to the view model unchanged.
 */
package com.example.slurp_v0.ui.explore

internal class GovernorateSelectedHandler(
    private val viewModel: ExploreDataViewModel,
) : (String) -> Unit {
    override fun invoke(governorate: String) {
        viewModel.onGovernorateSelected(governorate)
    }
}
