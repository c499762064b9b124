/*
 * Forwards each chosen delegation name to the view model unchanged.
 */
package com.example.slurp_v0.ui.explore

internal class DelegationSelectedHandler(
    private val viewModel: ExploreDataViewModel,
) : (String) -> Unit {
    override fun invoke(delegation: String) {
        viewModel.onDelegationSelected(delegation)
    }
}
