package com.example.slurp_v0.data

// Orders pairs by their second value, highest first.
class TopActorsComparator<T> : Comparator<T> {
    /**
     * Swapping a and b sorts descending; any non-Pair element throws ClassCastException.
     */
    override fun compare(a: T, b: T): Int {
        @Suppress("UNCHECKED_CAST")
        return compareValues((b as Pair<String, Double>).second, (a as Pair<String, Double>).second)
    }
}
