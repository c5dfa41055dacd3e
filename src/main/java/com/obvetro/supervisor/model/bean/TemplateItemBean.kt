/*
 * Models a device template whose constructor parameters only seed editable properties. The row
 * list is parsed from templateJson on first access and then kept, so later changes to templateJson
 * do not reach templateJsonList, while edits made to those rows persist.
 */
package com.obvetro.supervisor.model.bean

import app.util.MoShiUtils
import java.io.Serializable

/**
 * A device template: a built-in one (devCommonSchemeType 101 generic, 202 or none built-in) or one
 * saved on the server (device/getDeviceTemplateList, with uuid; label 303 once listed).
 * templateJson is the JSON array of its TemplateJsonItem rows, checkItem its check items.
 */
class TemplateItemBean(
    devCommonSchemeJson: String = "",
    devCommonSchemeName: String = "",
    val devCommonSchemeType: Int = 0,
    devCommonSchemeItems: List<String>? = null
) : Serializable {
    var uuid: String? = null
    var templateName: String = devCommonSchemeName
    /**
     * Read only once by templateJsonList, and a blank value gives an empty row list without
     * parsing.
     */
    var templateJson: String = devCommonSchemeJson
    var checkItem: List<String>? = devCommonSchemeItems
    var label: Int = 0

    /**
     * The rows, parsed once, so edits to them stay with this template.
     */
    val templateJsonList: List<TemplateJsonItem> by lazy {
        (if (templateJson.isBlank()) null else MoShiUtils.getMoshiAdapter<TemplateJsonItem>().fromJson(templateJson))
            ?: emptyList()
    }
}
