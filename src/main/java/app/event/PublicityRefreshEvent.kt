package app.event

/**
 * The name the publicity editor posts OnPublicityChangeEvent under.
 */
typealias PublicityRefreshEvent = com.obvetro.supervisor.event.OnPublicityChangeEvent
