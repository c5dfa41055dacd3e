package app.event

/**
 * The name the template editor posts AddTemplateEvent under.
 */
typealias TemplateSavedEvent = com.obvetro.supervisor.event.AddTemplateEvent
