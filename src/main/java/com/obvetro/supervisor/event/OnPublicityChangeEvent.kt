package com.obvetro.supervisor.event

/**
 * A publicity page was added or edited. Posted under the name app.event.PublicityRefreshEvent.
 */
class OnPublicityChangeEvent
