/*
 * Creates a ViewModel of the class from providerVMClass in onCreate, ties it to the fragment
 * lifecycle, and routes each ViewModelState from its mStart LiveData to handleViewState. That
 * method dispatches to overridable progress, error and login hooks. A null class skips all of
 * this.
 */
package app.base.fragment

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.ActivityStack
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.entity.ViewModelState
import com.obvetro.supervisor.ui.user.LoginActivity
import org.jetbrains.anko.internals.AnkoInternals

abstract class BaseViewModelFragment<VM : BaseViewModel> : BaseFragment() {

    /**
     * Set only when providerVMClass returns non-null; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mViewModel: VM

    /** [mViewModel] under the name list screens use. */
    protected val viewModel: VM get() = mViewModel

    /**
     * Opens LoginActivity unless ActivityStack already holds one, so repeated logout states don't
     * stack login screens.
     */
    open fun onLoginOut() {
        if (ActivityStack.getInstance().findActivity(LoginActivity::class.java) == null) {
            AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, arrayOf())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        providerVMClass()?.let {
            mViewModel = ViewModelProvider(this).get(it)
            mViewModel.let(lifecycle::addObserver)
            mViewModel.mStart.observe(this, Observer<ViewModelState> { state ->
                handleViewState(state)
            })
        }
    }

    override fun onDestroy() {
        // The isInitialized check avoids throwing when no ViewModel was created.
        if (this::mViewModel.isInitialized) lifecycle.removeObserver(mViewModel)
        super.onDestroy()
    }

    /**
     * Each non-null part of a state is handled in turn, so one state can trigger several hooks.
     */
    private fun handleViewState(state: ViewModelState) {
        state.onStart?.let {
            // 显示进度框
            showProgressDialog(it.tag)
        }

        state.onFinish?.let {
            // 关闭进度框
            dismissProgressDialog(it.tag)
        }

        state.onError?.let {
            onViewModelError(it.tag, it.code, it.msg)
        }

        // 退出登陆事件
        state.onLoginOut?.let {
            // 跳转登陆界面
            onLoginOut()
        }
    }

    abstract fun providerVMClass(): Class<VM>?

    open fun showProgressDialog(tag: String) {

    }

    open fun dismissProgressDialog(tag: String) {

    }

    /**
     * Default handling shows msg as a short toast; tag and code are ignored.
     */
    open fun onViewModelError(tag: String, code: Int, msg: String) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).apply { show() }
    }
}
