/*
 * Lets the user choose a rectification deadline, either from three fixed options or as a custom
 * date from a year-month-day picker dialog. Both paths end in postFinish(), which posts an
 * OnCheckRectificationEvent carrying the chosen string and closes the screen. The previously
 * chosen value arrives as an Intent extra read in initData(), which must run before initView()
 * uses it to preselect a matching option. The companion's start() and launcher() open the screen
 * the same way.
 */
package com.obvetro.supervisor.ui.task

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import app.event.OnCheckRectificationEvent
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.ui.adapter.ExamineTypeSelectAdapter
import app.util.DateUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class CheckRectificationActivity : BaseToolBarActivity(), BaseQuickAdapter.OnItemClickListener {

    private var mCheckTime = ""

    private val mAdapter by lazy { ExamineTypeSelectAdapter() }

    /**
     * The fixed options, each built with one ExamineItem name argument, which is both compared
     * against the incoming value and sent as the result when tapped.
     */
    private val timeList by lazy {
        arrayListOf(
            ExamineItem(""),
            ExamineItem(""),
            ExamineItem("")
        )
    }

    /**
     * Built lazily on the first tap of the custom row and reused afterwards. Its callback turns
     * the picked milliseconds into a yyyy-MM-dd string, which is posted straight away without
     * touching the list selection.
     */
    private val timeDialog by lazy {
        TimePickerDialog.Builder()
            .setCancelStringId("")
            .setSureStringId("")
            .setTitleStringId("")
            .setYearText("")
            .setMonthText("")
            .setDayText("")
            .setThemeColor(ContextCompat.getColor(this, R.color.light_blue))
            .setType(Type.YEAR_MONTH_DAY)
            .setCallBack { _, millseconds ->
                val time = DateUtils.timeToStringChina(millseconds, "yyyy-MM-dd")
                postFinish(time)
            }
            .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_examine_rectification
    }

    override fun getToolbarTitle(): String? {
        return ""
    }

    override fun initData() {
        // A missing extra becomes an empty string instead of null, so the comparisons in
        // initView() need no null check.
        mCheckTime = intent?.getStringExtra(EXTRA_CHECK).orEmpty()
    }

    override fun initView() {
        super.initView()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // divider between the list items
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(this)
        dividerBuilder.size(1)
        dividerBuilder.colorResId(R.color.bg_gray1)
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration(dividerBuilder))
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))

        for (item in timeList) {
            // Only an option whose name equals the incoming value is highlighted, so a value that
            // came from the custom date picker leaves every row unselected.
            item.select = item.name == mCheckTime
        }
        mAdapter.setNewData(timeList)
        mAdapter.onItemClickListener = this

        val lyCustom = findViewById<LinearLayout>(R.id.lyCustom)
        lyCustom.setOnClickListener {
            // The class's simple name serves as the fragment tag for the dialog.
            timeDialog.show(supportFragmentManager, CheckRectificationActivity::class.java.simpleName)
        }
    }

    /**
     * Clears every flag before selecting the tapped row, then redraws all rows, because the
     * previously selected row can be anywhere in the list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        for (datum in mAdapter.data) {
            datum.select = false
        }
        item.select = true
        mAdapter.notifyDataSetChanged()
        // Posts immediately, so the highlight is only visible for the moment before the screen
        // finishes.
        postFinish(item.name)
    }

    private fun postFinish(time: String) {
        // The screen returns its result only through this event, never through setResult, so the
        // caller must be subscribed to EventBus to receive it.
        EventBus.getDefault().post(OnCheckRectificationEvent(time))
        finish()
    }

    companion object {

        private const val EXTRA_CHECK = "CHECK"

        fun start(context: Context, checkTime: String) {
            // Anko's startActivity puts the pair into the Intent extras, under the same key that
            // initData() reads.
            context.startActivity<CheckRectificationActivity>(EXTRA_CHECK to checkTime)
        }

        /** [start] under the name the device check form uses. */
        fun launcher(context: Context, checkTime: String) = start(context, checkTime)
    }

}
