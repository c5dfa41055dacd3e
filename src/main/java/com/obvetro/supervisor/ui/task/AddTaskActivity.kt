/*
 * Builds and publishes an inspection task for one project, or saves an unfinished one as a draft.
 * Picker screens and dialogs opened from the click actions in initView report back through
 * EventBus events, and gallery picks come back through onActivityResult; each handler fills the
 * fields that validation and sendTask later read. Publishing first uploads any voice, video or
 * image files through TaskViewModel.uploadFiles; uploadLiveData then hands the result to sendTask,
 * which calls addTask, and sendSuccessLiveData closes the screen. finish() is intercepted to offer
 * a draft save through TaskCacheManager, and isSaveFinish lets the next finish() through. initView
 * registers with EventBus and onDestroy unregisters.
 */
package com.obvetro.supervisor.ui.task

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.AppContextWrapper
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.PhotoAddEntity
import com.obvetro.supervisor.entity.TaskCacheEntity
import app.event.OnCheckRectificationEvent
import app.event.OnExamineItemSelect
import app.event.OnExamineTypeSelect
import com.obvetro.supervisor.event.OnLocationCheck
import com.obvetro.supervisor.event.OnMemberSelect
import app.event.OnSelectProject
import com.obvetro.supervisor.event.SaveCheckTaskSuccessEvent
import app.common.util.PermissionUtils
import com.obvetro.supervisor.local.cache.TaskCacheManager
import com.obvetro.supervisor.local.cache.UserManager
import app.base.fragment.BottomSelectItem
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.adapter.PhotoAddAdapter
import app.ui.dialog.BottomSelectListFragment
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.record.OnRecordFinishListener
import app.ui.record.RecordSheetBottomFragment
import app.util.UriImageLoader
import app.util.DateUtils
import app.util.MoShiUtils.getMoShiAdapter
import app.util.ImageChecker
import app.supervisor.task.AddTaskArguments
import com.obvetro.supervisor.viewmodel.TaskViewModel
import com.obvetro.supervisor.viewmodel.UploadParams
import app.supervisor.task.UploadSuccess
import app.task.ui.CheckItemClickAction
import app.task.ui.CheckQuoteClick
import app.task.ui.CheckTypeClickAction
import app.task.ui.LocationClickAction
import app.task.ui.MyProjectClickAction
import app.task.ui.RectificationOpenClick
import app.task.ui.RectifierSelectAction
import app.task.ui.ReviewerSelectAction
import com.obvetro.supervisor.widget.OnRecordClearListener
import com.obvetro.supervisor.widget.RecordPlayButton
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import common.ext.getFileOrFilesSize
import common.ext.loadVideoCover

import kotlinx.android.synthetic.main.activity_task_add.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

import pub.devrel.easypermissions.EasyPermissions

