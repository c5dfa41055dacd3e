package app.supervisor.task

import app.config.MeetingRepository
import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Reads the meeting detail through the view model's meeting repository.
 */
suspend fun MeetingDetailRequest(model: QrViewModel, meetingUuid: String) = (model.meetingRepository as MeetingRepository).getMeetingDetail(meetingUuid)
