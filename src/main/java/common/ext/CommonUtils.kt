/*
 * One-line forwards to this package's extension functions and the app's visible(), plus list and
 * phone checks and a writer that turns a bitmap into a JPEG file.
 */
package common.ext

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.drawToBitmap
import com.obvetro.supervisor.ext.visible
import java.io.File
import java.io.FileOutputStream

/**
 * 工具方法的静态调用形式(Java风格的调用方使用)
 */
object CommonUtils {

    /**
     * Eleven digits, starting with 1 and then 3 to 9; the anchors make the whole trimmed string
     * match, so a padded number passes but extra characters fail.
     */
    private val PHONE_REGEX = Regex("^1[3-9]\\d{9}$")

    fun loadImage(imageView: ImageView, url: String?) = imageView.loadImage(url)

    fun loadVideoCover(imageView: ImageView, url: String?) = imageView.loadVideoCover(url)

    fun orDefault(value: String?, default: String = PLACEHOLDER) = value.orDefault(default)

    fun orPlaceholder(value: String?) = value.orDefault()

    fun setVisible(view: View, visible: Boolean) = view.visible(visible)

    fun dp2px(context: Context, dp: Int) = context.dp2px(dp)

    fun isEmpty(editText: EditText?) = editText.isEmptyText()

    /**
     * 集合不为null且有元素
     */
    fun hasItems(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    /**
     * 是否是大陆手机号
     */
    fun isPhoneNumber(phone: String?): Boolean = phone != null && PHONE_REGEX.matches(phone.trim())

    /**
     * 把已布局的View画成Bitmap
     */
    fun viewConversionBitmap(view: View): Bitmap = view.drawToBitmap()

    /**
     * 保存图片(jpg)到目录
     * @return 文件路径，失败返回""
     */
    fun saveIamge(dir: String, name: String, bitmap: Bitmap?): String {
        // A null bitmap writes nothing and gives the same empty-string result as a failure.
        if (bitmap == null) return ""
        return try {
            val folder = File(dir)
            // mkdirs also creates missing parents; if the folder still can't be made, opening the
            // stream throws and the catch returns "".
            if (!folder.exists()) folder.mkdirs()
            val file = File(folder, name)
            // JPEG at quality 100; use closes the stream even if compress throws, and an existing
            // file with the same name is overwritten.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