class AddTaskActivity : BaseToolBarViewModelActivity<TaskViewModel>(),
    BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        private val photoPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        private val recordPermissions = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.VIBRATE
        )

        fun start(
            context: Context,
            checkMember: MemberListItem? = null,
            projectUuid: String = "",
            projectName: String = ""
        ) {
            val intent = Intent(context, AddTaskActivity::class.java)
            intent.putExtra("PROJECT_UUID", projectUuid)
            intent.putExtra("PROJEDCT_NAME", projectName)
            if (checkMember != null)
                intent.putExtra("CHECK_MEMBER", checkMember)
            context.startActivity(intent)
        }

        /** 录音权限到手后的处理：打开录音面板 */
        fun onRecordPermissionGranted(activity: AddTaskActivity) = activity.showRecordFragment()
    }

    /**状态**/
    private var isSaveFinish: Boolean = false
    /**
     * Reads and writes go straight to isSaveFinish, so code outside the class that sets this also
     * makes finish() close without the draft prompt.
     */
    var mIsSaveFinish by this::isSaveFinish

    //选择检查项
    /**数据**/
    var mExamineItemSelect: OnExamineItemSelect? = null

    //录音时长
    private var mRecordTime: Float = 0f

    /**外部控件**/
    private val mBottomListDialog: BottomSelectListFragment by lazy { BottomSelectListFragment() }
    private val commonDialog: CommonDialogFragment by lazy { CommonDialogFragment() }
    /**
     * Java callers reach this getter as obtainCommonDialog.
     */
    @JvmName("obtainCommonDialog")
    fun getCommonDialog() = commonDialog
    /**
     * Built on first use. The upload observer in initData sets its max to the file total on start
     * and dismisses it on finish; it cannot be cancelled in between.
     */
    private val mProgressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("正在上传文件...")
        }
    }

    /**参数**/
    private val time = DateUtils.formatNow("yyyy-MM-dd HH:mm") ?: ""
    val mTime get() = time

    //参数
    private var mTaskArguments: AddTaskArguments = AddTaskArguments()

    /**传值**/
    //项目ID
    var mProjectUuid: String = (AppContextWrapper.instance.getSharedPreferences(
            "CheckProject",
            Context.MODE_PRIVATE
        ).getString("CheckProject", "")
            ?.takeIf { it.isNotBlank() }?.let {
                getMoShiAdapter(MyProjectList::class.java).fromJson(it)
            })?.projectUuid ?: ""

    //检查对象
    var mCheckProject =
        (AppContextWrapper.instance.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
            .getString("CheckProject", "")
            ?.takeIf { it.isNotBlank() }?.let {
                getMoShiAdapter(MyProjectList::class.java).fromJson(it)
            })

    //检查人（默认自己）
    val mExaminePeople = mutableListOf<MemberListItem>()

    //整改人
    val mRectificationPeople = mutableListOf<MemberListItem>()

    //整改期限
    var mCheckRectification: String = ""

    //视频的本地路径
    var mVideoLocalPath: String = ""

    //录音本地路径
    private var mRecordLocalPath: String = ""

    private val recordFragment: RecordSheetBottomFragment by lazy { RecordSheetBottomFragment() }

    //添加图片的Adapter
    private val mAdapter: PhotoAddAdapter by lazy { PhotoAddAdapter() }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and stops:
     * project, check type, check item with a child, rectifier and deadline (only when the rectify
     * result is ticked), then examiners. After that at least one of text, voice, video or images
     * must be present.
     */
    override fun onToolbarTxtRightClick() {
        val mType = findViewById<AppCompatTextView>(R.id.txtType).text.toString()
        if (mProjectUuid.isBlank()) {
            Toast.makeText(this, "请选择项目", Toast.LENGTH_SHORT).show()
            return
        }
        if (mType.isBlank()) {
            Toast.makeText(this, "请选择检查类型", Toast.LENGTH_SHORT).show()
            return
        }
        if (mExamineItemSelect == null || mExamineItemSelect?.itemChild == null) {
            Toast.makeText(this, "请选择检查项", Toast.LENGTH_SHORT).show()
            return
        }
        // A rectifier and a deadline are only required for the rectify result; pass and verbal
        // results skip both checks.
        if (findViewById<AppCompatRadioButton>(R.id.ribRectify).isChecked && mRectificationPeople.isEmpty()) {
            Toast.makeText(this, "请选择整改人", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<AppCompatRadioButton>(R.id.ribRectify).isChecked && mCheckRectification.isBlank()) {
            Toast.makeText(this, "请选择整改期限", Toast.LENGTH_SHORT).show()
            return
        }
        if (mExaminePeople.isEmpty()) {
            Toast.makeText(this, "请选择复检人", Toast.LENGTH_SHORT).show()
            return
        }
        val mUploadParms = mutableListOf<UploadParams>()
        // Type 1 entries are picked images; the type 2 entry is the add button tile, which carries
        // no file.
        val mImagePathList =
            mAdapter.data
                .filter { it.type == 1 }
        if (
            findViewById<AppCompatEditText>(R.id.editQuote).text.isNullOrEmpty()
            && mRecordLocalPath.isBlank() && mVideoLocalPath.isBlank()
            && mImagePathList.isEmpty()
        ) {
            Toast.makeText(this, "内容、语音、影像必须上传其中一项", Toast.LENGTH_SHORT).show()
            return
        }
        // Example: a recording plus three images gives four params, one VOICE and three IMAGE.
        // With a recording plus a video, only VOICE and VIDEO go up.
        if (mRecordLocalPath.isNotBlank()) {
            mUploadParms.add(UploadParams(mRecordLocalPath, "VOICE"))
        }
        //有视频时不上传图片
        if (mVideoLocalPath.isNotBlank()) {
            mUploadParms.add(UploadParams(mVideoLocalPath, "VIDEO"))
        } else {
            mUploadParms.addAll(mImagePathList.map { UploadParams(it.path, "IMAGE") })
        }
        // Files go through the view model first, and sendTask runs from the upload observer. With
        // text only, the list is empty and the task is sent at once without file paths.
        if (mUploadParms.isNotEmpty()) {
            mViewModel.uploadFiles(this, mUploadParms)
        } else {
            sendTask(null)
        }
    }

    /**
     * The picker result comes back to onActivityResult under code 1001. Without all three photo
     * permissions, request 200 is sent instead, and onPermissionsGranted calls this again.
     */
    fun showGallery() {
        if (EasyPermissions.hasPermissions(this, *photoPermissions)) {
            Matisse.from(this@AddTaskActivity)
                .choose(MimeType.ofAll())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "PhotoPicker"))
                .countable(true)
                .maxSelectablePerMediaType(
                    9 - mAdapter.data
                        .filter { it.type == 1 }.size,
                    1
                )
                .restrictOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                )
                .thumbnailScale(0.8f)
                .theme(R.style.MinVersion)
                .imageEngine(UriImageLoader())
                .forResult(1001)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.str_rationale_ask_photo),
                200,
                *photoPermissions
            )
        }
    }

    /**
     * The finished recording comes back through the listener set in initView. Without the audio
     * permissions, request 201 is sent, and onPermissionsGranted calls this again.
     */
    fun showRecordFragment() {
        if (EasyPermissions.hasPermissions(this, *recordPermissions)) {
            recordFragment.showSheet(supportFragmentManager, AddTaskActivity::class.java.simpleName)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.str_rationale_ask_audio),
                201,
                *recordPermissions
            )
        }
    }

    /**
     * A permanent denial opens the settings dialog. Otherwise a toast shows only when every
     * permission in the request was refused. Any code other than 200 is handled as the recording
     * request.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 200) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                PermissionUtils.showPermissionDeniedDialog(this)
            } else if (perms.size == photoPermissions.size) {
                Toast.makeText(
                    this,
                    "您拒绝了APP的授权申请，无法调起相册进行选取和拍照，如要继续请重新点击",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                PermissionUtils.showPermissionDeniedDialog(this)
            } else if (perms.size == recordPermissions.size) {
                Toast.makeText(
                    this,
                    "您拒绝了APP的授权申请，无法进行录音，如要继续请重新点击",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Granting only some of the permissions shows a dialog whose continue button runs the same
     * entry method again, which asks for the rest.
     */
    override fun onPermissionsGranted(requestCode: Int, list: MutableList<String>) {
        when (requestCode) {
            200 ->
                if (list.size != photoPermissions.size) {
                    commonDialog.show(supportFragmentManager) {
                        setContent("您有未允许的权限，请继续授权")
                        setPositiveButton("继续") { showGallery() }
                        setNegativeButton()
                    }
                } else {
                    showGallery()
                }
            201 -> if (list.size != recordPermissions.size) {
                commonDialog.show(supportFragmentManager) {
                    setContent("您有未允许的权限，请继续授权")
                    setPositiveButton("继续") { showRecordFragment() }
                    setNegativeButton()
                }
            } else {
                showRecordFragment()
            }
        }
    }

    /**
     * The screen closes at once when there is no project, when a save or discard choice has
     * already been made, or when every field still holds its default. Otherwise a bottom sheet
     * asks whether to save a draft.
     */
    override fun finish() {
        if (mCheckProject == null ||
            isSaveFinish ||//不保存的时候头有值，尾有值，中间全都是默认值，就直接不保存退出
            (findViewById<AppCompatTextView>(R.id.txtType).text.toString().isEmpty()
                    && findViewById<AppCompatTextView>(R.id.txtItem).text.toString().isEmpty()
                    && findViewById<AppCompatRadioButton>(R.id.ribUsually).isChecked
                    && findViewById<AppCompatEditText>(R.id.editQuote).text.toString().isEmpty()
                    && findViewById<AppCompatRadioButton>(R.id.ribPass).isChecked
                    && (findViewById<AppCompatRadioButton>(R.id.ribPass).isChecked || (mRectificationPeople.isEmpty()
                    && findViewById<AppCompatTextView>(R.id.txtAbarbeitungTime).text.toString()
                .isEmpty()))
                    && (if (!mExaminePeople.isEmpty()) {
                // Example: an examiner list of just the current user counts as untouched, but the
                // user plus one other member does not. An empty list also counts as untouched.
                mExaminePeople.size == 1
                        && mExaminePeople.any { it.accountUuid == UserManager.instance.getAccountUuid() }
            } else true)
                    && findViewById<AppCompatTextView>(R.id.txtLocal).text.toString().isEmpty())
        ) {
            super.finish()
        } else {
            // Position 0 discards the form and position 1 saves it; the code below relies on this
            // order.
            val options = mutableListOf(
                BottomSelectItem(name = "不保存草稿", nameColorId = R.color.black),
                BottomSelectItem(name = "保存草稿")
            )
            mBottomListDialog.show(supportFragmentManager, list = options, onItemClick = { position ->
                if (position == 0) {
                    // Setting the flag before calling finish() again lets that call pass the first
                    // check and close the screen instead of showing the sheet a second time.
                    isSaveFinish = true
                    finish()
                } else {
                    // Grade and result are stored with the same "1"–"3" codes that sendTask sends,
                    // so setCacheView can map them back to the radio buttons.
                    mCheckProject?.let { project ->
                        TaskCacheManager.instance.saveTaskCache(
                            TaskCacheEntity(
                                project = project,
                                checkType = findViewById<AppCompatTextView>(R.id.txtType).text.toString(),
                                checkItem = mExamineItemSelect,
                                grade = when (findViewById<RadioGroup>(R.id.rgpLevel).checkedRadioButtonId) {
                                    R.id.ribUsually -> "1"
                                    R.id.ribNormal -> "2"
                                    R.id.ribDanger -> "3"
                                    else -> ""
                                },
                                content = findViewById<AppCompatEditText>(R.id.editQuote).text.toString(),
                                taskResult = when (findViewById<RadioGroup>(R.id.rgpResult).checkedRadioButtonId) {
                                    R.id.ribRectify -> "3"
                                    R.id.ribVerbal -> "2"
                                    R.id.ribPass -> "1"
                                    else -> ""
                                },
                                rectificationPeople = mRectificationPeople,
                                rectificationTime = mCheckRectification,
                                examinePeople = mExaminePeople,
                                checkTime = time,
                                address = findViewById<AppCompatTextView>(R.id.txtLocal).text.toString()
                            )
                        )
                    }
                    isSaveFinish = true
                    finish()
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with code 1001 from the gallery picker are handled; cancelled picks change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> {
                    data?.getStringArrayListExtra("extra_result_selection_path")?.let { mPathList ->
                        if (mPathList.isEmpty()) {
                            return
                        }
                        // A single video is handled on its own; one image, or several paths, go to
                        // addPhoto.
                        if (mPathList.size == 1) {
                            if (ImageChecker.isVideo(mPathList[0])) {
                                val mPath = mPathList[0]
                                // A file over 50 only shows the dialog, whose text gives the limit
                                // as 50MB, and the form stays as it was.
                                if (getFileOrFilesSize(mPath, 3) > 50) {
                                    //资讯提示窗口
                                    MaterialDialog(this).show {
                                        cornerRadius(16f)
                                        title(text = "提示")
                                        message(text = "您选择的视频太大了,上传视频文件最大支持50MB.")
                                        positiveButton(text = "好的")
                                    }
                                } else {
                                    // Picking a video clears every picked image and hides the
                                    // grid, so images and video are never held together. This
                                    // matches publishing, where a video path means images are not
                                    // uploaded.
                                    resetAddPhotoRecycler()
                                    findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                        View.GONE
                                    findViewById<RelativeLayout>(R.id.rlVideo).visibility =
                                        View.VISIBLE
                                    findViewById<AppCompatImageView>(R.id.imgVideo).loadVideoCover(
                                        mPath
                                    )
                                    //视频的本地路径
                                    mVideoLocalPath = mPath
                                }
                            } else {
                                addPhoto(mPathList)
                            }
                        } else {
                            addPhoto(mPathList)
                        }
                    }
                }
            }
        }
    }

    /**
     * 01.检查类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTypeSelectEvent(event: OnExamineTypeSelect) {
        // Only the text is kept; validation, finish() and sendTask all read the check type back
        // from this view.
        findViewById<AppCompatTextView>(R.id.txtType).text = event.type
    }

    /**
     * 02.检查项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemSelectEvent(event: OnExamineItemSelect) {
        // The whole event is kept because validation needs itemChild, and sendTask sends both item
        // and child names.
        mExamineItemSelect = event
        mExamineItemSelect?.itemChild?.let {
            txtItem.text = it.name
        }
    }

    /**
     * 03.整改人
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeemberSelectEvent(event: OnMemberSelect) {
        // The rectifier picker in initView passes type 1, the examiner picker type 2; every other
        // value replaces the examiner list.
        when (event.type) {
            1 -> {
                mRectificationPeople.clear()
                mRectificationPeople.addAll(event.selectList)
                setAbarbeitungPeopleName()
            }
            else -> {
                mExaminePeople.clear()
                mExaminePeople.addAll(event.selectList)
                setExaminePeopleName()
            }
        }
    }

    /**
     * 整改期限选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckRectificationEvent(event: OnCheckRectificationEvent) {
        // Stored in the field for validation and publishing, and in the view because finish()
        // reads the text to decide whether the form is untouched.
        mCheckRectification = event.time
        findViewById<AppCompatTextView>(R.id.txtAbarbeitungTime).text = mCheckRectification
    }

    /**
     * 定位选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocatinChcekEvent(event: OnLocationCheck) {
        findViewById<AppCompatTextView>(R.id.txtLocal).text = event.address
    }

    /**
     * 项目选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProjectChangeEvent(event: OnSelectProject) {
        // A new MyProjectList is built from just the name and uuid, so finish() sees a project and
        // may offer a draft save.
        mProjectUuid = event.projectUuid
        mCheckProject =
            MyProjectList(projectName = event.projectName, projectUuid = event.projectUuid)
        with(mTaskArguments) {
            projectUuid = event.projectUuid
            projectName = event.projectName
        }
        findViewById<AppCompatTextView>(R.id.txtProjectName).text = event.projectName
    }

    /**
     * Unregistering matches the register call in initView, so events stop reaching a destroyed
     * screen. The play button is released here too.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        findViewById<RecordPlayButton>(R.id.btnRecordPlay).release()
    }

    /**
     * Child views of the grid cells: the add tile opens the gallery, an image opens the full-size
     * viewer, and the delete icon removes that image.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.camera_image_view -> showGallery()
            R.id.imgPhoto -> {
                // Images are always inserted before the add tile, so an image's adapter position
                // equals its index in this filtered path list.
                PhotoDetailActivity.start(
                    this,
                    (adapter as PhotoAddAdapter).data.filter { it.type == 1 }
                        .map { it.path } as ArrayList<String>,
                    position
                )
            }
            R.id.delete_image_view -> {
                mAdapter.getItem(position)?.let { photoAddEntity ->
                    mAdapter.data.remove(photoAddEntity)
                    mAdapter.notifyDataSetChanged()
                    // Example: a full grid of nine images has no add tile. Deleting one leaves
                    // eight, so the tile is added back at the end, and only if it is not there
                    // already.
                    if (mAdapter.data.filter { it.type == 1 }.size < 9) {
                        if (mAdapter.data.filter { it.type == 2 }.isNullOrEmpty()) {
                            mAdapter.addData(PhotoAddEntity(type = 2))
                        }
                    }
                }
            }
        }
    }

    /**
     * 界面相关
     */
    override fun initData() {
        // Intent extras override the project read from preferences, but only when they are not
        // blank. mCheckProject is only updated when it already exists.
        super.initData()
        //获取传递过来的ProjectUuid
        intent?.getStringExtra("PROJECT_UUID")?.let {
            if (it.isNotBlank()) {
                mProjectUuid = it
                mCheckProject?.projectUuid = it
            }
        }
        //获取传递过来的ProjectName
        intent?.getStringExtra("PROJEDCT_NAME")?.let {
            if (it.isNotBlank()) {
                findViewById<AppCompatTextView>(R.id.txtProjectName).text = it
                mCheckProject?.projectName = it
            }
        }
        //获取传递过来的整改人
        intent?.getSerializableExtra("CHECK_MEMBER")?.let {
            // A member passed in by start() becomes the preselected rectifier.
            mRectificationPeople.add(it as MemberListItem)
        }
        Log.e(
            AddTaskActivity::class.java.simpleName,
            "MessageCheck->${mCheckProject?.toString()}"
        )
        // One state can carry several parts, and they are handled in the order written: start
        // shows the dialog with max set to the file total, progress moves the bar, success hands
        // the uploaded paths to sendTask, error shows a toast, and finish dismisses the dialog.
        mViewModel.uploadLiveData.observe(this) { state ->
            state.start?.let {
                mProgressDialog.max = it.total
                mProgressDialog.show()
            }
            state.progress?.let {
                mProgressDialog.progress = it.progress
            }
            state.success?.let {
                Log.e(
                    AddTaskActivity::class.java.simpleName,
                    "${it.uploadList}"
                )
                sendTask(it)
            }
            state.error?.let {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            }
            state.finish?.let {
                mProgressDialog.dismiss()
            }
        }
        // After a publish the draft is cleared and other screens get SaveCheckTaskSuccessEvent.
        // The flag lets the finish() below close the screen without asking about a draft.
        mViewModel.sendSuccessLiveData.observe(this) {
            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
            isSaveFinish = true
            TaskCacheManager.instance.saveTaskCache(null)
            EventBus.getDefault().post(SaveCheckTaskSuccessEvent())
            finish()
        }
    }

    /**
     * Each click action object gets this activity and is invoked with the view that was clicked.
     * What the user picks comes back as the events handled above.
     */
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        with(txtProjectName) {
            onClick { MyProjectClickAction(this@AddTaskActivity)(this@with) }
        }
        with(txtType) {
            onClick { CheckTypeClickAction(this@AddTaskActivity)(this@with) }
        }
        with(txtItem) {
            onClick { CheckItemClickAction(this@AddTaskActivity)(this@with) }
        }
        with(rlAbarbeitungName) {
            onClick {
                RectifierSelectAction(this@AddTaskActivity)(this@with)
            }
        }
        with(txtPeople) {
            onClick {
                ReviewerSelectAction(this@AddTaskActivity)(this@with)
            }
        }
        with(imbRecord) {
            onClick { showRecordFragment() }
        }
        with(txtLinkTips) {
            onClick { showGallery() }
        }
        with(txtAbarbeitungTime) {
            onClick {
                RectificationOpenClick(this@AddTaskActivity).onClick()
            }
        }
        // This is registered before the defaults set later in this method, so ticking ribRectify
        // there also shows the rectifier rows.
        findViewById<RadioGroup>(R.id.rgpResult)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.ribRectify -> {
                        rlAbarbeitungName.visibility = View.VISIBLE
                        rlAbarbeitungTime.visibility = View.VISIBLE
                    }
                    else -> {
                        rlAbarbeitungName.visibility = View.GONE
                        rlAbarbeitungTime.visibility = View.GONE
                    }
                }
            }
        with(imgVideo) {
            onClick { showGallery() }
        }
        // Deleting the video brings back an empty image grid that holds only the add tile.
        with(imgVideoDel) {
            onClick {
                rlVideo.visibility = View.GONE
                mVideoLocalPath = ""
                recyclerView.visibility = View.VISIBLE
                resetAddPhotoRecycler()
            }
        }
        with(txtLocal) {
            onClick { LocationClickAction(this@AddTaskActivity)(this@with) }
        }
        with(lyQuote) {
            onClick { CheckQuoteClick(this@AddTaskActivity).onClick() }
        }
        //添加默认检查人
        UserManager.instance.getMyInfo()?.let { user ->
            mExaminePeople.add(
                0,
                MemberListItem(
                    accountUuid = user.uuid,
                    headImgUrl = user.headImgUrl,
                    mobile = user.mobile,
                    name = user.name,
                    select = true
                )
            )
        }
        setExaminePeopleName()
        txtProjectName.text = mCheckProject?.projectName ?: ""
        this.txtCheckTime.text = time
        rlAbarbeitungName.visibility = View.GONE
        rlAbarbeitungTime.visibility = View.GONE
        ribUsually.isChecked = true
        ribPass.isChecked = true
        // A rectifier passed through start() switches the result to rectify and shows the name.
        if (mRectificationPeople.isNotEmpty()) {
            ribRectify.isChecked = true
            setAbarbeitungPeopleName()
        }
        // A grid of three columns that starts with only the add tile; picked images are later
        // inserted in front of it.
        mAdapter.run {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(
                this@AddTaskActivity, 3
            )
            addData(PhotoAddEntity(type = 2))
            bindToRecyclerView(findViewById(R.id.recyclerView))
            onItemChildClickListener = this@AddTaskActivity
        }
        /**
         * 有缓存询问是否使用
         */
        AppContextWrapper.instance.getSharedPreferences(
            "TaskCacheEntity",
            Context.MODE_PRIVATE
        )
            .getString("TaskCacheEntity", "")
            ?.takeIf { it.isNotBlank() }?.let {
                getMoShiAdapter(TaskCacheEntity::class.java).fromJson(it)
            }?.let {
                commonDialog.show(supportFragmentManager) {
                    setContent("检测到上次保存的草稿，是否使用?")
                    setPositiveButton(method = ::setCacheView)
                    setNegativeButton(method = { TaskCacheManager.instance.saveTaskCache(null) })
                }
            }
        //record Fragment
        recordFragment.setRecordOverListener(object : OnRecordFinishListener {
            override fun onRecordFinish(path: String, time: Float) {
                mRecordLocalPath = path
                mRecordTime = time
                findViewById<RecordPlayButton>(R.id.btnRecordPlay).setRecordPath(
                    path,
                    time,
                    object : OnRecordClearListener {
                        override fun onClear() {
                            mRecordLocalPath = ""
                        }
                    },
                    {}
                )
            }

        })
    }

    /**缓存**/
    @SuppressLint("SetTextI18n")
    private fun setCacheView(view: View) {
        // Reads the draft again from preferences instead of using the copy parsed in initView,
        // then writes each field into the form and its view.
        val mTaskCache = AppContextWrapper.instance.getSharedPreferences(
            "TaskCacheEntity",
            Context.MODE_PRIVATE
        )
            .getString("TaskCacheEntity", "")
            ?.takeIf { it.isNotBlank() }?.let {
                getMoShiAdapter(TaskCacheEntity::class.java).fromJson(it)
            }
        mTaskCache?.let { task ->
            mProjectUuid = task.project.projectUuid
            mCheckProject = task.project
            txtProjectName.text = task.project.projectName
            txtType.text = task.checkType
            task.checkItem?.let {
                mExamineItemSelect = task.checkItem
                it.itemChild?.let { child ->
                    txtItem.text = child.name
                }
            }
            // A blank grade leaves the default level ticked.
            if (task.grade.isNotBlank()) {
                when (task.grade) {
                    "1" -> ribUsually.isChecked = true
                    "2" -> ribNormal.isChecked = true
                    "3" -> ribDanger.isChecked = true
                }
            }
            editQuote.setText(task.content)
            when (task.taskResult) {
                "1" -> ribPass.isChecked = true
                "2" -> ribVerbal.isChecked = true
                "3" -> {
                    ribRectify.isChecked = true
                    rlAbarbeitungName.visibility = View.VISIBLE
                    rlAbarbeitungTime.visibility = View.VISIBLE
                }
            }
            // Restored members replace what the lists already hold (the current user, a passed
            // rectifier), so nobody shows twice.
            mRectificationPeople.clear()
            mRectificationPeople.addAll(task.rectificationPeople)
            setAbarbeitungPeopleName()
            mCheckRectification = task.rectificationTime
            txtAbarbeitungTime.text = task.rectificationTime
            mExaminePeople.clear()
            mExaminePeople.addAll(task.examinePeople)
            setExaminePeopleName()
            txtCheckTime.text = task.checkTime
            txtLocal.text = task.address

        }
        // The stored draft is cleared whether or not it could be read, so it is offered only once.
        TaskCacheManager.instance.saveTaskCache(null)
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.str_task_add_toolbar_title) ?: ""
    }

    override fun setToolbarTextRightText(): String {
        return "发布"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_add
    }

    override fun providerVMClass(): Class<TaskViewModel> {
        return TaskViewModel::class.java
    }

    /***
     * 设置整改人名字
     */
    private fun setAbarbeitungPeopleName() {
        setViewByList(findViewById(R.id.txtAbarbeitungName), mRectificationPeople)
    }

    /***
     * 设置检查人名字
     */
    private fun setExaminePeopleName() {
        setViewByList(findViewById(R.id.txtPeople), mExaminePeople)
    }

    /**
     * Shows at most two names, then a count. Example: members A, B, C, D give "A,B...等4人"; a
     * single member gives "A"; an empty list gives an empty text.
     */
    @SuppressLint("SetTextI18n")
    private fun setViewByList(
        view: TextView,
        list: List<MemberListItem>
    ) {
        val builder = StringBuilder()
        list.forEachIndexed { index, item ->
            if (index < 2) {
                if (index == 1) {
                    builder.append(",")
                }
                builder.append(item.name)
            }
        }
        if (list.size > 2) {
            builder.append("...等" + list.size + "人")
        }
        view.text = builder.toString()
    }

    /**
     * Builds the request from the current views and lists. Without an upload result, the media
     * fields keep their default values. The view model's reply arrives through
     * sendSuccessLiveData.
     */
    @SuppressLint("SetTextI18n")
    private fun sendTask(
        uploadSuccess: UploadSuccess?
    ) {


        // Each publish starts from fresh arguments, so a retry after a failure does not send the
        // people lists twice, nor the files of an earlier try.
        mTaskArguments = AddTaskArguments()
        mTaskArguments.let {

            //项目id
            it.projectUuid = mProjectUuid
            //名称
            it.projectName = findViewById<AppCompatTextView>(R.id.txtProjectName).text.toString()
            //检查类型
            it.checkType = findViewById<AppCompatTextView>(R.id.txtType).text.toString()
            //检查项
            it.checkItem = mExamineItemSelect?.item?.name ?: ""
            //检查子项
            it.checkItemChild = mExamineItemSelect?.itemChild?.name ?: ""
            //评级
            it.grade = run {
                // Same level codes as the draft save in finish(): usually 1, normal 2, danger 3.
                when (findViewById<RadioGroup>(R.id.rgpLevel).checkedRadioButtonId) {
                    R.id.ribUsually -> "1"
                    R.id.ribNormal -> "2"
                    R.id.ribDanger -> "3"
                    else -> ""
                }
            }
            //内容
            it.content = findViewById<AppCompatEditText>(R.id.editQuote).text.toString()
            //检查结果
            it.taskResult = run {
                // Same result codes as the draft: pass 1, verbal 2, rectify 3.
                when (findViewById<RadioGroup>(R.id.rgpResult).checkedRadioButtonId) {
                    R.id.ribRectify -> "3"
                    R.id.ribVerbal -> "2"
                    R.id.ribPass -> "1"
                    else -> ""
                }
            }
            //整改人名字
            it.rectificationPeople.addAll(mRectificationPeople.map { it.name })
            //整改人UUID
            it.rectificationPeopleUuid.addAll(mRectificationPeople.map { it.accountUuid })
            //整改期限
            it.rectificationTime = mCheckRectification
            //检查人
            it.examinePeople.addAll(mExaminePeople.map { it.name })
            //检查人UUID
            it.examinePeopleUuid.addAll(mExaminePeople.map { it.accountUuid })
            //检查时间
            it.checkTime = time
            //检查地点
            it.address = findViewById<AppCompatTextView>(R.id.txtLocal).text.toString()
            //上传成功分支
            uploadSuccess?.also { success ->
                val mUploadSuccessList = success.uploadList
                // Only the first VIDEO and the first VOICE path are used, with an empty string
                // when there is none; every IMAGE path is sent.
                with(mTaskArguments) {
                    pathVideo = mUploadSuccessList.filter { it.type == "VIDEO" }
                        .run { if (isNotEmpty()) this[0].path else "" }
                    timeVoice = mUploadSuccessList.filter { it.type == "VOICE" }
                        .run { if (isNotEmpty()) this[0].path else "" }
                    // The recording length is sent as text. Example: 3.5f becomes "3.5".
                    timeTotal = mRecordTime.toString()
                    pathList = mUploadSuccessList.filter { it.type == "IMAGE" }
                        .map { it.path } as MutableList<String>
                }
            }
            Log.e("TaskArguments", "$mTaskArguments")
            mViewModel.addTask(mTaskArguments)
        }
    }

    /**
     * Inserting at index 0 keeps the add tile last, which is what the image viewer's position
     * handling relies on.
     */
    private fun addPhoto(imgPaths: List<String>) {
        //添加图片到Recycler
        mAdapter.addData(0,
            imgPaths.map {
                PhotoAddEntity(type = 1, path = it)
            }
        )
        // Example: seven images plus two new picks (the most the picker allows) makes nine, and
        // the add tile is removed so no more can be added.
        if (mAdapter.data.filter { it.type == 1 }.size == 9) {
            val data = mAdapter.data
            data.removeAll(data.filter {
                it.type == 2
            })
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Drops every picked image and leaves just the add tile; used when a video replaces the images
     * and when the video is deleted.
     */
    fun resetAddPhotoRecycler() {
        mAdapter.setNewData(
            mutableListOf(
                PhotoAddEntity(type = 2)
            )
        )
    }
}
