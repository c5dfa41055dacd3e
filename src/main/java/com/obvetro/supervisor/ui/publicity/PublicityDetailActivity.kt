/*
 * Shows one publicity project's details, starting from the uuid passed in the intent by start().
 * initData asks the view model for the detail, and each value posted to detailLiveData fills the
 * page through setViewData, which hides any section whose text is blank. While the scroll view
 * moves, the custom toolbar fades from transparent to opaque white and switches the title and back
 * icon from white to dark. Progress photos arrive as a JSON string of URLs, which Moshi parses
 * into the banner. Tapping the logo or a banner page opens PhotoDetailActivity, and tapping the
 * video hands it to another app.
 */
package com.obvetro.supervisor.ui.publicity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import cn.bingoogolapple.bgabanner.BGABanner
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.PublicityDetailBean
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import com.obvetro.supervisor.viewmodel.PublicityViewModel
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.internals.AnkoInternals
import android.view.View
import app.util.MoShiUtils
import app.util.getMoShiAdapter
import lib.util.AppUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.obvetro.supervisor.ext.visible
import common.ext.CommonUtils
import common.ext.loadImage
import common.ext.loadVideoCover
import lib.statusbar.util.StatusBarUtils

class PublicityDetailActivity : BaseToolBarViewModelActivity<PublicityViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_publicity_detail
    }

    /**
     * toolbar背景alpha值
     */
    private fun setViewBackgroundAlpha(alpha: Int) {
        findViewById<RelativeLayout>(R.id.rlToolBar).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
    }

    private fun iconColorFilter(color: Int) {
        val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        findViewById<AppCompatImageButton>(R.id.imgBack).colorFilter = colorFilter
    }

    /**
     * scroll渐变
     */
    private fun setScrollByToolBarAlpha(scrollY: Int) {
        // H is 230dp in pixels, but the 50 thresholds below are raw pixels. At density 2, H is
        // 460, so scrollY 255 gives (205 * 255) / 410 = 127 by integer division.
        val H = CommonUtils.dp2px(this, 280) - CommonUtils.dp2px(this, 50)
        // Alpha is 0 up to 50px, 255 past H, and linear in between. At scrollY equal to H the
        // formula also gives exactly 255, so there is no jump.
        val alpha = if (scrollY <= 50) {
            0
        } else if (scrollY > H) {
            255
        } else {
            (scrollY - 50) * 255 / (H - 50)
        }
        // Alpha values between 1 and 80 switch the title and back icon to white over a background
        // of that alpha.
        if (alpha <= 0//非常透明
        ) {
            setViewBackgroundAlpha(0)
        } else if (alpha <= 80)/*一般透明*/ {
            setViewBackgroundAlpha(alpha)
            findViewById<AppCompatTextView>(R.id.txtTitle).setTextColor(Color.argb(255, 255, 255, 255))
            iconColorFilter(Color.parseColor("#FFFFFF"))
        } else if (alpha >= 255)/*完全不透明*/ {
            setViewBackgroundAlpha(255)
            findViewById<AppCompatTextView>(R.id.txtTitle).setTextColor(Color.argb(255, 0, 0, 0))
            iconColorFilter(Color.parseColor("#333333"))
        } else/*一般不透明*/ {
            setViewBackgroundAlpha(alpha)
            findViewById<AppCompatTextView>(R.id.txtTitle).setTextColor(Color.argb(alpha, 0, 0, 0))
            iconColorFilter(Color.parseColor("#333333"))
        }
    }

    override fun initData() {
        super.initData()

        // A missing extra becomes an empty string, which skips the request, but the observer below
        // is still registered.
        val uuid = intent?.getStringExtra("PUBLICITY_UUID")
            ?: ""

        if (uuid.isNotBlank()) {
            mViewModel.getDetail(uuid)
        }

        // LiveData hands its latest value to an observer that starts observing late. A result
        // posted by getDetail before this line still reaches setViewData.
        mViewModel.detailLiveData.observe(this, { setViewData(it) })
    }

    /**
     * Left empty; the status bar is set up in initView against this page's own toolbar.
     */
    override fun setStatusBar() {}

    override fun initView() {
        super.initView()

        // Color 0 is fully transparent, so the header image shows under the status bar.
        StatusBarUtils.setStatusBarColor(this, 0, findViewById<Toolbar>(R.id.toolBar))

        // Starts transparent, matching a scroll position of 0.
        setViewBackgroundAlpha(0)
        // The page's own toolbar is not the base one, so its back button is wired here.
        findViewById<AppCompatImageButton>(R.id.imgBack).setOnClickListener { finish() }

        val scrollView = this.findViewById<ScrollView>(R.id.nestedScrollView)
        // Only the new vertical offset is used; the other offsets are ignored.
        val onChange = View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            setScrollByToolBarAlpha(scrollY)
        }
        scrollView.setOnScrollChangeListener(onChange)
    }

    private fun setViewData(data: PublicityDetailBean) {
        // A null logo becomes empty, which hides the image. The click still opens a one-item list
        // at index 0.
        val logoUrl = data.getLogoUrl() ?: ""

        findViewById<RoundedImageView>(R.id.imgLogo).visible(logoUrl.isNotBlank())  //logo
        findViewById<RoundedImageView>(R.id.imgLogo).loadImage(data.getLogoUrl())
        findViewById<RoundedImageView>(R.id.imgLogo).onClick {
            PhotoDetailActivity.start(this@PublicityDetailActivity, arrayListOf(logoUrl), 0)
        }

        // Each section is shown only when its text is non-blank.
        findViewById<LinearLayout>(R.id.lyInfo).visible(
            (data.getSurvey() ?: "").isNotBlank()
        ) //项目简介
        findViewById<TextView>(R.id.txtIntro).text = data.getSurvey() ?: ""
        findViewById<TextView>(R.id.txtCustody).text = data.getCustody() ?: ""//参建情况

        findViewById<LinearLayout>(R.id.lyProject).visible(
            (data.getCustody() ?: "").isNotBlank()
        )

        val videoUrl = data.getVideoUrl() ?: ""

        // The cover is loaded even for a blank URL, but the click is attached only when there is a
        // URL.
        findViewById<RoundedImageView>(R.id.imgVideo).loadVideoCover(videoUrl)
        findViewById<LinearLayout>(R.id.lyVideo).visible(videoUrl.isNotBlank())
        if (videoUrl.isNotBlank()) {
            findViewById<RoundedImageView>(R.id.imgVideo).onClick {
                startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoUrl), "video/*"))
            }
        }
        // A parse failure is only printed. lyImage may already be visible with no banner data.
        try {
            //进展照片
            val photos = data.getProgressPics() ?: ""

            findViewById<LinearLayout>(R.id.lyImage).visible(
                photos.isNotBlank()
            )

            if (photos.isNotBlank()) {
                // Builds the MutableList<String> type for Moshi. For example, ["a.jpg","b.jpg"]
                // gives two banner pages, and a JSON null becomes an empty list.
                val photoUrls =
                    MoShiUtils.instance.getMoShiBuilder().getMoShiAdapter(
                        AppUtils.getParameterizedType(
                            MutableList::class.java, String::class.java
                        )
                    ).fromJson(photos) as MutableList<String>?

                initBanner(photoUrls ?: arrayListOf())
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initBanner(data: MutableList<String>) {
        // Position is the tapped page's index into the same list that is passed to the viewer.
        findViewById<BGABanner>(R.id.bannerView).setDelegate { _, _, _, position ->
            PhotoDetailActivity.start(this, data as ArrayList<String>, position)
        }
        //加载图片数据的回调
        findViewById<BGABanner>(R.id.bannerView).setAdapter(BannerAdapter())
        // Each URL gets its own view inflated from item_image, which BannerAdapter then fills.
        findViewById<BGABanner>(R.id.bannerView).setData(R.layout.item_image, data, null)
    }

    override fun getToolbarTitle(): String {
        return "工程项目公示"
    }

    override fun providerVMClass(): Class<PublicityViewModel> {
        return PublicityViewModel::class.java
    }

    class BannerAdapter : BGABanner.Adapter<RoundedImageView, String> {
        override fun fillBannerItem(banner: BGABanner?, view: RoundedImageView?, model: String?, position: Int) {
            // A null model is loaded as an empty URL.
            view?.loadImage(model ?: "", 15)
        }
    }

    companion object {
        /**
         * The extra key must match the one initData reads.
         */
        fun start(context: Context, publicityUuid: String) {
            AnkoInternals.internalStartActivity(context, PublicityDetailActivity::class.java, arrayOf("PUBLICITY_UUID" to publicityUuid))
        }
    }
}
