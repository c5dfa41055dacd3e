package com.obvetro.supervisor.model.bean

/**
 * A material acceptance record (material/getMaterialInfo).
 */
data class MaterialDetailBean(val uuid: String? = null)
