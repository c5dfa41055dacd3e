/*
 * Shows the name of the project saved under the "CheckProject" preferences key, which is stored as
 * JSON and parsed into MyProjectList. It also offers two rows that lead to the QR-code or
 * phone-number way of assigning a person.
 */
package com.obvetro.supervisor.ui.member

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import app.base.AppContextWrapper
import app.util.MoShiUtils
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import com.obvetro.supervisor.model.bean.MyProjectList
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AssignedActivity : BaseToolBarActivity() {
    override fun initView() {
        super.initView()
        val sp =
            AppContextWrapper.instance.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
        val currProjectJson =
            sp.getString("CheckProject", "")
        // A missing or empty saved value skips parsing and gives null. A null parse result is also
        // possible, and in either case the project name view keeps its layout default.
        val currProject = if (currProjectJson.isNullOrEmpty()) {
            null
        } else {
            MoShiUtils.getMoShiAdapter(MyProjectList::class.java)
                .fromJson(currProjectJson)
        }
        if (currProject != null) {
            findViewById<TextView>(R.id.txtProjectName).text = currProject.projectName
        }

        // Each row opens its screen with no extras; those screens read the current project
        // themselves.
        findViewById<LinearLayout>(R.id.lyQr).onClick {
            startActivity<AssignedQrActivity>()
        }
        findViewById<LinearLayout>(R.id.lyPhone).onClick {
            startActivity<AssignedPhoneActivity>()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_assigned

    override fun getToolbarTitle(): String = resources.getString(R.string.label_assigned_person)

}
