/*
 * Creates or edits a project reminder, either for a device or for a check type and item, repeating
 * once, weekly or monthly. initData reads the extras and observes the detail and save results.
 * initView shows the project and device rows, wires the pickers and, for an existing reminder,
 * loads its detail. setDetail then spreads that detail into the fields, the frequency radio group
 * and the two day lists. Check type and item return from their picker screens through EventBus, so
 * the activity stays registered from onCreate to onDestroy. Saving checks the project and the
 * chosen days or time, then sends one update whose values depend on device mode and frequency.
 */
package com.obvetro.supervisor.ui.notification

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.ActivityStack
import app.event.OnExamineItemSelect
import app.event.OnExamineTypeSelect
import app.notification.month.MonthRepeatCallback
import app.notification.month.SelectedMonthDialog
import app.notification.month.SelectedWeekDialog
import app.notification.month.WeekRepeatCallback
import app.util.DateUtils
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.UpdateNotificationEvent
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.WorkNotificationDetailBean
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.ui.task.CheckExamineItemActivity
import com.obvetro.supervisor.ui.task.CheckExamineTypeActivity
import com.obvetro.supervisor.viewmodel.WorkNotificationViewModel
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import kotlinx.android.synthetic.main.activity_add_edit_notification.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 新增/编辑任务提醒。带设备时为设备巡检提醒(businessType 2)，否则为检查提醒(businessType 1)，
 * 检查类型和检查项从检查类目中选择。频率：1 单次(选择提醒的日期和时间)，2 每周，3 每月(后两者选择重复的日子)
 */
class AddEditNotificationActivity : BaseToolBarViewModelActivity<WorkNotificationViewModel>() {

    /**
     * Blank means a new reminder; otherwise it is the record loaded and sent with the update.
     */
    private var mItemUuid = ""
    private var mProjectUuid = ""
    private var mProjectName = ""
    /**
     * A non-blank value switches the whole screen and the save into device mode.
     */
    private var mDeviceUuid = ""
    private var mDeviceName = ""
    /**
     * Last chosen check item with its optional child; it is passed back to the item picker and
     * read on save.
     */
    private var mItemSelect: OnExamineItemSelect? = null

    /** 单次提醒的时间，yyyy-MM-dd HH:mm */
    private var mOnceTime = ""

    /** 每月重复的日子 */
    val monthRepeatItems = mutableListOf<String>()

    /** 每周重复的日子 */
    val weekRepeatItems = mutableListOf<String>()

    override fun getLayoutId() = R.layout.activity_add_edit_notification

    override fun getToolbarTitle() = if (mItemUuid.isBlank()) "新增提醒" else "编辑提醒"

    override fun setToolbarMenu(): List<ToolBarMenu> = listOf(ToolBarMenu(1, getString(R.string.save)))

