/*
 * Supplies a new WorkNotificationAdapter on each call, as a function object that lazy can take as
 * its initializer.
 */
package com.obvetro.supervisor.ui.notification

import com.obvetro.supervisor.ui.adapter.WorkNotificationAdapter

object AdapterFactory : () -> WorkNotificationAdapter {
    override fun invoke(): WorkNotificationAdapter {
        return WorkNotificationAdapter()
    }
}
