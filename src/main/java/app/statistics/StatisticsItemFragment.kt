/*
 * Shows one web page inside a pull-to-refresh layout, with an optional debug label showing the
 * current address. newInstance packs the address and debug flag into arguments, and onCreateView
 * reads them back and inflates the root. getWebLayout creates the refresh wrapper, and
 * onViewCreated wires pull-to-refresh to reload the page. mWebLayout and mViewGroup are lateinit,
 * so getWebLayout and onCreateView must run before onViewCreated and getAgentWebParent read them.
 */
package app.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseAgentWebFragment
import com.obvetro.supervisor.widget.SmartRefreshWebLayout
import com.just.agentweb.IWebLayout
import com.obvetro.supervisor.ext.visible

class StatisticsItemFragment : BaseAgentWebFragment() {

    companion object {
        fun newInstance(
            url: String,
            debug: Boolean
        ): StatisticsItemFragment {
            val args = Bundle()
            args.putString("URL", url)
            args.putBoolean("DEBUG", debug)
            val fragment = StatisticsItemFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mUrl: String = ""
    private var isDebug: Boolean = false

    private lateinit var mViewGroup: ViewGroup
    private var mUrlText: TextView? = null
    private lateinit var mWebLayout: SmartRefreshWebLayout
    override fun getAgentWebParent(): ViewGroup {
        return mViewGroup.findViewById(R.id.lyRootBox)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments fall back to defaults rather than failing, and the debug flag then
        // stays off, which keeps the label hidden.
        mUrl = (arguments?.getString("URL") ?: "")
        isDebug = (arguments?.getBoolean("DEBUG") ?: false)
        mViewGroup = inflater.inflate(R.layout.fragment_statistics, container, false) as ViewGroup
        return mViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUrlText = view.findViewById(R.id.refreshBtn)
        val smartRefreshLayout = mWebLayout.smartRefreshLayout
        smartRefreshLayout.setPrimaryColorsId(R.color.black)
        // The spinner stops after a fixed 2000 ms whether or not the reload has finished, and no
        // reload happens while agentWeb is null.
        smartRefreshLayout.setOnRefreshListener {
            agentWeb?.urlLoader?.let {
                it.reload()
            }
            smartRefreshLayout.postDelayed({ smartRefreshLayout.finishRefresh() }, 2000)
        }
        mUrlText?.text = mUrl
        mUrlText?.visible(isDebug)
    }


    override fun getUrl(): String? {
        return mUrl
    }

    override fun getWebLayout(): IWebLayout<*, *> {
        // This is the only assignment of mWebLayout, which onViewCreated reads later.
        mWebLayout = SmartRefreshWebLayout(activity)
        return mWebLayout
    }

    override fun reLoadUrl(url: String?, params: String?) {
        this.url = params
        // Replaces agentWeb with the result of loading url, and the debug label follows the new
        // address.
        agentWeb = preAgentWeb.go(url)
        mUrlText?.text = url
        mUrlText?.visible(isDebug)
    }

}
