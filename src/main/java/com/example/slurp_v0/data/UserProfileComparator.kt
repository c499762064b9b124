package com.example.slurp_v0.data

// Orders pairs by their second value, highest first.
class UserProfileComparator : Comparator<Pair<String, Int>> {
    /**
     * Reversed arguments give descending Int order; equal counts compare as zero.
     */
    override fun compare(a: Pair<String, Int>, b: Pair<String, Int>): Int {
        return compareValues(b.second, a.second)
    }
}
