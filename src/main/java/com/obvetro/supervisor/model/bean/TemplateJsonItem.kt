/*
 * Models one template row whose title, subtitle and detail stay editable after they are built.
 */
package com.obvetro.supervisor.model.bean

import java.io.Serializable

/**
 * One row of a device template. no: 1 custom info field, 2 certificate, 3 proof, 4 document;
 * detail holds the typed value (for 2 and 3 a JSON array of photo URLs).
 */
class TemplateJsonItem(
    val no: Int = 1,
    var title: String = "",
    itemSubTitle: String? = "",
    itemDetail: String? = ""
) : Serializable {
    /**
     * A null subtitle becomes an empty string, whereas detail keeps a null.
     */
    var subTitle: String = itemSubTitle ?: ""
    var detail: String? = itemDetail
}
