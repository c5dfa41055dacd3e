package com.obvetro.supervisor.event

/**
 * A check item was added or edited. Posted under the name app.event.RefreshExamineItemEvent.
 */
class OnExamineEdit
