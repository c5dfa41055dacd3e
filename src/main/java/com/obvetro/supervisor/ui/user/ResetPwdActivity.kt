package com.obvetro.supervisor.ui.user

/** Resetting a forgotten password starts at [Forget1Activity]. */
typealias ResetPwdActivity = Forget1Activity
