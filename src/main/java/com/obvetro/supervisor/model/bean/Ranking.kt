package com.obvetro.supervisor.model.bean

/**
 * A row of count/getRankingList, best first: a project and its figure (checks made, or the
 * rectification rate).
 */
data class Ranking(
    val projectName: String? = null,
    val count: String? = null
)
