package app.supervisor.task

import com.obvetro.supervisor.viewmodel.MemberMainViewModel

/**
 * Reads the pending apply count through the view model's project repository.
 */
suspend fun ApplyNumberRequest(model: MemberMainViewModel, projectUUid: String) = model.projectRep.getApplyNumber(projectUUid)
