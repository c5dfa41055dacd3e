package com.obvetro.supervisor.model.bean

/**
 * The latest inspection of a device. taskResult: 1 passed, 2 verbal warning, 3 rectify.
 */
data class LatestRecord(
    val publishTime: String? = null,
    val publisherName: String? = null,
    val taskResult: Int? = null
)
