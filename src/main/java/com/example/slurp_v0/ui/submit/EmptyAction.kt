/*
 * Callable that does nothing, for places needing a no-op callback.
 */
package com.example.slurp_v0.ui.submit

internal data object EmptyAction : () -> Unit {
    override fun invoke() {}
}
