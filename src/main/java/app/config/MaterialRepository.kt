/*
 * Material calls forwarded to ApiServices.materialService. Most return the raw ResponseJson, so
 * the caller checks the code; only getMaterialDetail unwraps with data() and throws on a non-1
 * code.
 */
package app.config

import e.h.a.l.a.repo.ApiServices

/**
 * getMaterialDetail gives the detail itself, for the QR scan.
 */
class MaterialRepository : BaseRepository() {
    private val service get() = ApiServices.materialService

    suspend fun getList(name: String, projectUuid: String) = service.getMaterialList(name, projectUuid)

    suspend fun getDetail(uuid: String) = service.getMaterialInfo(uuid)

    /**
     * Same request as getDetail; only how the answer reaches the caller differs.
     */
    suspend fun getMaterialDetail(uuid: String) = getDetail(uuid).data()

    suspend fun add(
        projectUuid: String, name: String, model: String, batchNo: String, inTime: String, inNum: String,
        proCompany: String, qualifiedNo: String, usePosition: String, acceptResult: String, acceptPerson: String
    ) = service.addMaterial(
        projectUuid, name, model, batchNo, inTime, inNum, proCompany, qualifiedNo, usePosition, acceptResult, acceptPerson
    )

    /**
     * Edit is keyed by the material's uuid where add takes the project uuid; the other ten fields
     * match in order.
     */
    suspend fun edit(
        uuid: String, name: String, model: String, batchNo: String, inTime: String, inNum: String,
        proCompany: String, qualifiedNo: String, usePosition: String, acceptResult: String, acceptPerson: String
    ) = service.updateMaterial(
        uuid, name, model, batchNo, inTime, inNum, proCompany, qualifiedNo, usePosition, acceptResult, acceptPerson
    )
}
