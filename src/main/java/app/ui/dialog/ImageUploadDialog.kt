/*
 * Image upload dialog. show stores the file path, onCreateDialog previews the file, and the upload
 * button sends it through the activity's UploadViewModel. A non-blank address goes to the host
 * activity if it implements OnImageUploaded.
 */
package app.ui.dialog

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.supervisor.task.UploadFile
import com.obvetro.supervisor.viewmodel.UploadViewModel
import kotlinx.coroutines.launch

/**
 * 上传一张(已压缩的)图片：预览，确认后传到文件服务器，地址交给打开它的页面([OnImageUploaded])
 */
class ImageUploadDialog : AppCompatDialogFragment() {

    /** 打开上传框的页面：收到上传好的图片地址 */
    fun interface OnImageUploaded {
        fun onImageUploaded(url: String)
    }

    /**
     * Held only in this field. BitmapFactory.decodeFile gives null for an unreadable path, and the
     * preview then stays empty.
     */
    private var path = ""

    /**
     * The JVM name keeps this from clashing with DialogFragment.show(FragmentManager, String);
     * Java callers use showImage.
     */
    @JvmName("showImage")
    fun show(manager: FragmentManager, path: String) {
        this.path = path
        super.show(manager, ImageUploadDialog::class.java.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val image = ImageView(requireContext()).apply {
            adjustViewBounds = true
            setImageBitmap(BitmapFactory.decodeFile(path))
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("上传图片")
            .setView(image)
            .setNegativeButton("取消", null)
            .setPositiveButton("上传") { _, _ -> upload() }
            .create()
    }

    // Runs in the activity's scope: the dialog is gone once the button is tapped
    private fun upload() {
        val activity = requireActivity()
        // Scoped to the activity so it outlives the dismissed dialog.
        val viewModel = ViewModelProvider(activity).get(UploadViewModel::class.java)
        activity.lifecycleScope.launch {
            val url = viewModel.suspendUploadFile(UploadFile(path, "IMAGE"))
            // A blank address counts as a failed upload.
            Toast.makeText(activity, if (url.isBlank()) "上传失败" else "上传成功", Toast.LENGTH_SHORT).show()
            // A host that does not implement OnImageUploaded only gets the toast.
            if (url.isNotBlank()) (activity as? OnImageUploaded)?.onImageUploaded(url)
        }
    }
}
