package app.event

/**
 * All messages were marked read.
 */
class MessageReadAllEvent
