package com.obvetro.supervisor.model.bean

import java.io.Serializable

/**
 * Base of the beans and events that travel in Intents as Serializable extras.
 */
open class BaseBean : Serializable
