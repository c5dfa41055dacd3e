package com.obvetro.supervisor.ui.task

/**
 * 任务详情(同[TaskDetail2Activity]): 列表、消息和详情动作用此名
 */
typealias TaskDetailActivity = TaskDetail2Activity
