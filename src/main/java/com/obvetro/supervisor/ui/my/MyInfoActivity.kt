/*
 * Shows the logged-in user's name, phone and avatar from AccountCache, and opens a separate edit
 * screen when each one is tapped. The fields are filled in onResume, so changes made on those
 * screens appear on return, while the click handlers are set once in initView.
 */
package com.obvetro.supervisor.ui.my

import android.widget.TextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import com.makeramen.roundedimageview.RoundedImageView
import app.cache.AccountCache
import common.ext.loadImage
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyInfoActivity : BaseToolBarActivity() {


    override fun onResume() {
        super.onResume()
        // When no user is cached, the views keep whatever they showed before.
        AccountCache.getLoginUser()?.let {
            findViewById<TextView>(R.id.txtName).text = it.name
            findViewById<TextView>(R.id.txtPhone).text = it.mobile
            findViewById<RoundedImageView>(R.id.rivHead).loadImage(it.headImgUrl)
        }
    }

    override fun initView() {
        super.initView()
        // Click handlers run as coroutines, with the default coroutine context
        findViewById<RoundedImageView>(R.id.rivHead).onClick {
            startActivity<MyHeadActivity>()
        }
        findViewById<TextView>(R.id.txtName).onClick {
            startActivity<EditNameActivity>()
        }
        findViewById<TextView>(R.id.txtPhone).onClick {
            startActivity<EditPhoneActivity>()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_info

    override fun getToolbarTitle(): String? = "我的信息"
}
