package com.example.slurp_v0.data

// Orders pairs by their second value, highest first.
class TopActorsBySectorComparator : Comparator<Pair<String, Double>> {
    /**
     * Arguments are reversed so larger second values sort first.
     */
    override fun compare(a: Pair<String, Double>, b: Pair<String, Double>): Int {
        return compareValues(b.second, a.second)
    }
}
