/*
 * The My tab: shows the current user's head, name, phone and project count, and opens the profile,
 * project, message and setting screens. The user is shown from two sources: the view model's
 * loaded info once the views are set up, and the cached login user on every resume. showUser
 * ignores calls that arrive before the view exists or without a user.
 */
package com.obvetro.supervisor.ui.my

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.base.fragment.BaseViewModelFragment
import app.cache.AccountCache
import app.ui.ActivityConsumer
import com.makeramen.roundedimageview.RoundedImageView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MyInfo
import com.obvetro.supervisor.ui.common.MessageListActivity
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.viewmodel.MyInfoViewModel
import common.ext.loadImage
import lib.statusbar.util.StatusBarUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 我的：当前用户(头像、姓名、手机号、项目数)，以及我的信息、我的项目、消息、设置的入口
 */
class MyFragment : BaseViewModelFragment<MyInfoViewModel>(), ActivityConsumer {

    override fun getLayoutId() = R.layout.fragment_my

    override fun providerVMClass() = MyInfoViewModel::class.java

    override fun initViews(view: View) {
        // Handlers use the anko coroutine onClick; each one only opens a screen.
        view.findViewById<View>(R.id.rlHead).onClick { requireContext().startActivity<MyInfoActivity>() }
        // The project list opens through its own start function rather than a plain startActivity.
        view.findViewById<View>(R.id.rlProject).onClick { MyProjectActivity.start(requireContext()) }
        view.findViewById<View>(R.id.rlMsg).onClick { requireContext().startActivity<MessageListActivity>() }
        view.findViewById<View>(R.id.rlSetting).onClick { requireContext().startActivity<SettingActivity>() }
    }

    override fun finishViewSetup() {
        // The view model caches the fetched user, so the screens opened from here read it too.
        mViewModel.myInfo.observe(viewLifecycleOwner) { showUser(it) }
        // Observed before the load starts, so the first result is not missed.
        mViewModel.loadInfo()
    }

    /**
     * The screens opened from here change the cached user (name, phone, head), so it is read again
     * on every return.
     */
    override fun onResume() {
        super.onResume()
        showUser(AccountCache.getLoginUser())
    }

    private fun showUser(info: MyInfo?) {
        // onResume can run after the view is destroyed or before it exists; nothing is drawn then.
        val view = view ?: return
        info ?: return
        view.findViewById<TextView>(R.id.txtName).text = info.name
        view.findViewById<TextView>(R.id.txtPhone).text = info.mobile
        // The count is formatted into the my_project_size string.
        view.findViewById<TextView>(R.id.txtProjectSize).text = getString(R.string.my_project_size, info.projectSize)
        view.findViewById<RoundedImageView>(R.id.rivHead).loadImage(info.headImgUrl, iconRes = R.drawable.ic_head_default)
    }

    override fun accept(activity: Activity) {
        // Only the status bar is set here; the user data is refreshed by onResume.
        StatusBarUtils.setStatusBar(activity)
    }
}
