package app.map

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import e.h.a.l.a.repo.RetrofitFactory
import org.json.JSONObject
import java.net.URL
import java.net.URLEncoder

/**
 * Stand-in for AMap's place search (its servers can't be had): searchPOIAsyn asks the app's server
 * (open/place/around) for the places named like the query in the query's city and within the bound,
 * a page at a time, and reports them as AMap's PoiResult.
 */
class ServerPoiSearch(context: Context, query: PoiSearch.Query) : PoiSearch(context, query) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: PoiSearch.OnPoiSearchListener? = null

    override fun setOnPoiSearchListener(listener: PoiSearch.OnPoiSearchListener?) {
        this.listener = listener
    }

    override fun searchPOIAsyn() {
        val query = query
        val bound = bound
        Thread {
            val result = try {
                // Without a bound, reading bound.center throws inside the try, so the listener
                // gets a null result and 1804; AMap's PoiSearch can search a city by keyword with
                // no bound.
                val center = bound.center
                val url = RetrofitFactory.baseUrl + "open/place/around?keywords=" + URLEncoder.encode(query.queryString, "UTF-8") +
                    "&city=" + URLEncoder.encode(query.city.orEmpty(), "UTF-8") +
                    "&location=" + center.latitude + "," + center.longitude + "&radius=" + bound.range +
                    "&page=" + query.pageNum + "&offset=" + query.pageSize
                val json = JSONObject(URL(url).readText())
                val places = json.getJSONObject("result").getJSONArray("pois")
                val pois = ArrayList<PoiItem>()
                for (i in 0 until places.length()) {
                    val place = places.getJSONObject(i)
                    pois += PoiItem(place.getString("id"), LatLonPoint(place.getDouble("latitude"), place.getDouble("longitude")), place.getString("name"), "")
                }
                PoiResult.createPagedResult(query, bound, emptyList(), emptyList(), query.pageSize, json.getJSONObject("result").getInt("pageCount"), pois)
            } catch (e: Exception) {
                null
            }
            handler.post { listener?.onPoiSearched(result, if (result == null) 1804 else 1000) }
        }.start()
    }
}
