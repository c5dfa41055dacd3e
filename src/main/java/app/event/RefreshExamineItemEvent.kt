package app.event

/**
 * The name the check item editor posts OnExamineEdit under.
 */
typealias RefreshExamineItemEvent = com.obvetro.supervisor.event.OnExamineEdit
