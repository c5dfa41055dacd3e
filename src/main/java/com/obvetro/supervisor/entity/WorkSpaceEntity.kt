package com.obvetro.supervisor.entity

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * 工作台的一行：分组标题(isHeader, header)或一个功能(data)
 */
class WorkSpaceEntity(
    isHeader: Boolean = false,
    header: String = "",
    val data: WorkSpace? = null
) : SectionEntity<WorkSpace>(isHeader, header)
