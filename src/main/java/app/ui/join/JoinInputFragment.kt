package app.ui.join

import android.view.View
import android.widget.Toast

import app.base.fragment.BaseFragment

import com.obvetro.supervisor.R

import app.util.clickWithTrigger

import kotlinx.android.synthetic.main.fragment_input_projectnumber.btnSearch
import kotlinx.android.synthetic.main.fragment_input_projectnumber.editProjectNumber

import common.ext.isEmptyText

/**
 * Calls before initViews or before the host activity is attached would fail, since the activity is
 * cast to JoinProjectInterf.
 */
class JoinInputFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_input_projectnumber

    override fun initViews(view: View) {
        // coroutine click handler on the search button
        btnSearch.clickWithTrigger {
            // Empty input never reaches onSearch; only a toast is shown. The host activity must
            // implement JoinProjectInterf, or the cast throws.
            if (!editProjectNumber.isEmptyText()) {
                (activity as JoinProjectInterf).onSearch(editProjectNumber.text.toString())
            } else {
                val toast =
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.txt_please_input_project_code),
                        Toast.LENGTH_SHORT
                    )
                toast.show()
            }
        }
    }
}
