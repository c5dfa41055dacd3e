/*
 * Shows the user's projects from MyProjectViewModel and lets them search, exit, join or pick one.
 * initData reads the intent extras, falling back to the selected project saved in the
 * "CheckProject" preferences. It then registers observers for the list, find, join and exit
 * results and loads the full list. A row tap either opens a caller-given activity or reports the
 * choice and finishes: the choice is saved through ProjectCache or posted as OnSelectProject.
 * Progress and error callbacks are routed by tag to the empty view, to the join dialog or to the
 * base class.
 */
package com.obvetro.supervisor.ui.project

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.AppContextWrapper
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import app.cache.ProjectCache
import com.obvetro.supervisor.event.CheckProjectChangedEvent
import app.event.OnSelectProject
import app.util.MoShiUtils
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.adapter.MyProjectAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.join.JoinTypeActivity
import app.ui.followproject.JoinProjectDialogFragment
import app.common.util.PermissionUtils
import com.obvetro.supervisor.viewmodel.MyProjectViewModel
import com.obvetro.supervisor.widget.EmptyView
import com.obvetro.supervisor.widget.SearchEditText
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MyProjectActivity : BaseToolBarViewModelActivity<MyProjectViewModel>(),
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Lazy, so one dialog instance is shared by the empty-view button, the find observer and the
     * progress and error hooks, and they all update the same fragment.
     */
    private val joinDialog: JoinProjectDialogFragment by lazy { JoinProjectDialogFragment() }

    /**
     * Set in initView; the projectList observer calls setNewData on it, so a list delivered before
     * initView runs would hit an uninitialized lateinit.
     */
    lateinit var adapter: MyProjectAdapter

    /**
     * When non-null, a row tap launches this class instead of returning a selection.
     */
    var mActionClass: Class<Activity>? = null

    /**
     * Uuid of the project to mark as selected; stays empty when neither the intent nor the saved
     * preference supplies one.
     */
    var mCheckProjectUuid: String = ""
    /**
     * With isBackData, a row tap ends this screen with the chosen project; isSaveData then decides
     * whether the choice is saved and broadcast as CheckProjectChangedEvent or posted as
     * OnSelectProject.
     */
    var isBackData:Boolean = false
    var isSaveData:Boolean = false
    /**
     * projectId of the last project found by the join search.
     */
    var mSearchProjectNumber: String = ""

    companion object {
        /**
         * The extra keys must match those read in initData; note that isSaveData travels under
         * "IS_SAVE_CHECK".
         */
        fun start(context: Context, checkProjectUuid: String = "", isBackData:Boolean = false,isSaveData:Boolean = false) {
            context.startActivity<MyProjectActivity>(
                    "CHECK_PROJECT_UUID" to checkProjectUuid
                    ,"IS_BACK_DATA" to isBackData
                    ,"IS_SAVE_CHECK" to isSaveData
            )
        }

        /**
         * A row tap opens [action] with the project's uuid and name (the "ACTION" extra read in
         * initData); this screen stays open.
         */
        fun start(context: Context, action: Class<out Activity>) {
            context.startActivity<MyProjectActivity>("ACTION" to action)
        }

        /** The view model, for the join dialog. */
        fun viewModelOf(activity: MyProjectActivity) = activity.mViewModel
    }

    /** The join dialog's listener: the dialog reaches this screen through it. */
    class JoinDialogHandler(val activity: MyProjectActivity) : JoinProjectDialogFragment.JoinDialogListener

    override fun getLayoutId(): Int = R.layout.activity_my_project

    override fun getToolbarTitle(): String = this.resources.getString(R.string.my_project_title)

    override fun setToolbarTextRightText(): String = getString(R.string.my_project_right_text)

    /**
     * The right toolbar text opens JoinTypeActivity.
     */
    override fun onToolbarTxtRightClick() {
        startActivity<JoinTypeActivity>()
    }

    override fun providerVMClass(): Class<MyProjectViewModel>? = MyProjectViewModel::class.java

    override fun initData() {
        super.initData()

        // Inside run, getStringExtra and the other calls refer to the intent.
        intent?.run {
            mCheckProjectUuid = getStringExtra("CHECK_PROJECT_UUID") ?: ""
            // The fallback parses the JSON stored under "CheckProject" with Moshi; a blank value
            // gives null, so the uuid stays "".
            if (mCheckProjectUuid.isNullOrBlank()){
                // 未传入项目时使用本地保存的选中项目
                val checkProjectSetting =
                    AppContextWrapper.context.getSharedPreferences("CheckProject",
                        Context.MODE_PRIVATE)
                val checkProject = checkProjectSetting.getString("CheckProject", "") ?: ""
                val checkProjectData = if (checkProject.isNullOrBlank()){
                    null
                }else{
                    MoShiUtils.getMoShiAdapter(MyProjectList::class.java)
                        .fromJson(checkProject)
                }
                mCheckProjectUuid = checkProjectData?.projectUuid ?: ""
            }

            isBackData = getBooleanExtra("IS_BACK_DATA",false)
            isSaveData = getBooleanExtra("IS_SAVE_CHECK",false)

            // Null when no "ACTION" extra was passed.
            mActionClass = getSerializableExtra("ACTION") as Class<Activity>?
        }

        mViewModel.apply {
            run {
                projectList.observe(this@MyProjectActivity, Observer {

                    // A null or empty list shows the empty view, whose button opens the join
                    // dialog.
                    if (it.isNullOrEmpty()) {
                        Log.e("MyProject", "it == null")
                        findViewById<EmptyView>(R.id.emptyView).showContent(false, "您还未加入项目", "现在就申请加入第一个项目吧!", "申请加入") {
                            joinDialog.show(supportFragmentManager, JoinProjectDialogFragment::class.java.simpleName)
                        }
                    } else {
                        // Marks every row whose uuid matches. For uuids [a, b, a] and
                        // mCheckProjectUuid a, both a rows get select = true. These are the same
                        // objects handed to the adapter, so the flags show in the list.
                        if (isBackData){
                            //1.先提前所选中的条目
                            val newList = ArrayList<MyProjectList>()
                            it.map { data ->
                                if (data.projectUuid == mCheckProjectUuid){
                                    newList.add(data)
                                }
                            }
                            //2.选中同一集合中相同Uuid的条目
                            newList.map { item -> item.select = true }
                        }

                        adapter.setNewData(it)
                    }

                })
            }

            // Null means the search found nothing, and the dialog shows its error state. Otherwise
            // the dialog shows the name and the projectId is kept.
            findResult.observe(this@MyProjectActivity, Observer {
                if (null != it) {
                    joinDialog.setProjectName(it.projectName)
                    mSearchProjectNumber = it.projectId
                } else {
                    joinDialog.showError()
                }
            })

            joinResult.observe(this@MyProjectActivity, Observer {
                this@MyProjectActivity.toast("已提交申请，请等待管理员审核!")
            })

            // The emitted value is compared with projectUuid. If the exited project is the saved
            // selected one, the cache is cleared and an event is posted so other screens drop it;
            // the list is then reloaded.
            exitResult.observe(this@MyProjectActivity, Observer {
                val sharedPrefs = AppContextWrapper.context.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
                val result = sharedPrefs.getString("CheckProject", "") ?: ""
                val checkProject = if (result.isNullOrBlank()) {
                    null
                } else {
                    MoShiUtils.getMoShiAdapter(MyProjectList::class.java).fromJson(result)
                }
                if (null != checkProject && it == checkProject.projectUuid) {
                    ProjectCache.saveCheckProject(null)
                    EventBus.getDefault().post(CheckProjectChangedEvent())
                }
                this@MyProjectActivity.toast("已退出项目")
                getDefaultData()
            })

            // Initial load with an empty keyword, which fetches every project.
            getDefaultData()
        }
    }

    private fun getDefaultData() {
        // The empty keyword means no filter; the clear action and the error retry also use this.
        mViewModel.getMyProjectListAll("")
    }

    override fun initView() {
        super.initView()

        // Vertical list with a divider of size 1 in colorDividerBg between rows.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val decorationBuilder = HorizontalDividerItemDecoration.Builder(this)
        decorationBuilder.size(1)
        decorationBuilder.colorResId(R.color.colorDividerBg)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(HorizontalDividerItemDecoration(decorationBuilder))

        // bindToRecyclerView attaches the adapter to the list, which lets child views of the rows
        // report taps through onItemChildClick.
        adapter = MyProjectAdapter().apply {
            bindToRecyclerView(findViewById(R.id.recyclerView))
            onItemClickListener = this@MyProjectActivity
            onItemChildClickListener = this@MyProjectActivity
        }

        // The join dialog reaches this activity through the handler.
        joinDialog.setDialogListener(JoinDialogHandler(this))

        findViewById<SearchEditText>(R.id.searchEditText).run {
            // Search sends the current text as the keyword; clearing the text reloads the full
            // list.
            setOnSearchClickListener {
                mViewModel.getMyProjectListAll(findViewById<SearchEditText>(R.id.searchEditText).text.toString())
            }

            setOnTextClearListener {
                mViewModel.getMyProjectListAll("")
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    /**
     * The keyboard is hidden first. A position with no item does nothing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        PermissionUtils.hideKeyboard(this, findViewById<SearchEditText>(R.id.searchEditText))
        this.adapter.getItem(position)?.let { project ->
            when (view?.id) {
                // Asks for confirmation; the positive button exits by uuid, and the outcome
                // arrives through the exitResult observer.
                R.id.txv_exit -> {
                    commonDialog.run {
                        setTitle("提示")
                        setContent("确定要退出ID为${project.projectId}的项目吗？")
                        setPositiveButton("确定") {
                            mViewModel.exitProject(project.projectUuid)
                        }
                        showDialog(supportFragmentManager, MyProjectList::class.java.simpleName)
                    }
                }
                // Priority: an action class wins. Otherwise, with isBackData, the choice is saved
                // or posted and the screen finishes. If neither applies, the tap does nothing.
                R.id.rlyt_item -> {
                    mActionClass?.let {
                        val intent = Intent(this@MyProjectActivity, it)
                        intent.putExtra("PROJECT_UUID", project.projectUuid)
                        intent.putExtra("PROJEDCT_NAME", project.projectName)
                        startActivity(intent)
                    } ?: apply {
                        if (isBackData){
                            if (isSaveData){
                                ProjectCache.saveCheckProject(project)
                                EventBus.getDefault().post(CheckProjectChangedEvent())
                            }else{
                                EventBus.getDefault().post(OnSelectProject(project.projectUuid,  project.projectName))
                            }
                            finish()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Declared after its use in onItemChildClick, but lazy, so it is created on first access.
     */
    private val commonDialog by lazy { CommonDialogFragment() }

    /**
     * "TAG_GET_ALL" drives the empty view, "TAG_FIND_PROJECT" drives the join dialog, and any
     * other tag falls back to the base class's handling.
     */
    override fun dismissProgressDialog(tag: String) {
        Log.e("dismissProgressDialog", tag)
        when (tag) {
            "TAG_GET_ALL" -> {
                findViewById<EmptyView>(R.id.emptyView).hide()
            }

            "TAG_FIND_PROJECT" -> {
                joinDialog.dismissLoading()
            }

            else -> {
                super.dismissProgressDialog(tag)
            }
        }
    }

    override fun showProgressDialog(tag: String) {
        when (tag) {
            "TAG_GET_ALL" -> {
                // The list load puts the empty view into its reset state rather than showing a
                // progress dialog.
                findViewById<EmptyView>(R.id.emptyView).reset(true)
            }

            "TAG_FIND_PROJECT" -> {
                joinDialog.showLoading()
            }
            else -> {
                super.showProgressDialog(tag)
            }
        }
    }

    /**
     * A failed list load shows the message with a retry that reloads every project. A failed find
     * reuses the dialog's error state, like a null find result.
     */
    override fun onViewModelError(tag: String, code: Int, msg: String) {
        Log.e("onViewModelError", "tag=$tag,code=$code,msg=$msg")
        when (tag) {
            "TAG_GET_ALL" -> {
                findViewById<EmptyView>(R.id.emptyView).showContent(false, "错误", msg, "重试") {
                    getDefaultData()
                }
            }

            "TAG_FIND_PROJECT" -> {
                joinDialog.showError()
            }

            else -> {
                super.onViewModelError(tag, code, msg)
            }
        }
    }
}
