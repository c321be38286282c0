/*
 * Hosts a ViewPager whose pages come from createFragments, with a custom TabLayout whose tabs come
 * from mTitle. The two are linked through positions. Page scrolls and selections move the tab
 * highlight, and tab taps set the pager's current item. Because direct swiping is blocked, tab
 * taps are the only user-driven way to change pages.
 */
package com.bytedance.ug.sdk.detect.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager

import com.bytedance.ug.sdk.detect.widget.TabLayout
import com.alralin.nounsdk.noun_lite.R

class UnitMainActivity : FragmentActivity() {

    companion object {
        /**
         * Tab index doubles as page index, so this list must have the same length and order as the
         * list from createFragments. Being in the companion, it is shared by every instance.
         */
        private val mTitle: ArrayList<String> = arrayListOf("功能检测")
        fun startActivity(context: Context) {
            val intent = Intent(context, UnitMainActivity::class.java)
            // A non-Activity context has no task to launch into, so NEW_TASK is added. An Activity
            // context starts the screen in its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_activity_detector_main)
        val fragments = createFragments()
        findViewById<ViewPager>(R.id.vp).adapter = PagerAdapter(fragments, supportFragmentManager)
        // Keeps up to two pages on each side of the current one alive. With the single page
        // created here it has no effect.
        findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 2
        // Swiping is disabled; pages are switched through the tabs
        findViewById<ViewPager>(R.id.vp).setOnTouchListener { _, _ -> true }
        mTitle.forEachIndexed { index, title ->
            findViewById<TabLayout>(R.id.tablayout).addTab(index, title)
        }
        findViewById<TabLayout>(R.id.tablayout).initStrip()
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The fractional offset lets the tab indicator follow a page transition in
                // progress, not just jump when it ends.
                findViewById<TabLayout>(R.id.tablayout).selectTab(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                findViewById<TabLayout>(R.id.tablayout).selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<TabLayout>(R.id.tablayout).setOnSelectedCallBack(object : TabLayout.OnSelectedCallBack {
            override fun selected(positon: Int) {
                // Setting currentItem fires the page listener above, which calls selectTab for the
                // same position.
                findViewById<ViewPager>(R.id.vp).currentItem = positon
            }
        })
    }

    private fun createFragments(): List<Fragment> {
        return arrayListOf<Fragment>(UnitsFragment())
    }

    /**
     * Returns the prebuilt fragments by index, so positions from 0 until fragments.size are valid
     * and the page count equals the list size.
     */
    class PagerAdapter(val fragments: List<Fragment>, val fm: FragmentManager)
        : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
