package com.obvetro.supervisor.model.bean

/**
 * A row of the task list (publish/getPublishInfoList). businessType: 1, 2 task, 3 meeting (with meetingTheme);
 * grade 1-3; taskResult: 1 passed, 2 verbal warning, 3 rectify; abarbeitungStatus 1-4.
 * select is local only.
 */
data class ExamineTask(
    val uuid: String? = null,
    val businessType: Int? = null,
    val publisher: String? = null,
    val publisherImage: String? = null,
    val projectName: String? = null,
    val checkType: String? = null,
    val checkItemParent: String? = null,
    val checkItemSon: String? = null,
    val checkTime: String? = null,
    val grade: Int = 0,
    val taskResult: Int = 0,
    val abarbeitungStatus: Int = 0,
    val abarbeitungPerson: String? = null,
    val allottedTime: String? = null,
    val location: String? = null,
    val meetingTheme: String? = null,
    var select: Boolean = false
)
