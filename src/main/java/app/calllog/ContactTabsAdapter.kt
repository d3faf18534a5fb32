/*
 * Feeds a two-page ViewPager2. createFragment returns a new DiversionListFragment for position 0
 * and a new CallDiversionFragment for any other position, and FragmentStateAdapter keeps or
 * restores them as the pager needs.
 */
package app.calllog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.evrizo.mobile.android.ui.fragments.CallDiversionFragment
import com.evrizo.mobile.android.ui.fragments.DiversionListFragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ContactTabsAdapter : FragmentStateAdapter {
    constructor(fragmentManager: FragmentManager, lifeCycle: Lifecycle) : super(fragmentManager, lifeCycle) {}

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            DiversionListFragment()
        } else {
            CallDiversionFragment.newInstance()
        }
    }

    override fun getItemCount(): Int {
        // Matches the two branches of createFragment.
        return 2
    }
}
