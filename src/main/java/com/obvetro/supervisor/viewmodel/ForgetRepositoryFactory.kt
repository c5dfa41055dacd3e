/*
 * Builds a new UserRepository on each call; ForgetViewModel uses it as its lazy initializer.
 */
package com.obvetro.supervisor.viewmodel

import com.obvetro.supervisor.model.repository.UserRepository

object ForgetRepositoryFactory : () -> UserRepository {
    override fun invoke(): UserRepository = UserRepository()
}
