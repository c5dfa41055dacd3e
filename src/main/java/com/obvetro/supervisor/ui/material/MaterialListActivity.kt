/*
 * Shows a list of materials loaded through MaterialViewModel and filtered by a search text and a
 * chosen project uuid. Both filters live in fields that loadData reads, and each change to them,
 * or an incoming OnMaterialChangeEvent, calls scheduleRefresh. Results come back through
 * listLiveData and go to setRecyclerData. Row buttons open the add/edit screen or a QR dialog.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.obvetro.supervisor.ui.material

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.OnMaterialChangeEvent
import com.obvetro.supervisor.model.bean.MaterialListBean
import com.obvetro.supervisor.ui.adapter.MaterialListAdapter
import app.ui.dialog.QrDialogFragment
import app.ui.dialog.SelectedProjectBottomSheet
import com.obvetro.supervisor.ui.project.MyProjectActivity
import app.common.util.hideKeyboard
import com.obvetro.supervisor.viewmodel.MaterialViewModel
import com.obvetro.supervisor.widget.SearchEditText
import common.ext.CommonUtils.orDefault
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MaterialListActivity : BaseListVMActivity<MaterialViewModel, MaterialListBean>() {
    /**
     * Each of these is created once, on first use, and the same instance is reused on every later
     * click.
     */
    private val mAdapter by lazy { MaterialListAdapter() }
    private val qrDialog by lazy { QrDialogFragment() }
    private val selectedProjectDialog by lazy { SelectedProjectBottomSheet() }
    /**
     * Both filters start empty and are passed as they are to getList on every load.
     */
    private var searchKey = ""
    private var checkProjectUuid = ""

    override fun getAdapter(): MaterialListAdapter = mAdapter

    override fun providerVMClass(): Class<MaterialViewModel> = MaterialViewModel::class.java


    override fun initData() {
        super.initData()
        // Observing with the activity as lifecycle owner stops updates once the activity is
        // destroyed.
        mViewModel.listLiveData.observe(this) {
            setRecyclerData(it)
        }
    }

    override fun initView() {
        super.initView()
        mAdapter.setOnItemChildClickListener { _, view, position ->
            hideKeyboard(findViewById<SearchEditText>(R.id.searchEditText))
            // A null item, such as one from a position outside the list, is ignored.
            mAdapter.getItem(position)?.let {
                when (view.id) {
                    R.id.itemEdit -> {
                        // The edit and delete buttons open the same screen; only the boolean
                        // argument differs, true for edit and false for delete. A null uuid is
                        // sent as an empty string.
                        MaterialAddEditActivity.start(this, it.uuid ?: "", true)
                    }
                    R.id.itemDelete -> {
                        MaterialAddEditActivity.start(this, it.uuid ?: "", false)
                    }
                    //二维码
                    R.id.itemQrIcon -> {
                        qrDialog.show(supportFragmentManager, MaterialListBean::class.java.simpleName) {
                            setQrContent(it.qrUrl ?: "")
                            // Builds the title from name and model joined by a dash, with the
                            // batch number on a new line. For example, name Steel, model A1 and
                            // batch B7 give "Steel-A1" then "B7".
                            setQrTitle("${orDefault(it.name, "")}-${orDefault(it.model, "")}\n${orDefault(it.batchNo, "")}")
                            setOnSaveQrImageListener {
                                Toast.makeText(this@MaterialListActivity, "保存成功", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }

        findViewById<SearchEditText>(R.id.searchEditText).hint = "可按材料名称进行搜索"
        findViewById<SearchEditText>(R.id.searchEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is stored as an empty string.
                searchKey = s?.toString() ?: ""
                // Every text change triggers a reload with the new key.
                scheduleRefresh()
            }
        })
    }

    override fun loadData(num: Int, size: Int) {
        // num and size are not passed on; only the search key and the project uuid reach getList.
        mViewModel.getList(searchKey, checkProjectUuid)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun getLayoutId() = 2131492937

    override fun getToolbarTitle() = "材料标识"

    /**
     * Ids 1 and 2 must match the branches in onToolbarMenuItemSelected.
     */
    override fun setToolbarMenu(): List<ToolBarMenu> =
        listOf(ToolBarMenu(1, icon = 2131230917), ToolBarMenu(2, icon = 2131230916))

    override fun onToolbarMenuItemSelected(menu: ToolBarMenu?) {
        when (menu?.id) {
            1 -> {
                selectedProjectDialog.show(supportFragmentManager, checkProjectUuid) {
                    setOnSelectedProjectListener {
                        // Stores the chosen project so the next loadData filters by it, then
                        // reloads.
                        checkProjectUuid = it.projectUuid
                        scheduleRefresh()
                    }
                }
            }
            2 -> {
                // Opens the project screen and gives it MaterialAddEditActivity as the class to go
                // to next.
                MyProjectActivity.start(this, MaterialAddEditActivity::class.java)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops EventBus from holding on to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivers the event on the UI thread, so the reload starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMaterialChangeEvent(event: OnMaterialChangeEvent) {
        scheduleRefresh()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<MaterialListActivity>()
        }
    }
}
