/*
 * Builds the shared Retrofit lazily on the first retrofit() call, with Moshi converters from
 * MoShiUtils and one OkHttp interceptor that stamps headers on every request. The header values
 * are read per request, so a new token or captcha after the build still applies.
 */
package e.h.a.l.a.repo

import app.cache.AccountCache
import app.util.MoShiUtils
import e.h.a.l.a.net.KaptchaUrlProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The one Retrofit of the app. Every request carries the session token (header "token", left out
 * while logged out) and the client id of the captcha (header "kaptchaUuid").
 */
object RetrofitFactory {

    /**
     * The server address, ending with "/": the system property supervisor.baseUrl, read once, or
     * the address the app was built for.
     */
    val baseUrl: String = System.getProperty("supervisor.baseUrl", "https://server.example/")
        .let { if (it.endsWith("/")) it else "$it/" }

    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("kaptchaUuid", KaptchaUrlProvider.kaptchaUrl.substringAfter("uuid="))
                val token = AccountCache.token
                if (token.isNotBlank()) {
                    request.header("token", token)
                }
                chain.proceed(request.build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(MoShiUtils.moShiBuilder))
            .build()
    }

    fun retrofit(): Retrofit = retrofit
}
