package com.example.slurp_v0.data

/**
 * File-private log tag, so other files cannot reference this constant.
 */
private const val TAG = "RatingRepository"
