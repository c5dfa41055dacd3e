/*
 * Runs a two-step join flow in one fragment container. The first step is an input fragment that
 * takes a project number; the second is a result fragment that shows the found project or an
 * error. Searches and join requests go to the view model, and its observed LiveData decides which
 * fragment is shown and when the confirmation dialog opens. A project passed in the intent skips
 * the search and opens straight on the result screen. The project field holds whatever was last
 * found or passed in, and joinProject sends its id.
 */
package com.obvetro.supervisor.ui.join

import android.content.Context
import android.util.Log
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.base.ActivityStack
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.ProjectSearchResult
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import app.ui.join.JoinInputFragment
import app.ui.join.JoinProjectInterf
import app.ui.join.JoinResultFragment
import app.common.util.BooleanFlagBase
import app.common.util.Otherwise
import app.common.util.ValueHolder
import com.obvetro.supervisor.viewmodel.SearchProjectByNumberViewModel
import kotlin.reflect.jvm.jvmName
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 通过输入项目编号加入
 */
class JoinProjectByInputActivity :
    BaseToolBarViewModelActivity<SearchProjectByNumberViewModel>(),
    JoinProjectInterf {
    /**
     * 默认的项目
     */
    private var defaultProject: ProjectSearchResult? = null

    /**
     * Set by a successful search or copied from defaultProject in initView; joinProject does
     * nothing while it is null.
     */
    private var project: ProjectSearchResult? = null

    companion object {

        /**
         * 启动
         */
        fun start(context: Context, project: ProjectSearchResult) {
            // initData reads this extra back under the same "PROJECT_DATA" key, so the two keys
            // must stay equal or the default project is silently lost.
            context.startActivity<JoinProjectByInputActivity>("PROJECT_DATA" to project)
        }
    }

    /**
     * 加入项目
     */
    override fun joinProject() {
        project?.let {
            mViewModel.joinProjectApply(it.projectId)
        }
    }

    /**
     * 结束加入，回到主页
     */
    override fun finishJoin() {
        // Besides finishing itself, the flow closes JoinTypeActivity from the stack so Back from
        // MainActivity cannot return into the join screens.
        startActivity<MainActivity>()
        finish()
        ActivityStack.getInstance().finishActivity(JoinTypeActivity::class.java)
    }

    private val commonDialog by lazy { CommonDialogFragment() }


    /**
     * 点击查询
     */
    override fun searchProject(projectNumber: String) {
        mViewModel.searchProjectByNumber(projectNumber)
    }

    /**
     * 重置状态
     */
    override fun reset() {
        // The result fragment is cleared before the input fragment replaces it, so a reused
        // instance does not show the previous search.
        resultFragment.reset()
        showFragment(inputFragment)
    }


    override fun providerVMClass(): Class<SearchProjectByNumberViewModel>? {
        return SearchProjectByNumberViewModel::class.java
    }

    override fun initData() {
        super.initData()
        defaultProject = intent?.getSerializableExtra("PROJECT_DATA") as? ProjectSearchResult

        mViewModel.apply {
            // Every emission shows the result fragment first. A null value means no project was
            // found and shows the error. Otherwise the value is stored so a later joinProject call
            // can send its projectId.
            mProjectDetail.observe(this@JoinProjectByInputActivity) {
                showFragment(resultFragment)
                if (it == null) {
                    resultFragment.showError()
                } else {
                    this@JoinProjectByInputActivity.project = it
                    resultFragment.showSuccess(it.projectName)
                }
            }
            // Any emitted join result opens the dialog, whatever its value; only the positive
            // button is set, and it ends the flow through finishJoin.
            mJoinProjectResult.observe(this@JoinProjectByInputActivity) {
                commonDialog.show(supportFragmentManager) {
                    setContent("申请成功，请等待管理员审核")
                    setNegativeButton(null, null)
                    setPositiveButton {
                        finishJoin()
                    }
                }
            }
        }
    }

    override fun onViewModelError(
        tag: String,
        code: Int,
        msg: String
    ) {
        // Errors tagged "TAG_SEARCH" are handled here by showing the result fragment's error
        // state. Any other tag yields Otherwise and goes to the base handler. A third
        // BooleanFlagBase subtype would throw.
        val flag: BooleanFlagBase<Unit> = if (tag == "TAG_SEARCH") {
            showFragment(resultFragment)
            resultFragment.showError()
            ValueHolder(Unit)
        } else {
            Otherwise
        }
        when (flag) {
            is Otherwise -> super.onViewModelError(tag, code, msg)
            is ValueHolder -> flag.data
            else -> throw IllegalAccessException()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_join_project_by_input
    }


    override fun initView() {
        super.initView()
        val imgBack = findViewById<ImageButton>(R.id.imgBack)
        imgBack.onClick {
            finish()
        }
        // initView reads defaultProject set in initData, so it depends on initData having run
        // first.
        if (null == defaultProject) {
            showFragment(inputFragment)
        } else {
            Log.e(JoinProjectByInputActivity::class.java.simpleName, "ProjectDetail = ${defaultProject}")
            // The passed-in project is treated like a search hit, so joinProject works without a
            // search; a null name shows as an empty string.
            project = defaultProject
            resultFragment.setDefaultProject(project?.projectName ?: "")
            showFragment(resultFragment)
        }
    }

    /**
     * The lazily created fragments are reused, so switching screens keeps their instances. The
     * switch is done at once, so the result fragment's views exist for the showSuccess/showError
     * call that follows it.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment::class.jvmName)
            .commitNow()
    }

    /**
     * 输入编号fragment
     */
    private val inputFragment: JoinInputFragment by lazy { JoinInputFragment() }

    /**
     * 查询结果fragment
     */
    private val resultFragment: JoinResultFragment by lazy { JoinResultFragment() }


}
