package app.supervisor.task

import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Reads the meeting detail through the view model's meeting repository.
 */
suspend fun MeetingDetailRequest(model: QrViewModel, meetingUuid: String) = model.meetingRepository.getMeetingDetail(meetingUuid)