    override fun providerVMClass() = WorkNotificationViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole life of the activity, so selections posted while a picker
        // screen is on top still arrive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        intent?.run {
            mItemUuid = getStringExtra(ITEM_UUID) ?: ""
            mProjectUuid = getStringExtra(PROJECT_UUID) ?: ""
            mProjectName = getStringExtra(PROJECT_NAME) ?: ""
            mDeviceUuid = getStringExtra(DEVICE_UUID) ?: ""
            mDeviceName = getStringExtra(DEVICE_NAME) ?: ""
        }
        mViewModel.detailLiveData.observe(this) { setDetail(it) }
        // 保存成功：列表刷新，关闭选项目页和本页
        mViewModel.updateLiveData.observe(this) {
            EventBus.getDefault().post(UpdateNotificationEvent())
            ActivityStack.getInstance().finishActivity(MyProjectActivity::class.java)
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun initView() {
        super.initView()
        showBaseInfo()
        // Any change of the frequency radio refreshes which rows show and the repeat text.
        rgpFrequency.setOnCheckedChangeListener { _, _ -> showRepeat() }
        // Set after the listener, so showRepeat also runs when this changes the checked button.
        ribOnce.isChecked = true
        txtRepeat.onClick { showRepeatDialog() }
        txtTime.onClick { showTimeDialog() }
        txtCheckType.onClick {
            // The current type text goes to the type picker.
            CheckExamineTypeActivity.start(this@AddEditNotificationActivity, mProjectUuid, txtCheckType.text.toString())
        }
        txtCheckItem.onClick {
            CheckExamineItemActivity.start(this@AddEditNotificationActivity, mProjectUuid, mItemSelect)
        }
        if (mItemUuid.isNotBlank()) {
            // Only an existing reminder loads its detail; a new one keeps the values from the
            // extras.
            mViewModel.getDetail(mItemUuid)
        }
    }

    /**
     * 项目，以及设备提醒时的设备名(此时不选检查类型和检查项)
     */
    private fun showBaseInfo() {
        txtProjectName.text = mProjectName
        txtDeviceName.text = mDeviceName
        // Device mode depends only on the device uuid.
        val isDevice = mDeviceUuid.isNotBlank()
        lyDevice.visibility = if (isDevice) View.VISIBLE else View.GONE
        lyCheckType.visibility = if (isDevice) View.GONE else View.VISIBLE
        lyCheckItem.visibility = if (isDevice) View.GONE else View.VISIBLE
    }

    private fun setDetail(bean: WorkNotificationDetailBean) {
        // Server values win, but a null keeps what the extras gave.
        mProjectUuid = bean.projectUuid ?: mProjectUuid
        mProjectName = bean.projectName ?: mProjectName
        // Device fields are replaced even by null, so a reminder without a device switches the
        // screen to check mode.
        mDeviceUuid = bean.deviceUuid ?: ""
        mDeviceName = bean.deviceName ?: ""
        showBaseInfo()
        txtCheckType.text = bean.checkType ?: ""
        val item = bean.checkItem ?: ""
        // A blank check item leaves any earlier selection as it was.
        if (item.isNotBlank()) {
            mItemSelect = OnExamineItemSelect(
                ExamineItem(item),
                bean.checkItemSon?.takeIf { it.isNotBlank() }?.let { ExamineChildItem(it) }
            )
        }
        // Example: item A with child B shows A-B; a blank child shows A alone.
        txtCheckItem.text = listOf(item, bean.checkItemSon ?: "").filter { it.isNotBlank() }.joinToString("-")
        // For weekly and monthly reminders remindTime is a comma list; example "1,15," gives [1,
        // 15], with the empty part dropped.
        val days = (bean.remindTime ?: "").split(",").filter { it.isNotBlank() }
        when (bean.remindFrequency) {
            2 -> {
                // The days go to the week list only; the month list is untouched.
                weekRepeatItems.addAll(days)
                ribWeek.isChecked = true
            }
            3 -> {
                monthRepeatItems.addAll(days)
                ribMonth.isChecked = true
            }
            else -> {
                // Any other frequency, including null, is treated as once, and the whole
                // remindTime becomes the time.
                mOnceTime = bean.remindTime ?: ""
                txtTime.text = mOnceTime
                ribOnce.isChecked = true
            }
        }
        // Runs again in case checking the button fired no change, as when ribOnce was already
        // checked.
        showRepeat()
    }

    /**
     * 单次提醒选择时间，没有重复；每周、每月显示已选的日子
     */
    private fun showRepeat() {
        // The time row is only for once; the repeat row is only for weekly and monthly.
        lyTime.visibility = if (rgpFrequency.checkedRadioButtonId == R.id.ribOnce) View.VISIBLE else View.GONE
        when (rgpFrequency.checkedRadioButtonId) {
            R.id.ribWeek -> {
                lyRepeat.visibility = View.VISIBLE
                txtRepeat.text = formatRepeatText(weekRepeatItems)
            }
            R.id.ribMonth -> {
                lyRepeat.visibility = View.VISIBLE
                txtRepeat.text = formatRepeatText(monthRepeatItems)
            }
            else -> lyRepeat.visibility = View.GONE
        }
    }

    private fun showRepeatDialog() {
        // In once mode nothing opens, since there are no days to pick.
        when (rgpFrequency.checkedRadioButtonId) {
            // The dialog gets a copy of the list, so it cannot change weekRepeatItems directly;
            // its choice returns through the callback, which is given this activity.
            R.id.ribWeek -> SelectedWeekDialog().show(
                supportFragmentManager, SelectedWeekDialog::class.java.simpleName,
                weekRepeatItems.toList(), WeekRepeatCallback(this)
            )
            R.id.ribMonth -> SelectedMonthDialog().show(
                supportFragmentManager, SelectedMonthDialog::class.java.simpleName,
                monthRepeatItems.toList(), MonthRepeatCallback(this)
            )
        }
    }

    private fun showTimeDialog() {
        // Picks a date and time (Type.ALL) starting from the stored once time; the chosen millis
        // are formatted back with the same pattern, so mOnceTime always uses TIME_PATTERN.
        TimePickerDialog.Builder()
            .setTitleStringId(getString(R.string.devices_remind_time))
            .setType(Type.ALL)
            .setCurrentMillseconds(DateUtils.parseToMillis(mOnceTime, TIME_PATTERN))
            .setCallBack { _, millis ->
                mOnceTime = DateUtils.formatMillis(millis, TIME_PATTERN)
                txtTime.text = mOnceTime
            }
            .build()
            .show(supportFragmentManager, TimePickerDialog::class.java.simpleName)
    }

    /**
     * 重复的日子以逗号分隔，如 [1, 15] 为 "1,15"；未选时提示选择
     */
    fun formatRepeatText(items: List<String>): String =
        if (items.isEmpty()) "请选择" else items.joinToString(",")

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        // Checked in edit mode too; setDetail fills it from the server when the detail has one.
        if (mProjectUuid.isBlank()) {
            Toast.makeText(this, "请选择项目", Toast.LENGTH_SHORT).show()
            return
        }
        // Example: weekly with days [1, 3] gives frequency 2 and sends "1,3"; once with a chosen
        // time gives 1 and that single time; once with none gives an empty list.
        val (frequency, days) = when (rgpFrequency.checkedRadioButtonId) {
            R.id.ribWeek -> 2 to weekRepeatItems
            R.id.ribMonth -> 3 to monthRepeatItems
            else -> 1 to listOf(mOnceTime).filter { it.isNotBlank() }
        }
        if (days.isEmpty()) {
            // The message tells a missing once time apart from missing repeat days.
            Toast.makeText(this, if (frequency == 1) "请选择提醒时间" else "请选择重复时间", Toast.LENGTH_SHORT).show()
            return
        }
        val isDevice = mDeviceUuid.isNotBlank()
        // In device mode the three check fields are sent empty even when a selection exists; in
        // check mode the type is taken from the shown text.
        mViewModel.update(
            mItemUuid, mProjectUuid, mProjectName,
            if (isDevice) 2 else 1,
            if (isDevice) "" else txtCheckType.text.toString(),
            if (isDevice) "" else mItemSelect?.item?.name ?: "",
            if (isDevice) "" else mItemSelect?.itemChild?.name ?: "",
            frequency.toString(), mDeviceUuid, days.joinToString(",")
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTypeSelectEvent(event: OnExamineTypeSelect) {
        // Only the text is stored; save reads the type back from it.
        txtCheckType.text = event.name
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemSelectEvent(event: OnExamineItemSelect) {
        mItemSelect = event
        // Same A-B format as setDetail; a null child shows the item alone.
        txtCheckItem.text = listOfNotNull(event.item.name, event.itemChild?.name).joinToString("-")
    }

    companion object {
        const val ITEM_UUID = "ITEM_UUID"
        const val PROJECT_UUID = "PROJECT_UUID"
        /**
         * The value is "PROJEDCT_NAME", the same string MaterialAddEditActivity reads for the
         * project name.
         */
        const val PROJECT_NAME = "PROJEDCT_NAME"
        const val DEVICE_UUID = "DEVICE_UUID"
        const val DEVICE_NAME = "DEVICE_NAME"
        private const val TIME_PATTERN = "yyyy-MM-dd HH:mm"

        fun start(
            context: Context,
            projectUuid: String = "",
            projectName: String = "",
            itemUuid: String = "",
            deviceName: String = "",
            deviceUuid: String = ""
        ) {
            // Every extra is always sent, blank when not given; a blank itemUuid opens in add mode
            // and a blank deviceUuid in check mode.
            context.startActivity<AddEditNotificationActivity>(
                PROJECT_UUID to projectUuid,
                PROJECT_NAME to projectName,
                ITEM_UUID to itemUuid,
                DEVICE_NAME to deviceName,
                DEVICE_UUID to deviceUuid
            )
        }
    }
}
