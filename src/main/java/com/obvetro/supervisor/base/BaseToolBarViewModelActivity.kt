/*
 * Extends the toolbar base with a ViewModel. initData creates the ViewModel from providerVMClass
 * and observes its mStart state. Each ViewModelState's non-null fields are then routed to the
 * progress dialog, an error toast or a login redirect. onDestroy removes the ViewModel as a
 * lifecycle observer, but only if it was created.
 */
package com.obvetro.supervisor.base

import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.ViewModelProvider
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.ViewModelState
import com.obvetro.supervisor.ui.user.LoginActivity
import app.base.ActivityStack
import app.base.fragment.LifecycleObserverBinding
import org.jetbrains.anko.internals.AnkoInternals

abstract class BaseToolBarViewModelActivity<VM : BaseViewModel> : BaseToolBarActivity() {

    companion object {
        /**
         * Each field is checked on its own, so one state can trigger several actions, always in
         * the order start, finish, error, logout.
         */
        private fun onViewModelStateChanged(
            activity: BaseToolBarViewModelActivity<*>,
            state: ViewModelState
        ) {
            state.onStart?.let { onStart ->
                activity.showProgressDialog(onStart.tag)
            }
            state.onFinish?.let { onFinish ->
                activity.dismissProgressDialog(onFinish.tag)
            }
            state.onError?.let { onError ->
                activity.onViewModelError(onError.tag, onError.code, onError.msg)
            }
            state.onLoginOut?.let {
                activity.onLoginOut()
            }
        }
    }

    /**
     * Distinct JVM getter names keep these property getters from clashing with the explicit
     * getMViewModel and getViewModel functions.
     */
    @get:JvmName("mViewModel")
    lateinit var mViewModel: VM

    /** [mViewModel] under the other names screens use. */
    @get:JvmName("viewModelProperty")
    val viewModel: VM get() = mViewModel

    fun getMViewModel(): VM = mViewModel

    fun getViewModel(): VM = mViewModel

    /**
     * Returning null skips ViewModel setup, and reading mViewModel afterwards throws because the
     * lateinit property is still unset.
     */
    abstract fun providerVMClass(): Class<VM>?

    private val mDialog: AppCompatDialog by lazy {
        // The dialog is created lazily on first use and cannot be dismissed with the back key.
        AppCompatDialog(this, R.style.Theme_AppCompat_DayNight_Dialog).apply {
            setCancelable(false)
            setContentView(R.layout.dialog_base_loading)
        }
    }

    /**
     * Overriding this does not change showProgressDialog or dismissProgressDialog, which use
     * mDialog directly.
     */
    open fun getLoadDialog(): AppCompatDialog {
        return mDialog
    }

    @get:JvmName("loadDialogProperty")
    val loadDialog: AppCompatDialog get() = getLoadDialog()

    override fun initData() {
        providerVMClass()?.let {
            // Scoped to this activity, so the same ViewModel instance survives configuration
            // changes.
            mViewModel = ViewModelProvider(this).get(it)
            mViewModel.let { LifecycleObserverBinding(lifecycle)(it) }
            // Observed with the activity as owner, so states are delivered only while it is at
            // least started.
            mViewModel.mStart.observe(this) {
                onViewModelStateChanged(this, it)
            }
        }
    }

    override fun onDestroy() {
        // The guard is needed because providerVMClass may return null and leave mViewModel unset.
        if (this::mViewModel.isInitialized) lifecycle.removeObserver(mViewModel)
        super.onDestroy()
    }

    open fun onLoginOut() {
        // This avoids opening a second login screen when one is already on the activity stack.
        if (ActivityStack.getInstance().findActivity(LoginActivity::class.java) == null) {
            AnkoInternals.internalStartActivity(this, LoginActivity::class.java, emptyArray())
        }
    }

    open fun showProgressDialog(tag: String = "") {
        mDialog.show()
    }

    open fun dismissProgressDialog(tag: String = "") {
        mDialog.dismiss()
    }

    open fun onViewModelError(tag: String, code: Int, msg: String) {
        // Only the message is shown, and tag and code are ignored by default.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }


}
