package com.example.slurp_v0.ui.submit

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * First list item: a gap of sectionGap between the header image and the first card.
 */
internal fun HeaderItem(sectionGap: Dp): @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(sectionGap))
}
