/*
 * Shows the result of a project search and passes the user's choices on to the host activity.
 * initViews binds the views and wires the join, reset and not-join clicks to the activity, cast as
 * JoinProjectInterf. The activity then calls showSuccess or showError to switch between the
 * project name with a join button and an error with a reset button. setDefaultProject can be
 * called before the views exist, and initViews applies the stored name.
 */
package app.ui.join

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import app.base.fragment.BaseFragment

import com.obvetro.supervisor.R

import app.util.clickWithTrigger

import kotlinx.android.synthetic.main.fragment_join_result.txtNotJoin

class JoinResultFragment : BaseFragment() {

    /**
     * Null until initViews runs. The show and reset methods use safe calls, so calling them earlier
     * does nothing.
     */
    private var txtProjectName: TextView? = null
    private var txtError: TextView? = null
    private var btnJoin: AppCompatButton? = null
    private var btnReset: AppCompatButton? = null

    /**
     * A blank value means no preset project, and initViews then shows nothing.
     */
    private var mDefaultProjectName: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_join_result

    override fun initViews(view: View) {
        // The cast throws if the host activity does not implement JoinProjectInterf.
        val listener = (activity as JoinProjectInterf)
        txtProjectName = view.findViewById<TextView>(R.id.txtProjectName)
        txtError = view.findViewById<TextView>(R.id.txtError)
        btnJoin = view.findViewById<AppCompatButton>(R.id.btnJoin)
        btnReset = view.findViewById<AppCompatButton>(R.id.btnReset)

        // coroutine click handlers forwarding to the hosting activity
        btnJoin?.clickWithTrigger {
            listener.onJoin()
        }
        // This calls the activity's reset, not this fragment's reset method.
        btnReset?.clickWithTrigger {
            listener.reset()
        }
        txtNotJoin.clickWithTrigger {
            listener.onNotJoin()
        }
        // Only a name stored before initViews is shown here; a later setDefaultProject call only
        // stores it.
        if (mDefaultProjectName.isNotBlank()) {
            showSuccess(mDefaultProjectName)
        }
    }

    fun setDefaultProject(projectName: String) {
        mDefaultProjectName = projectName
    }

    fun showSuccess(projectName: String) {
        txtProjectName?.run {
            text = projectName
            visibility = View.VISIBLE
        }
        txtError?.visibility = View.GONE
        btnJoin?.visibility = View.VISIBLE
        btnReset?.visibility = View.GONE
    }

    /**
     * Both buttons keep their current visibility, unlike showSuccess and showError, which each
     * show one button and hide the other.
     */
    fun reset() {
        txtProjectName?.run {
            text = ""
            visibility = View.GONE
        }
        txtError?.visibility = View.GONE
    }

    fun showError() {
        txtProjectName?.visibility = View.GONE
        txtError?.visibility = View.VISIBLE
        btnJoin?.visibility = View.GONE
        btnReset?.visibility = View.VISIBLE
    }
}
