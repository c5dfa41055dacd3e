/*
 * Builds the URLs of three report pages by appending query parameters to fixed paths under
 * RetrofitFactory.baseUrl. The parameters are an account or project uuid, a month and a query
 * type, and each finished URL is logged. By default the uuid comes from AccountCache, the month
 * from DateUtils.getLastMonth("yyyy-MM") and the type is 2. The project builder's default uuid
 * comes from a followed project stored as JSON in shared preferences.
 */
package e.h.a.l.a.net

import android.content.Context
import android.util.Log
import app.base.AppContextWrapper
import app.common.util.Otherwise
import app.common.util.ValueHolder
import app.cache.AccountCache
import app.util.DateUtils
import app.util.MoShiUtils
import com.obvetro.supervisor.model.bean.FollowProject
import e.h.a.l.a.repo.RetrofitFactory

object UrlBuilder {

    /** The callers' form UrlBuilder.instance. */
    val instance get() = this

    private val personalUrl = RetrofitFactory.baseUrl + "html/forwardPersonal"

    private val projectUrl = RetrofitFactory.baseUrl + "html/forwardProject"

    private val comprehensiveUrl = RetrofitFactory.baseUrl + "html/forwardComprehensive"

    fun buildPersonalUrl(
        accountUuid: String = AccountCache.getAccountUuid2(),
        timeQuantum: String = DateUtils.getLastMonth("yyyy-MM"),
        timeType: Int = 2
    ): String {
        // Values are inserted as given, with no URL encoding, so they must not contain &, =, # or
        // spaces.
        val url = "${personalUrl}?accountUuid=${accountUuid}&queryTime=${timeQuantum}&queryType=${timeType}"
        Log.e("URL",url)
        return url
    }

    fun buildProjectUrl(
        projectUuid: String = followedProjectUuid(),
        timeQuantum: String = DateUtils.getLastMonth("yyyy-MM"),
        timeType: Int = 2
    ): String {
         // Unlike the other two builders, this one replaces a blank month that is passed
         // explicitly; for example, buildProjectUrl("p1", "") yields the DateUtils last-month
         // value as queryTime.
         val url = "${projectUrl}?projectUuid=${projectUuid}&queryTime=${if (timeQuantum.isBlank()) DateUtils.getLastMonth("yyyy-MM") else timeQuantum}&queryType=${timeType}"
        Log.e("URL",url)
        return url
    }

    fun buildComprehensiveUrl(
        accountUuid: String = AccountCache.getAccountUuid2(),
        timeQuantum: String = DateUtils.getLastMonth("yyyy-MM"),
        timeType: Int = 2
    ): String {
        val url = "${comprehensiveUrl}?accountUuid=${accountUuid}&queryTime=${timeQuantum}&queryType=${timeType}"
        Log.e("URL",url)
        return url
    }

    // Uuid of the cached followed project, or "" when none is cached
    private fun followedProjectUuid(): String {

        val json = AppContextWrapper
            .instance
            .getSharedPreferences("checkFollowProject", Context.MODE_PRIVATE)
            .getString("checkFollowProject", "") ?: ""
        // A blank or missing preference becomes a null project through ValueHolder. Any other
        // string is parsed as FollowProject JSON, and a null parse result also ends as "".
        val flag = if (json.isBlank()) ValueHolder<FollowProject?>(null) else Otherwise
        val project = when (flag) {
            is Otherwise -> MoShiUtils.adapter(FollowProject::class.java).fromJson(json)
            is ValueHolder<*> -> flag.value as FollowProject?
            else -> throw IllegalAccessException()
        }
        return project?.projectUuid ?: ""
    }
}
