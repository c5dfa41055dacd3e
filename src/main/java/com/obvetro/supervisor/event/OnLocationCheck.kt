package com.obvetro.supervisor.event

/**
 * The place picked on the map, as the map screen posts it.
 */
typealias OnLocationCheck = app.event.AddressBean
