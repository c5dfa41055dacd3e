package app.event

/**
 * A check type was added or edited.
 */
class ExamineTypeChangedEvent
