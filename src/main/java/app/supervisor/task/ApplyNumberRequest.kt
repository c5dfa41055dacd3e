package app.supervisor.task

import app.config.ApplyNumberRepository
import com.obvetro.supervisor.viewmodel.MemberMainViewModel

/**
 * Reads the pending apply count through the view model's project repository.
 */
suspend fun ApplyNumberRequest(model: MemberMainViewModel, projectUUid: String) = (model.projectRep as ApplyNumberRepository).getApplyNumber(projectUUid)
