package app.event

/**
 * The name the sub-item editor posts OnExamineChildEdit under.
 */
typealias RefreshExamineChildItemEvent = com.obvetro.supervisor.event.OnExamineChildEdit
