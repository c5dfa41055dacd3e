/*
 * Wraps an ExamineSearchEntity as a sectioned-list row; when isHeaderr is true, the row is a
 * header carrying headerr instead.
 */
package com.obvetro.supervisor.entity

import com.chad.library.adapter.base.entity.SectionEntity

data class ExamineSearchSectionEntity @JvmOverloads constructor(
    var isHeaderr: Boolean = false,
    var headerr: String = "",
    var data: ExamineSearchEntity? = null
) : SectionEntity<ExamineSearchEntity>(isHeaderr, headerr)
