package com.obvetro.supervisor.model.bean

/**
 * A row of material/getMaterialList.
 */
data class MaterialListBean(
    val uuid: String? = null,
    val name: String? = null,
    val model: String? = null,
    val batchNo: String? = null,
    val qrUrl: String? = null
)
