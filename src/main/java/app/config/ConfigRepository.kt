/*
 * Repository that fetches the file-server upload settings, returned as the raw ResponseJson.
 */
package app.config

import e.h.a.l.a.repo.ApiServices

class ConfigRepository : BaseRepository() {
    //文件服务器上传配置
    suspend fun getOssConfig() = ApiServices.ossService.getOssAccess()
}
