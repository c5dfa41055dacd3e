package app.supervisor.task

import app.config.MaterialRepository
import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Throws if meetingRepository holds null or is not a MaterialRepository.
 */
suspend fun MaterialDetailRequest(model: QrViewModel, uuid: String) = (model.meetingRepository.value as MaterialRepository).getMaterialDetail(uuid)
