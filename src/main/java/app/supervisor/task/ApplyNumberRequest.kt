package app.supervisor.task

import app.config.ApplyNumberRepository
import com.obvetro.supervisor.viewmodel.MemberMainViewModel

/**
 * Throws if projectRep holds null or is not an ApplyNumberRepository.
 */
suspend fun ApplyNumberRequest(model: MemberMainViewModel, projectUUid: String) = (model.projectRep.value as ApplyNumberRepository).getApplyNumber(projectUUid)
