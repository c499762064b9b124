package com.example.slurp_v0.data

// Orders pairs by their second value, highest first.
class TopActorsComparator : Comparator<Pair<String, Double>> {
    /**
     * Swapping a and b sorts descending.
     */
    override fun compare(a: Pair<String, Double>, b: Pair<String, Double>): Int {
        return compareValues(b.second, a.second)
    }
}
