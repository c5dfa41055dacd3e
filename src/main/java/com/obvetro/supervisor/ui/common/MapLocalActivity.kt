/*
 * Lets the user pick a nearby place by name. Once coarse location permission is held, a one-shot
 * location fix is requested; a successful fix is stored in lastLocation and starts a POI search
 * within 1000 m of it, in the fix's city. Results arrive asynchronously in poiSearchListener, 30
 * to a page. The fields pageNum and searchKey are shared by startSearch, loadNextPage and that
 * listener, which appends each page to the adapter. Tapping a row makes it the only selected one,
 * and the toolbar save action posts that entry's address on EventBus as an AddressBean, then
 * closes the screen.
 */
package com.obvetro.supervisor.ui.common

import android.Manifest
import android.content.Context
import android.util.Log
import android.view.View
import com.amap.api.location.AMapLocation
import app.map.SettingLocationClient as AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol
import com.amap.api.location.AMapLocationClientOption.GeoLanguage
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import com.obvetro.supervisor.entity.LocationEntity
import com.obvetro.supervisor.ui.adapter.LocationAdapter
import com.obvetro.supervisor.widget.SearchEditText
import app.event.AddressBean
import app.map.ServerPoiSearch
import app.shared.core.widget.CustomLoadMoreView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_map_location.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

