package com.obvetro.supervisor.entity

/**
 * A place to choose on the map screen; the "no location" row has isNoCheckLocation.
 */
data class LocationEntity(
    val address: String,
    val isNoCheckLocation: Boolean = false,
    var select: Boolean = false
)
