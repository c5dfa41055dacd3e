package com.obvetro.supervisor.base

/** The AgentWeb page fragment base (same as [app.base.fragment.WebFragment]). */
typealias BaseAgentWebFragment = app.base.fragment.WebFragment
