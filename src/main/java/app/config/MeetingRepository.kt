/*
 * Meeting calls forwarded to ApiServices.meetingService. They return the raw ResponseJson, except
 * getMeetingDetail, which unwraps with data() and throws on a non-1 code.
 */
package app.config

import e.h.a.l.a.repo.ApiServices

/**
 * getMeetingDetail gives the detail itself, for the QR scan.
 */
class MeetingRepository : BaseRepository() {
    private val service get() = ApiServices.meetingService

    suspend fun getList(projectUuid: String, themeName: String) = service.getMeetingList(projectUuid, themeName)

    suspend fun getDetail(uuid: String) = service.getPublishMeetingInfo(uuid)

    /**
     * Shares getDetail's request; only the unwrapping differs.
     */
    suspend fun getMeetingDetail(uuid: String) = getDetail(uuid).data()

    // memberUuids and memberNames are comma-joined
    suspend fun send(
        projectUuid: String, projectName: String, themeName: String, startTime: String,
        timeLength: String, remark: String, memberUuids: String, memberNames: String
    ) = service.publishMeeting(projectUuid, projectName, themeName, startTime, timeLength, remark, memberUuids, memberNames)

    /**
     * Deletes a published meeting through delPublishInfo, keyed by the meeting uuid.
     */
    suspend fun delMeeting(uuid: String) = service.delPublishInfo(uuid)

    suspend fun signIn(uuid: String) = service.meetingSign(uuid)

    // minutesUuids: the uploaded image paths, comma-joined
    suspend fun uploadMinutes(meetingUuid: String, minutesUuids: String) = service.uploadMeetingImage(meetingUuid, minutesUuids)

    /**
     * Removes one minutes image by its own uuid, not the meeting's.
     */
    suspend fun delMeetingMinutes(imageUuid: String) = service.delMeetingImage(imageUuid)
}
