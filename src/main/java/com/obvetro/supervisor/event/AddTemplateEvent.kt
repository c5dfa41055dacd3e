package com.obvetro.supervisor.event

/**
 * A device template was saved. Posted under the name app.event.TemplateSavedEvent.
 */
class AddTemplateEvent
