/*
 * A zero-argument callback that calls the view model's refresh on each invocation.
 */
package com.example.slurp_v0.ui.explore

internal class RefreshAction(
    private val viewModel: ExploreDataViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
