package com.obvetro.supervisor.model.bean

/**
 * A row of count/getRankingList; nothing reads its fields yet.
 */
class Ranking
