/*
 * Forwards each chosen macro sector name to the view model unchanged.
 */
package com.example.slurp_v0.ui.explore

internal class MacroSectorSelectedHandler(
    private val viewModel: ExploreDataViewModel,
) : (String) -> Unit {
    override fun invoke(macroSector: String) {
        viewModel.onMacroSectorSelected(macroSector)
    }
}
