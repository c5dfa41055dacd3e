/*
 * Singleton function object producing a new TaskDetailAdapter on every call.
 */
package com.obvetro.supervisor.ui.task

import com.obvetro.supervisor.ui.adapter.TaskDetailAdapter

object TaskDetailAdapterFactory : () -> TaskDetailAdapter {
    override fun invoke(): TaskDetailAdapter {
        return TaskDetailAdapter()
    }
}
