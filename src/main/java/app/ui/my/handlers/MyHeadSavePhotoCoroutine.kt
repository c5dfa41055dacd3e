/*
 * Saves the avatar shown in the imgHead view to storage. The view is rendered to a bitmap and
 * written through the activity's saveBitmap, and a long toast reports the path that call returns.
 * Any exception is printed and reported with a short failure toast.
 */
package app.ui.my.handlers

import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.my.MyHeadActivity
import common.ext.CommonUtils
import kotlinx.coroutines.CoroutineScope

class MyHeadSavePhotoCoroutine(private val activity: MyHeadActivity) {

    suspend operator fun CoroutineScope.invoke() {

        try {
            activity.showProgressDialog()

            val bitmap = CommonUtils.viewConversionBitmap(activity.findViewById<AppCompatImageView>(R.id.imgHead))
            val pathStr = activity.saveBitmap(bitmap)
            Toast.makeText(
                activity, "图片已保存至" + pathStr,
                Toast.LENGTH_LONG
            )
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show()
        } finally {
            // This runs in finally, so the progress dialog opened at the start is dismissed after
            // both success and failure.
            activity.dismissProgressDialog()
        }
    }
}
