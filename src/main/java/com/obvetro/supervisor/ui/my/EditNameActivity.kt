/*
 * Lets the user change their user name. The toolbar's right-text action reads the name field,
 * rejects an empty entry with a toast, and passes the text to the view model's editName. When
 * editNameResult emits, the observer registered in initData runs the success steps.
 */
package com.obvetro.supervisor.ui.my

import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import app.event.MyInfoChangedEvent
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.viewmodel.EditNameViewModel
import org.greenrobot.eventbus.EventBus

class EditNameActivity : BaseToolBarViewModelActivity<EditNameViewModel>() {

    override fun getLayoutId() = 2131492918

    override fun providerVMClass() = EditNameViewModel::class.java

    override fun getToolbarTitle() = "修改用户名"

    override fun setToolbarTextRightText() = getString(2131820859)

    override fun onToolbarTxtRightClick() {
        val editName = findViewById<AppCompatEditText>(R.id.editName)
        // isNullOrEmpty catches both a null Editable and an empty one. Whitespace-only text passes
        // and is sent unchanged.
        if (editName.text.isNullOrEmpty()) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show()
            return
        }
        mViewModel.editName(editName.text.toString())
    }

    override fun initData() {
        super.initData()
        // On each result, confirm it, post a MyInfoChangedEvent on the default EventBus for listeners,
        // then close the screen.
        mViewModel.editNameResult.observe(this, Observer {
            Toast.makeText(this, "用户名修改成功", Toast.LENGTH_SHORT).show()
            EventBus.getDefault().post(MyInfoChangedEvent())
            finish()
        })
    }


}
