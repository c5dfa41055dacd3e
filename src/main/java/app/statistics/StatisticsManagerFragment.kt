/*
 * Hosts three web-backed statistics tabs in a ViewPager and keeps them in step with a chosen time
 * period. Tapping the calendar label opens a time picker popup, which is built once and reshown on
 * later taps; confirming goes through updateTime, which stores the period and type and reloads
 * each tab for that period. The fragment registers on EventBus in readArguments and unregisters in
 * onDestroyView. While registered, web-page events open the ranking screen with the stored period
 * and type.
 */
package app.statistics

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.statistics.StatisticalRankingActivity
import com.obvetro.supervisor.widget.TimeSelectView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import app.listener.OnConfirmClickListener
import app.base.fragment.BaseFragment
import app.base.fragment.WebFragment
import e.h.a.l.a.net.UrlBuilder
import app.event.OnJsEvent
import app.ui.ActivityConsumer
import app.ui.tabs.TabPagerAdapter
import app.util.DateUtils
import lib.statusbar.util.StatusBarUtils
import app.util.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StatisticsManagerFragment : BaseFragment(), ActivityConsumer {

    /**
     * Starts as the current month in year-month form; on confirm it is replaced by the picker's
     * format string, which feeds both the tab URLs and the ranking screen.
     */
    private var timeValue: String = DateUtils.format("yyyy-MM")
    /**
     * Per updateTime's note, 2 means month, so the default matches the month-based timeValue.
     */
    private var type: Int = 2
    /**
     * Kept so later taps reshow the same popup instead of building a new picker.
     */
    private var popupView: BasePopupView? = null


    /**
     * The adapter and updateTime share these same instances, and updateTime reaches them by index
     * 0 to 2, so their order must match the tab titles and the URL builders used there.
     */
    private val fragmentArray by lazy {
        mutableListOf<WebFragment>(
            StatisticsItemFragment.newInstance(UrlBuilder.instance.buildPersonalUrl(), false),
            StatisticsProjectFragment.newInstance(false),
            StatisticsItemFragment.newInstance(UrlBuilder.instance.buildComprehensiveUrl(), false)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_productivity_manager
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(view: View) {
        StatusBarUtils.setToolbar(requireView().findViewById(R.id.toolBar))
        requireView().findViewById<AppCompatTextView>(R.id.txtCalendar).text =
            DateUtils.format("yyyy年MM月")

        //时间选择
        requireView().findViewById<View>(R.id.txtCalendar).clickWithTrigger {
            context?.let {
                if (popupView == null) {
                    val selectView = TimeSelectView(it)
                    selectView.setOnConfirmClickListener(object : OnConfirmClickListener {
                        override fun onConfirm(type: Int, timeStr: String, timeFormat: String) {
                            updateTime(type, timeStr, timeFormat)
                        }
                    })
                    val popupInfo = PopupInfo()
                    popupInfo.atView = getView()?.findViewById(R.id.toolBar)
                    popupInfo.hasShadowBg = false
                    popupInfo.offsetY = -10

                    selectView.popupInfo = popupInfo
                    // show() returns the popup view, which is kept for later taps.
                    popupView = selectView.show()
                } else {
                    popupView?.show()
                }

            }
        }


        val titles = resources.getStringArray(R.array.statistics_tab)
        val pagerAdapter =
            TabPagerAdapter(childFragmentManager, titles, this.fragmentArray)
        val viewPager: ViewPager = requireView().findViewById(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        // With three pages, a limit of 3 retains every page once created, so updateTime's reloads
        // reach tabs that are not on screen.
        viewPager.offscreenPageLimit = 3
        val tabLayout: SlidingTabLayout = requireView().findViewById(R.id.tabLayout);
        tabLayout.setViewPager(viewPager);

    }


    override fun readArguments(bundle: Bundle?) {
        EventBus.getDefault().register(this);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJsEvent(event: OnJsEvent) {
        this.context?.let {
            // Uses the last confirmed period and type, or the defaults if the picker was never
            // confirmed.
            StatisticalRankingActivity.launcher.start(it, timeValue, type.toString(), event.type)
        }


    }


    override fun accept(activity: Activity) {
        StatusBarUtils.setStatusBar(activity)
    }


    /**
     * type,2:月
     */
    private fun updateTime(type: Int, value: String, timValue: String) {
        Log.e("timeChange", "$type,$value,$timValue")
        // The label gets the display string, while timeValue holds the format string used in URLs.
        requireView().findViewById<AppCompatTextView>(R.id.txtCalendar).text = value
        this.type = type
        this.timeValue = timValue


        val listFragment = fragmentArray
        // Each tab reloads with a URL for the new period and type, tagged with timeValue.
        listFragment[0].loadUrlWithTag(
            UrlBuilder.instance.buildPersonalUrl(timeQuantum = timeValue, timeType = this.type),
            timeValue
        )
        listFragment[1].loadUrlWithTag(
            UrlBuilder.instance.buildProjectUrl(timeQuantum = timeValue, timeType = this.type),
            timeValue
        )
        listFragment[2].loadUrlWithTag(
            UrlBuilder.instance.buildComprehensiveUrl(timeQuantum = timeValue, timeType = this.type),
            timeValue
        )


    }

}
