package app.supervisor.task

import app.config.MeetingRepository
import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Throws if materialRepository holds null or is not a MeetingRepository.
 */
suspend fun MeetingDetailRequest(model: QrViewModel, meetingUuid: String) = (model.materialRepository.value as MeetingRepository).getMeetingDetail(meetingUuid)
