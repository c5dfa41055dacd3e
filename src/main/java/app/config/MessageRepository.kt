/*
 * Message calls forwarded to ApiServices.messageService, all returning the raw ResponseJson.
 */
package app.config

import app.cache.AccountCache
import e.h.a.l.a.repo.ApiServices

/**
 * The list and read-all calls are for the logged-in account.
 */
class MessageRepository : BaseRepository() {
    private val service get() = ApiServices.messageService

    /**
     * AccountCache.accountUuid is read when the call runs, so it follows a change of account.
     */
    suspend fun messageList() = service.getMessageList(AccountCache.accountUuid)

    suspend fun readMessage(uuid: String) = service.readMessage(uuid)

    suspend fun readAllMessage() = service.readAllMessage(AccountCache.accountUuid)
}
