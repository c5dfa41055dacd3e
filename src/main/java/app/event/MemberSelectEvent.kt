package app.event

/**
 * The name member pickers post OnMemberSelect under.
 */
typealias MemberSelectEvent = com.obvetro.supervisor.event.OnMemberSelect
