/*
 * Project member calls forwarded to ApiServices.memberService. The unwrapped ones throw
 * ApiException or ApiFailureException on a non-1 code instead of returning it.
 */
package app.config

import com.obvetro.supervisor.model.bean.ResponseJson
import e.h.a.l.a.repo.ApiServices

/**
 * Delete, personnel list, member info and permission give the result itself (their view model
 * launches them so); the others give the ResponseJson.
 */
class MemberRepository : BaseRepository() {
    private val service get() = ApiServices.memberService

    suspend fun getMembers(projectUuid: String, name: String) = service.getProjectPersons(projectUuid, name)

    suspend fun deleteMember(uuid: String) = service.delPerson(uuid).data()

    // type 1 整改人, 2 检查(复检)人
    suspend fun getPersonnelList(uuid: String, type: Int) = service.getCheckerOrAbarbeitungerList(uuid, type).data()

    suspend fun getMemberInfo(uuid: String) = service.getProjectPersonDetail(uuid).data()

    // permission 1 grants, 2 revokes
    suspend fun setMemberPermission(uuid: String, permission: Int) = service.setManageType(uuid, permission).data()

    /**
     * Returns the raw ResponseJson; the caller checks its code.
     */
    suspend fun setMemberJob(memberUuid: String, jobName: String) = service.setPosition(memberUuid, jobName)

    suspend fun getJobList(searchKey: String) = service.getAllPosition(searchKey)

    /**
     * Rebuilds the ResponseJson with the same code and msg and a mutable copy of the list, so
     * callers can edit the rows; a null result stays null.
     */
    suspend fun getStatisticsRankList(accountUuid: String, queryTime: String, queryType: String, type: Int) =
        service.getRankingList(accountUuid, queryTime, queryType, type).run { ResponseJson(code, msg, result?.toMutableList()) }
}
