package com.example.slurp_v0.data

// Orders pairs by their second value, highest first.
class TopActorsBySectorComparator<T> : Comparator<T> {
    /**
     * Arguments are reversed so larger second values sort first; non-Pair input throws.
     */
    override fun compare(a: T, b: T): Int {
        @Suppress("UNCHECKED_CAST")
        return compareValues((b as Pair<String, Double>).second, (a as Pair<String, Double>).second)
    }
}
