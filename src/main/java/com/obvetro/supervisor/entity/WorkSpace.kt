package com.obvetro.supervisor.entity

import androidx.annotation.DrawableRes

/**
 * A workbench entry; type tells which screen it opens.
 */
data class WorkSpace(
    val name: String,
    @DrawableRes val icon: Int,
    val type: Int
)
