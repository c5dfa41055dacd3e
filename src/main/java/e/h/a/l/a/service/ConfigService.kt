/*
 * One suspending POST with no body that returns OSS access settings wrapped in ResponseJson.
 */
package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.OosConfig
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.POST

interface ConfigService {

    @POST("oss/getOssAccess")
    suspend fun getOssAccess(): ResponseJson<OosConfig>
}
