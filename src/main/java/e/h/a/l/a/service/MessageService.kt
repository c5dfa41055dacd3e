/*
 * Declares three suspending, form-encoded Retrofit POST calls for messages, each returning a
 * ResponseJson envelope.
 */
package e.h.a.l.a.service

import com.obvetro.supervisor.model.bean.MessageListItem
import com.obvetro.supervisor.model.bean.ResponseJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MessageService {

    /**
     * Sends the uuid parameter as accountUuid, unlike readMessage, which sends a single message
     * uuid.
     */
    @FormUrlEncoded
    @POST("message/readAllMessage")
    suspend fun readAllMessage(@Field("accountUuid") uuid: String): ResponseJson<String>

    @FormUrlEncoded
    @POST("message/readMessage")
    suspend fun readMessage(@Field("uuid") uuid: String): ResponseJson<String>


    @FormUrlEncoded
    @POST("message/getMessageList")
    suspend fun getMessageList(@Field("accountUuid") uuid: String): ResponseJson<List<MessageListItem>>
}
