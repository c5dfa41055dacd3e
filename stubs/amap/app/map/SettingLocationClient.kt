package app.map

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

/**
 * Stand-in for AMap's location client (AMapLocationClient needs AMap's servers and a GPS device):
 * the position is the setting supervisor.location (a Java system property, "latitude,longitude,cityCode");
 * without it every start reports a failed fix.
 */
class SettingLocationClient(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null

    /**
     * The option is ignored, so each startLocation posts exactly one fix; AMap's client follows
     * the option's interval and one-time settings.
     */
    fun setLocationOption(option: AMapLocationClientOption?) {
    }

    fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    fun startLocation() {
        val parts = System.getProperty("supervisor.location", "").split(",")
        val location = AMapLocation("lbs")
        if (parts.size == 3) {
            location.latitude = parts[0].trim().toDouble()
            location.longitude = parts[1].trim().toDouble()
            location.cityCode = parts[2].trim()
            location.errorCode = AMapLocation.LOCATION_SUCCESS
        } else {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION
        }
        handler.post { listener?.onLocationChanged(location) }
    }

    fun stopLocation() {
        handler.removeCallbacksAndMessages(null)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }
}
