package com.obvetro.supervisor.model.bean

/**
 * A material acceptance record (material/getMaterialInfo); the fields of material/addMaterial.
 */
data class MaterialDetailBean(
    val uuid: String? = null,
    val projectName: String? = null,
    val name: String? = null,
    val model: String? = null,
    val batchNo: String? = null,
    val inTime: String? = null,
    val inNum: String? = null,
    val proCompany: String? = null,
    val qualifiedNo: String? = null,
    val usePosition: String? = null,
    val acceptResult: String? = null,
    val acceptPerson: String? = null
)
