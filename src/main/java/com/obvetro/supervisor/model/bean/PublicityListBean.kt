package com.obvetro.supervisor.model.bean

/**
 * A row of projectPublic/getProjectPublicList.
 */
data class PublicityListBean(
    val uuid: String? = null,
    val projectName: String? = null,
    val qrUrl: String? = null
)
