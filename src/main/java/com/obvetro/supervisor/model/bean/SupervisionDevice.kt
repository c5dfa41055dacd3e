package com.obvetro.supervisor.model.bean

/**
 * A device. div1Json is a JSON array of TemplateJsonItem, div2Json-div4Json one TemplateJsonItem
 * each, checkItem a JSON array of strings.
 */
data class SupervisionDevice(
    val uuid: String? = null,
    val projectUuid: String? = null,
    val projectName: String? = null,
    val deviceName: String? = null,
    val div1Json: String? = null,
    val div2Json: String? = null,
    val div3Json: String? = null,
    val div4Json: String? = null,
    val checkItem: String? = null
)
