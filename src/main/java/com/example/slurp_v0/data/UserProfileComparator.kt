package com.example.slurp_v0.data

// Orders pairs by their second value, highest first.
class UserProfileComparator<T> : Comparator<T> {
    /**
     * Reversed arguments give descending Int order; equal counts compare as zero.
     */
    override fun compare(a: T, b: T): Int {
        @Suppress("UNCHECKED_CAST")
        return compareValues((b as Pair<String, Int>).second, (a as Pair<String, Int>).second)
    }
}
