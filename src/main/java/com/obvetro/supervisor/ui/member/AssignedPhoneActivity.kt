/*
 * Invites a person to the currently saved project by phone number and job. initData registers for
 * EventBus, loads the project uuid from preferences and observes the view model's memberInfo and
 * inviteResult. Typing an 11-character number starts a lookup, whose result or error updates
 * memberName and the name line. A job picked in CheckJobActivity comes back as an OnCheckJob
 * event. Confirm stays enabled only while isFormValid holds, and it calls inviteMember. A
 * successful invite posts OnMemberInvited and closes the screen.
 */
package com.obvetro.supervisor.ui.member

import android.content.Context
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.AppContextWrapper
import app.event.OnCheckJob
import app.event.OnMemberInvited
import app.util.MoShiUtils
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.MyInfo
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.viewmodel.AssignedViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.textChangedListener

class AssignedPhoneActivity : BaseToolBarViewModelActivity<AssignedViewModel>() {

    /**
     * Set in initData from the saved project; it stays empty when no project is stored.
     */
    var projectUuid: String = ""
    var jobName: String = ""
    /**
     * Non-empty only after a lookup found a person. It serves solely as a form-validity flag and
     * is never sent with the invite.
     */
    var memberName: String = ""

    /**
     * Needs phone text, a resolved member and a chosen job. For example, after a successful lookup
     * but before a job is picked, jobName is "" and this returns false.
     */
    fun isFormValid(): Boolean =
        !findViewById<AppCompatEditText>(R.id.editPhone).text.isNullOrEmpty() && memberName.isNotEmpty() && jobName.isNotEmpty()

    override fun dismissProgressDialog(tag: String) {
        // Member lookups run while the user types, so no progress dialog appears for them; all
        // other tags use the base dialog. showProgressDialog filters the same tag, keeping show
        // and dismiss paired.
        if (tag != "TAG_SEARCH_MEMBER") {
            super.dismissProgressDialog(tag)
        }
    }

    override fun showProgressDialog(tag: String) {
        if (tag != "TAG_SEARCH_MEMBER") {
            super.showProgressDialog(tag)
        }
    }

    override fun providerVMClass(): Class<AssignedViewModel> = AssignedViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initData, so a destroyed activity no longer receives
        // OnCheckJob.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJobEvent(event: OnCheckJob) {
        val job = event.job
        // A null job leaves the previous selection and button state untouched.
        if (job != null) {
            jobName = job.name
            findViewById<AppCompatTextView>(R.id.txtJobRole).text = job.name
            // Choosing the job may supply the last missing field, so validity is checked again
            // here.
            findViewById<AppCompatButton>(R.id.btnConfirm).isEnabled = isFormValid()
        }
    }

    override fun initData() {
        super.initData()
        // Registered before any click handler can open the job picker, so its OnCheckJob result is
        // not missed.
        EventBus.getDefault().register(this)
        val sp =
            AppContextWrapper.instance.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
        val currProjectJson =
            sp.getString("CheckProject", "")
        val currProject = if (currProjectJson.isNullOrEmpty()) {
            null
        } else {
            MoShiUtils.getMoShiAdapter(MyProjectList::class.java)
                .fromJson(currProjectJson)
        }
        if (currProject != null) {
            findViewById<AppCompatTextView>(R.id.txtProjectName).text = currProject.projectName
            this.projectUuid = currProject.projectUuid
        }

        // Each lookup result arrives here; a failed lookup goes to onViewModelError instead.
        mViewModel.memberInfo.observe(this, {
            onMemberInfoLoaded(it)
        })

        mViewModel.inviteResult.observe(this, {
            onInviteSent(it)
        })

    }

    override fun initView() {
        super.initView()
        findViewById<AppCompatEditText>(R.id.editPhone).textChangedListener {
            afterTextChanged {
                if (it != null) {
                    //搜索用户信息
                    if (it.length == 11) {
                        mViewModel.searchMember(it.toString())
                    } else {
                        findViewById<AppCompatTextView>(R.id.txtName).run {
                            setTextColor(
                                ContextCompat.getColor(
                                    this@AssignedPhoneActivity, R.color.black_color_affair_pay
                                )
                            )
                        }
                        findViewById<AppCompatTextView>(R.id.txtName).text = ""
                        memberName = ""
                        findViewById<AppCompatButton>(R.id.btnConfirm).isEnabled = false
                    }

                }
            }
        }
        findViewById<AppCompatTextView>(R.id.txtJobRole).onClick {
            // Passes the current jobName along; the chosen job returns through onJobEvent.
            CheckJobActivity.launcher.start(this@AssignedPhoneActivity, 2, currentJob = this@AssignedPhoneActivity.jobName)
        }
        findViewById<AppCompatButton>(R.id.btnConfirm).onClick {
            // Sends the project uuid, the raw phone text and the job name. Confirm is only
            // clickable when isFormValid was true at its last check.
            mViewModel.inviteMember(
                this@AssignedPhoneActivity.projectUuid,
                this@AssignedPhoneActivity.findViewById<AppCompatEditText>(R.id.editPhone).text.toString(),
                this@AssignedPhoneActivity.jobName
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_assigned_phone

    override fun getToolbarTitle(): String = resources.getString(
        R.string.label_assigned_person
    )

    /**
     * Called for every memberInfo emission; a found person enables Confirm only if a job is also
     * set.
     */
    private fun onMemberInfoLoaded(info: MyInfo?) {
        // No member for this number clears memberName and disables Confirm, so isFormValid fails
        // until another lookup succeeds.
        if (info == null) {
            memberName = ""
            findViewById<AppCompatTextView>(R.id.txtName).run {
                setTextColor(
                    ContextCompat.getColor(
                        this@AssignedPhoneActivity, R.color.yanzhengma_color33
                    )
                )
            }
            findViewById<AppCompatTextView>(R.id.txtName).text = "您输入的手机号并没有关联的人"
            findViewById<AppCompatButton>(R.id.btnConfirm).isEnabled = false
        } else {
            memberName = info.name
            findViewById<AppCompatTextView>(R.id.txtName).run {
                setTextColor(
                    ContextCompat.getColor(
                        this@AssignedPhoneActivity, R.color.black_color_affair_pay
                    )
                )
            }
            findViewById<AppCompatTextView>(R.id.txtName).text = info.name
            // Valid only when the phone text and jobName are also present.
            findViewById<AppCompatButton>(R.id.btnConfirm).isEnabled = isFormValid()
        }
    }

    /**
     * A failed lookup is handled as a null result (name cleared, Confirm disabled, "no linked
     * person" text), bypassing the base error handling. Errors with other tags still go to the
     * base class.
     */
    override fun onViewModelError(tag: String, code: Int, msg: String) {
        when (tag) {
            "TAG_SEARCH_MEMBER" -> {
                memberName = ""
                findViewById<AppCompatButton>(R.id.btnConfirm).isEnabled = false
                findViewById<AppCompatTextView>(R.id.txtName).run {
                    setTextColor(
                        ContextCompat.getColor(
                            this@AssignedPhoneActivity, R.color.yanzhengma_color33
                        )
                    )
                }
                findViewById<AppCompatTextView>(R.id.txtName).text = "您输入的手机号并没有关联的人"
            }
            else -> {
                super.onViewModelError(tag, code, msg)
            }
        }

    }

    /**
     * Runs for each inviteResult emission. The OnMemberInvited post lets other subscribers react
     * before this screen finishes.
     */
    private fun onInviteSent(result: String) {
        Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(OnMemberInvited())
        finish()
    }
}
