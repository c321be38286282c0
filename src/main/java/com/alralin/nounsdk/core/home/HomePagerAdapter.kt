/*
 * Serves a fixed, pre-built fragment list to the home ViewPager by index; saveState returns null,
 * so no page state is handed back on restore.
 */
package com.alralin.nounsdk.core.home

import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class HomePagerAdapter(private val fragments: List<Fragment>, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun saveState(): Parcelable? {
        return null // return null to avoid restore state
    }
}
