/*
 * Builds a new MemberRepository on each call; JobViewModel uses it as its lazy initializer.
 */
package com.obvetro.supervisor.viewmodel

import app.config.MemberRepository

object JobRepositoryFactory : () -> MemberRepository {
    override fun invoke(): MemberRepository = MemberRepository()
}
