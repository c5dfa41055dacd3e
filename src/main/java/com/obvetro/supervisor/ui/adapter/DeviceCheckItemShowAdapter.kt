package com.obvetro.supervisor.ui.adapter

/**
 * The device check items of a task detail: the same rows as DeviceCheckItemActionAdapter, shown
 * with their pass/fail marks (no one listens for the clicks there).
 */
typealias DeviceCheckItemShowAdapter = DeviceCheckItemActionAdapter
