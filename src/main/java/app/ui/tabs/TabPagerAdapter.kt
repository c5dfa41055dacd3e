/*
 * Serves a fixed list of fragments to a pager, each with the title at the same index. The page
 * count comes only from the fragment list.
 */
package app.ui.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class TabPagerAdapter(
    fm: FragmentManager,
    private val titles: Array<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getPageTitle(position: Int): CharSequence {
        // This throws if titles has fewer entries than fragments, for example three fragments with
        // two titles.
        return titles[position]
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int {
        return fragments.size
    }
}
