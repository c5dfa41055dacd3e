/*
 * Writes a possibly null apply count into the view model's mApplyNumber.
 */
package app.supervisor.task

import com.obvetro.supervisor.viewmodel.MemberMainViewModel

fun ApplyNumberUpdater(model: MemberMainViewModel, count: Int?) = run { model.mApplyNumber.value = count }
