/*
 * Forwards each chosen meso sector name to the view model unchanged.
 */
package com.example.slurp_v0.ui.explore

internal class MesoSectorSelectedHandler(
    private val viewModel: ExploreDataViewModel,
) : (String) -> Unit {
    override fun invoke(mesoSector: String) {
        viewModel.onMesoSectorSelected(mesoSector)
    }
}
