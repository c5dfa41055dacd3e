/*
 * Describes one tile of a photo grid for a multi-type adapter, keeping newly picked photos apart
 * from those already uploaded.
 */
package com.obvetro.supervisor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A tile of a photo grid. type: 1 photo, 2 the add tile. path is a local file or a URL;
 * isNetWorkImage marks photos already on the server (uuid is theirs).
 */
class PhotoAddEntity(
    val type: Int = 1,
    val path: String = "",
    val uuid: String? = null,
    val isNetWorkImage: Boolean = false
) : MultiItemEntity {
    /**
     * Fixed true for every tile, because no constructor parameter sets it.
     */
    val isShowDel: Boolean = true

    override fun getItemType(): Int = type
}
