/*
 * Sends project publicity calls to the publicity service, and every call ends with data() on the
 * service response. Add and edit send the same five content fields. Add is keyed by the project's
 * uuid, and edit by the publicity entry's own uuid.
 */
package com.obvetro.supervisor.model.repository

import app.config.BaseRepository
import e.h.a.l.a.repo.ApiServices

/**
 * Project publicity. Every call gives the result itself; getPublicityDetail is getDetail under the
 * QR scan's name.
 */
class PublicityRepository : BaseRepository() {
    /**
     * A getter, so ApiServices.publicityService is read again on every call rather than captured
     * once.
     */
    private val service get() = ApiServices.publicityService

    suspend fun getList(projectUuid: String) = service.getProjectPublicList(projectUuid).data()

    suspend fun getDetail(uuid: String) = service.getProjectPublicInfo(uuid).data()

    suspend fun getPublicityDetail(uuid: String) = getDetail(uuid)

    // progressPics: a JSON array of picture paths, or ""
    suspend fun addPublicity(projectUuid: String, logoUrl: String, survey: String, custody: String, progressPics: String, videoUrl: String) =
        service.addProjectPublic(projectUuid, logoUrl, survey, custody, progressPics, videoUrl).data()

    /**
     * Here uuid names the publicity entry itself, not its project as in addPublicity.
     */
    suspend fun editPublicity(uuid: String, logoUrl: String, survey: String, custody: String, progressPics: String, videoUrl: String) =
        service.updateProjectPublic(uuid, logoUrl, survey, custody, progressPics, videoUrl).data()
}
