package com.obvetro.supervisor.event

/**
 * A material record was added or edited.
 */
class OnMaterialChangeEvent
