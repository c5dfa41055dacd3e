/*
 * Image captcha dialog. show stores the listener and opens the dialog. onViewCreated wires the
 * image tap to refreshCode, cancel to dismissal, and submit to imageCodeSubmit, which asks
 * codeLiveModel to check the input. A success on imageCodeCheckLiveData passes the typed code to
 * the listener and closes the dialog. An error on mStart shows its message and loads a new image.
 */
package app.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.obvetro.supervisor.R
import com.obvetro.supervisor.viewmodel.CodeViewModel
import e.h.a.l.a.net.KaptchaUrlProvider

/**
 * 图片验证码：显示验证码图片(点击刷新)，输入后由服务器校验，通过后把输入交给[ImageCodeListener]
 */
class ImageCodeDialog : AppCompatDialogFragment() {

    interface ImageCodeListener {
        fun onImageCode(code: String)
    }

    /**
     * Set only by show; with none set, a passed check just closes the dialog.
     */
    private var listener: ImageCodeListener? = null

    /**
     * Scoped to this fragment; read anew on each show, so a result of an earlier show is not seen again.
     */
    val codeLiveModel: CodeViewModel
        get() = ViewModelProvider(this)[CodeViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_image_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window's own background so only the layout's shape shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        imageCodeInit()
        view.findViewById<View>(R.id.imgCode).setOnClickListener { refreshCode(this) }
        view.findViewById<View>(R.id.txtCancel).setOnClickListener { imageCodeDismiss() }
        view.findViewById<View>(R.id.txtSubmit).setOnClickListener { imageCodeSubmit() }
        // ViewModelProvider returns the fragment's one stored instance, so these observers see the
        // checks that imageCodeSubmit starts.
        val model = codeLiveModel
        // 校验通过
        model.imageCodeCheckLiveData.observe(viewLifecycleOwner) {
            // Read before dismissing, while the field still holds the text that passed.
            val code = view.findViewById<EditText>(R.id.editCode).text.toString()
            imageCodeDismiss()
            listener?.onImageCode(code)
        }
        // 校验失败：提示并换一张
        model.mStart.observe(viewLifecycleOwner) { state ->
            state.onError?.let {
                Toast.makeText(requireContext(), it.msg, Toast.LENGTH_SHORT).show()
                // A failed code needs a fresh image before the next try.
                refreshCode(this)
            }
        }
    }

    fun show(manager: FragmentManager, listener: ImageCodeListener) {
        this.listener = listener
        super.show(manager, ImageCodeDialog::class.java.simpleName)
    }

    /**
     * A second name for show with the same effect.
     */
    fun showDialog(manager: FragmentManager, listener: ImageCodeListener) = show(manager, listener)

    companion object {
        /**
         * 重新加载验证码图片，不用缓存
         */
        fun refreshCode(dialog: ImageCodeDialog) {
            val image = dialog.view?.findViewById<ImageView>(R.id.imgCode) ?: return
            // Both caches are skipped because the address stays the same while the image behind it
            // changes; a cached load would show the old image.
            Glide.with(image).load(KaptchaUrlProvider.kaptchaUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(image)
        }
    }
}
