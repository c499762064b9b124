package com.example.slurp_v0.data

import android.content.Context
import com.example.slurp_v0.ui.business.governorateDelegationData

/**
 * Delegations come from the app's one copy of the governorate data; the context is not read.
 */
class LocationRepository(@Suppress("UNUSED_PARAMETER") context: Context) {
    /** An unknown governorate gives an empty list. */
    fun getDelegationsForGovernorate(governorate: String): List<String> =
        governorateDelegationData[governorate].orEmpty()
}
