package com.obvetro.supervisor.event

import com.obvetro.supervisor.model.bean.MemberListItem

/**
 * Members picked in a member list. type: 1 rectifiers, else inspectors (or attendees).
 * Posted under the name app.event.MemberSelectEvent.
 */
class OnMemberSelect(
    val selectList: MutableList<MemberListItem> = mutableListOf(),
    var type: Int = 0
)
