/*
 * Singleton function object that returns a new DeviceCheckItemShowAdapter each time it is invoked.
 */
package com.obvetro.supervisor.ui.task

import com.obvetro.supervisor.ui.adapter.DeviceCheckItemShowAdapter

object DeviceCheckItemAdapterFactory : () -> DeviceCheckItemShowAdapter {
    override fun invoke(): DeviceCheckItemShowAdapter {
        return DeviceCheckItemShowAdapter()
    }
}
