package com.obvetro.supervisor.ui.member

/**
 * The member detail's "指派给" list: the same per-member task list as [MyExamineActivity] (same
 * "uuid"/"name" extras), under its own title.
 */
typealias MyProjectActivity = MyExamineActivity
