// Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's callers; built on material's
// TabLayout, whose layout attributes (app:tabIndicatorColor, app:tabSelectedTextColor...) it takes.
package com.flyco.tablayout

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TabLayout(context, attrs) {

    /** One tab per page, titled by the adapter's page titles, kept in step with [viewPager] both ways. */
    fun setViewPager(viewPager: ViewPager) = setupWithViewPager(viewPager)
}
