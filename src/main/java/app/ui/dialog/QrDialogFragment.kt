/*
 * Shows a dialog that cannot be cancelled, with an optional title, tips, a QR image and a caption.
 * Callers fill the public fields through the setters or the block given to show. That block runs
 * before the fragment is shown, so onViewCreated sees the values. Saving draws the content view to
 * a bitmap, writes it as a jpg, adds it to the gallery, hands the path to the save callback and
 * dismisses. Every dismiss call then passes an empty string to the dismiss callback.
 */
package app.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.drawToBitmap
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.AppContextWrapper
import app.storage.AppDirectories
import common.ext.CommonUtils
import com.obvetro.supervisor.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.File
import java.util.UUID

class QrDialogFragment : DialogFragment() {
    /**
     * These four fields are read only once, in onViewCreated, so changing them after the view
     * exists does not update the screen.
     */
    var title: String = ""
    var tips: String = ""
    var qrContent: String = ""
    var qrTitle: String = ""
    /**
     * While this stays null, onViewCreated hides the save button.
     */
    private var saveCallback: ((String)-> Unit)? = null
    private var dismissCallback: ((String)-> Unit)? = null

    /**
     * The JvmName keeps this function from clashing with the setter Kotlin generates for the title
     * property; the other three annotated setters work the same way.
     */
    @JvmName("title")
    fun setTitle(text: String) {
        this.title = text
    }
    @JvmName("tips")
    fun setTips(text: String) {
        this.tips = text
    }
    @JvmName("qrContent")
    fun setQrContent(text: String) {
        this.qrContent = text
    }
    @JvmName("qrTitle")
    fun setQrTitle(text: String) {
        this.qrTitle = text
    }

    // the setters under the names the device screen uses
    fun setTitleText(text: String) = setTitle(text)
    /**
     * Content text goes to tips, the URL to qrContent and the device info to the caption under the
     * QR image.
     */
    fun setContentText(text: String) = setTips(text)
    fun setQrUrl(text: String) = setQrContent(text)
    fun setDeviceInfo(text: String) = setQrTitle(text)
    fun setOnCloseListener(listener: (String) -> Unit) = setOnDismissListener(listener)
    fun setOnSaveListener(listener: (String) -> Unit) = setOnSaveQrImageListener(listener)

    /**
     * These properties read and write the same private fields as the setOn… functions, so
     * whichever writes last wins.
     */
    var onSaveQrImageListener: ((String) -> Unit)?
        get() = saveCallback
        set(value) { saveCallback = value }
    var onDismissListener: ((String) -> Unit)?
        get() = dismissCallback
        set(value) { dismissCallback = value }

    override fun dismiss() {
        super.dismiss()
        // This runs after the dialog is closed, both from the close icon and after a save.
        dismissCallback?.invoke("")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_dialog_qr, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches are ignored, so the dialog closes only through
        // imgCancel or a finished save.
        isCancelable = false
        view.findViewById<TextView>(R.id.txtTitle).text = title
        // A blank string hides the view; for example, "  " hides the title.
        CommonUtils.setVisible(view.findViewById(R.id.txtTitle), title.isNotBlank())
        view.findViewById<TextView>(R.id.txtTips).text = tips
        CommonUtils.setVisible(view.findViewById(R.id.txtTips), tips.isNotBlank())
        view.findViewById<TextView>(R.id.txtQrTitle).text = qrTitle
        CommonUtils.setVisible(view.findViewById(R.id.txtQrTitle), qrTitle.isNotBlank())
        view.findViewById<View>(R.id.imgCancel).onClick {
            dismiss()
        }
        CommonUtils.loadImage(view.findViewById(R.id.imgQr), qrContent)
        CommonUtils.setVisible(view.findViewById(R.id.txtSave), saveCallback != null)
        view.findViewById<View>(R.id.txtSave).onClick {
            saveQrImage()
        }
    }
    // 保存二维码图片到相冊
    private fun saveQrImage() {
        try {
            // Disabling the button first stops a second tap from starting another save while this
            // one runs.
            view!!.findViewById<AppCompatTextView>(R.id.txtSave).isEnabled = false
            view!!.findViewById<AppCompatTextView>(R.id.txtSave).text = ""
            view!!.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            // Only the content container is drawn, so the title and caption inside it end up in
            // the saved image.
            val bitmap = view!!.findViewById<View>(R.id.content).drawToBitmap()
            // A random name means repeated saves never overwrite an earlier file.
            val name = java.util.UUID.randomUUID().toString()+".jpg"
            val saveDir = AppDirectories.rootDir
            val path: String = CommonUtils.saveIamge(saveDir, name, bitmap)
            context?.let {ctx->
                try {
                    val file = File(path)
                    MediaStore.Images.Media.insertImage(
                        ctx.contentResolver, path, file.name, null
                    )
                    AppContextWrapper.context.sendBroadcast(
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath))
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The callback runs before dismiss, which then also fires the dismiss callback.
            saveCallback?.invoke(path)
            dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            view!!.findViewById<AppCompatTextView>(R.id.txtSave).isEnabled = true
            view!!.findViewById<AppCompatTextView>(R.id.txtSave).text = "保存到相册"
            view!!.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        }
    }
    @JvmName("onDismiss")
    fun setOnDismissListener(listener:(String)->Unit) {
        dismissCallback = listener
    }
    @JvmName("onSaveQrImage")
    fun setOnSaveQrImageListener(listener:(String)->Unit) {
        saveCallback = listener
    }

    fun show(manager: FragmentManager, tag: String?, func: QrDialogFragment.()-> Unit) {
        // The block runs on this instance before showing, so the values it sets are ready when the
        // view is created.
        func()
        super.show(manager,tag)
    }

    fun showWithConfig(manager: FragmentManager, tag: String?, func: QrDialogFragment.()-> Unit) = show(manager, tag, func)
}