class MapLocalActivity : BaseToolBarActivity(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        fun start(context: Context, address: String) {
            context.startActivity<MapLocalActivity>("ADDRESS" to address)
        }
    }

    /**
     * Does nothing when no row is selected. Only the first selected entry is used; onItemClick
     * clears every other selection when a row is tapped.
     */
    override fun onToolbarTxtRightClick() {
        val selectedList = adapter.data.filter { it.select }
        if (selectedList.isNotEmpty()) {
            val locationEntity = selectedList[0]
            // Entries that need no address check post an empty address
            val address = if (locationEntity.isNoCheckLocation) "" else locationEntity.address
            EventBus.getDefault().post(
                AddressBean(address)
            )
            finish()
        }
    }

    override fun setToolbarTextRightText() = getString(R.string.action_save)

    /**
     * Sent as the query's page size and also compared with each page's result count to tell
     * whether more pages exist. For example, 30 results leave load-more on, while 12 end it.
     */
    private val pageSize = 30
    /**
     * The 1-based page of the current search. startSearch resets it to 1, and loadNextPage
     * increments it before searching. A failed load-more decrements it so the same page is asked
     * for again.
     */
    private var pageNum = 1
    /**
     * Keyword of the current search, kept so loadNextPage asks for further pages of the same
     * query.
     */
    private var searchKey = ""

    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Set only from a fix with errorCode 0. Its city code and coordinates scope every search, and
     * both search actions do nothing while it is null.
     */
    private var lastLocation: AMapLocation? = null

    private val locationListener = AMapLocationListener { location ->
        onLocationResult(location)
    }

    /**
     * The callback's adapter parameter is ignored in favour of the activity's own adapter. Every
     * entry is deselected before the tapped one is selected, then the whole list is redrawn.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val locationEntity = this@MapLocalActivity.adapter.getItem(position)
        if (locationEntity != null) {
            this@MapLocalActivity.adapter.data.forEach { it.select = false }
            locationEntity.select = true
            this@MapLocalActivity.adapter.notifyDataSetChanged()
        }
    }

    private val poiSearchListener = object : PoiSearch.OnPoiSearchListener {
        override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
            // A null result on page 1 falls back to the default list. On a later page, only that
            // load-more attempt is marked failed and its page number taken back, so a retry asks
            // for the same page again.
            if (poiResult == null) {
                if (pageNum == 1) {
                    showEmptyResult()
                } else {
                    pageNum--
                    adapter.loadMoreFail()
                }

                return
            }

            val poiList = poiResult.pois

            // Only each POI's title is kept, wrapped in a LocationEntity.
            val locations = poiList?.map {
                LocationEntity(it.title)
            }

            // An empty first page falls back to the default list. An empty later page just ends
            // load-more and keeps what is already shown.
            if (locations.isNullOrEmpty()) {
                Log.e("Location isNullOrEmpty", "" + locations?.size)
                if (pageNum == 1) {
                    showEmptyResult()
                } else {
                    adapter.loadMoreEnd()
                    emptyView.hide()
                }
            } else {
                Log.e("Location isNotEmpty", "" + locations.size)
                adapter.addData(locations)

                // A page shorter than pageSize is taken as the last one, so load-more is switched
                // off. A full page keeps it on for the next page.
                if (locations.size < pageSize) {
                    adapter.setEnableLoadMore(false)
                    adapter.loadMoreEnd()
                    emptyView.hide()
                } else {
                    adapter.loadMoreComplete()
                    adapter.setEnableLoadMore(true)
                    emptyView.hide()
                }

            }
        }

        override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
        }
    }

    /**
     * Created on first use in initView, then shared by the search listener, the item click handler
     * and the save action.
     */
    private val adapter by lazy { LocationAdapter() }

    override fun getLayoutId() = R.layout.activity_map_location

    override fun getToolbarTitle(): String = "所在位置"

    override fun initData() {
        intent?.apply {
            val address = getStringExtra("ADDRESS")
        }
    }

    override fun initView() {
        super.initView()
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration
                .Builder(this)
                .size(1)
                .colorResId(R.color.colorSplit)
                .build()
        )
        adapter.bindToRecyclerView(recyclerView)
        adapter.onItemClickListener = this
        // The adapter's default list is in place before any fix or search result arrives.
        adapter.setDefaultLocations()
        adapter.setLoadMoreView(CustomLoadMoreView())
        // Scrolling to the end calls loadNextPage, which searches the next page with the current
        // keyword.
        adapter.setOnLoadMoreListener({ loadNextPage() }, recyclerView)

        // The location result, not this call, starts the first search.
        startLocation()

        searchEditText.onTextClearListener = SearchEditText.OnTextClearListener { onSearchCleared() }
        searchEditText.setOnSearchClickListener { onSearchClick(it) }
    }

    private fun loadNextPage() {
        pageNum++
        searchPoi(searchKey)
    }

    /**
     * Without a fix, this only hides the empty view and sends no query. Otherwise it queries the
     * given keyword in the fix's city, using the current pageNum and pageSize. The search is
     * bounded to 1000 around the fix, and the answer arrives in poiSearchListener.
     */
    private fun searchPoi(searchKey: String) {
        val location = lastLocation
        if (location == null) {
            emptyView.hide()
            return
        }

        val query = PoiSearch.Query(searchKey, "", location.cityCode)
        query.pageSize = pageSize
        query.pageNum = pageNum

        val poiSearch = ServerPoiSearch(this, query)
        poiSearch.bound = PoiSearch.SearchBound(
            LatLonPoint(location.latitude, location.longitude),
            1000
        )

        poiSearch.setOnPoiSearchListener(poiSearchListener)
        poiSearch.searchPOIAsyn()
    }

    /**
     * A null location or a non-zero errorCode shows the location error with a retry button.
     * Success stores the fix and searches with an empty keyword.
     */
    private fun onLocationResult(location: AMapLocation?) {
        if (location == null) {
            showLocationError()
            return
        }

        if (location.errorCode == 0) {
            lastLocation = location
            searchPoi("")
        } else {
            showLocationError()
        }

    }

    /**
     * Resets the list to its defaults and turns load-more off. It then shows a message whose
     * button runs onClearClick.
     */
    private fun showEmptyResult() {
        adapter.setDefaultLocations()
        adapter.setEnableLoadMore(false)
        emptyView.showContent(
            false,
            detail = "未搜索到位置信息,请重新加载周边位置列表",
            btn = "重新加载",
            btnClick = { onClearClick(it) },
            emptyImage = R.drawable.ic_failed
        )
    }

    private fun showLocationError() {
        emptyView.showContent(
            false,
            "无法获取位置信息",
            "可能是您禁用了定位权限,或者未打开GPS,请您打开GPS功能和数据开关并检查是否授予权限之后重新定位",
            "重新定位", { onRetryLocationClick(it) }, R.drawable.ic_failed
        )
    }

    /**
     * Without coarse location permission, this requests it with request code 2000. A grant
     * re-enters this method, and a denial shows the location error. The client and its options are
     * built only once; later calls, such as a retry, just start it again.
     */
    private fun startLocation() {
        if (EasyPermissions.hasPermissions(
                this@MapLocalActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            emptyView.reset(true)

            if (locationClient == null) {
                locationClient = AMapLocationClient(application)

                locationOption = AMapLocationClientOption()
                locationOption?.locationMode = AMapLocationMode.Hight_Accuracy

                locationOption?.isGpsFirst = false

                locationOption?.httpTimeOut = 30000

                locationOption?.interval = 2000

                locationOption?.isNeedAddress = true

                // One fix per start, so every retry has to call startLocation again.
                locationOption?.isOnceLocation = true

                locationOption?.isOnceLocationLatest = false

                // Set through a static method on the option class rather than on this option
                // instance.
                AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP)

                locationOption?.isSensorEnable = false

                locationOption?.isWifiScan = true

                locationOption?.isLocationCacheEnable = true

                locationOption?.geoLanguage = GeoLanguage.DEFAULT

                locationClient?.setLocationOption(locationOption)

                locationClient?.setLocationListener(locationListener)

                locationClient?.startLocation()
            } else {
                locationClient?.startLocation()
            }
        } else {
            EasyPermissions.requestPermissions(
                this@MapLocalActivity, "获取位置需要使用定位权限,请您授权!",
                2000, Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showLocationError()
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        startLocation()
    }

    /**
     * The client is stopped, destroyed and dropped so that nothing reuses it after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        locationOption = null
    }

    /**
     * Starts over at page 1 with the text field's keyword. The list is reset to its defaults and
     * load-more turned off before the first page is requested, so new results replace those of the
     * previous search instead of being appended.
     */
    private fun startSearch() {
        pageNum = 1
        searchKey = searchEditText.text.toString()

        adapter.setDefaultLocations()
        adapter.setEnableLoadMore(false)
        emptyView.reset(true)
        searchPoi(searchKey)
    }

    private fun onSearchClick(view: View) {
        if (lastLocation != null) {
            startSearch()
        }
    }

    private fun onClearClick(view: View) {
        emptyView.reset(true)
        searchEditText.setText("")
    }

    private fun onRetryLocationClick(view: View) {
        startLocation()
    }

    /**
     * Clearing the field reruns the search with an empty keyword, but only once a fix exists.
     */
    private fun onSearchCleared() {
        if (lastLocation != null) {
            startSearch()
        }
    }

}
