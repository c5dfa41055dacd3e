/*
 * Maps the project screens' requests onto the project service one to one and keeps no state
 * between calls. Some methods come in pairs with a raw and an unwrapped form:
 * searchProjectByNumber, joinProjectApply and getProjects return the service's reply, while
 * findProject, joinProject and getMyProjectList call them and apply data() to that reply.
 */
package com.obvetro.supervisor.model.repository

import app.config.BaseRepository
import e.h.a.l.a.repo.ApiServices

/**
 * Projects, applications and follows; also named app.config.ProjectRepository. The auto id and
 * the calls of the project list screen (findProject, joinProject, getMyProjectList, exitProject)
 * give the result itself.
 */
class ProjectRepository : BaseRepository() {
    /**
     * Looked up through a getter on each use instead of being held by the repository.
     */
    private val service get() = ApiServices.projectService

    suspend fun getProjectAutoId(projectUuid: String) = service.getProjectId(projectUuid).data()

    suspend fun searchProjectByNumber(number: String) = service.getProjectInfoById(number)

    suspend fun findProject(number: String) = searchProjectByNumber(number).data()

    // applySource 2 unless given
    suspend fun joinProjectApply(projectId: String, appId: Int = 2) = service.applyToProject(projectId, appId)

    /**
     * Unlike joinProjectApply, appId has no default here, so every caller must choose the
     * applySource itself.
     */
    suspend fun joinProject(number: String, appId: Int) = joinProjectApply(number, appId).data()

    suspend fun getApplyList(projectUuid: String) = service.getApplyList(projectUuid)

    // status 1 agree, 2 refuse
    suspend fun disposeApply(uuid: String, status: Int, jobName: String) = service.dealApply(uuid, status, jobName)

    suspend fun getApplyNumber(projectUuid: String) = service.getApplyIngSize(projectUuid)

    suspend fun getProjects(name: String) = service.getProjectList(name)

    /**
     * Goes through getProjects, so both share one request, and only this one unwraps the reply.
     */
    suspend fun getMyProjectList(name: String) = getProjects(name).data()

    suspend fun assignedMember(projectUuid: String, phone: String, jobName: String) = service.invite(projectUuid, phone, jobName)

    suspend fun exitProject(projectUuid: String) = service.outProject(projectUuid).data()

    // type 1 followed, 2 not followed
    suspend fun getFollowProjectList(type: Int, accountUuid: String, key: String) = service.getFocusProjectList(accountUuid, type, key)

    // type 1 follow, 2 unfollow; uuids comma-joined
    suspend fun updateFollowState(uuids: String, type: Int) = service.focusProject(uuids, type)
}
