package app.event

/**
 * A member was invited to the project.
 */
class OnMemberInvited
