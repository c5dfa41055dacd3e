package com.obvetro.supervisor.event

/**
 * A project member was changed or removed.
 */
class MemberChangedEvent
