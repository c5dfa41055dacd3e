/*
 * Shows a short toast when a share completes ("share succeeded") or fails ("share failed"). Start
 * and cancel events are received but do nothing.
 */
package app.share

import android.content.Context
import android.widget.Toast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareResultListener(private val context: Context) : UMShareListener {
    /**
     * Nothing happens when sharing begins, and a cancelled share also shows no toast.
     */
    override fun onStart(media: SHARE_MEDIA?) {

    }

    override fun onResult(media: SHARE_MEDIA?) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show()
    }

    override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
    }

    override fun onCancel(media: SHARE_MEDIA?) {

    }
}
