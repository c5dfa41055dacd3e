package com.obvetro.supervisor.event

/**
 * A check sub-item was added or edited. Posted under the name
 * app.event.RefreshExamineChildItemEvent.
 */
class OnExamineChildEdit
