/*
 * Shows every unit from UnitManager in a ListView, and tapping a row opens UnitActivity for that
 * unit's name. The nested adapter labels each row with the unit's name. It recycles row views
 * through a ViewHolder kept in each view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.bytedance.ug.sdk.detect.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.UnitManager
import com.alralin.nounsdk.noun_lite.R

class UnitsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout_ attributes on the layout's root are not applied against
        // a container.
        return inflater.inflate(R.layout.fragment_alralin_detect_units, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same list feeds the adapter and the click handler, so a clicked position always maps
        // to the unit shown in that row.
        val units = UnitManager.getUnits()
        this.view?.findViewById<ListView>(R.id.lv_list)?.apply {
            adapter = UnitItemAdapter(view.context, units)
            // Inside this lambda, view is the clicked row, not the fragment view, and its context
            // starts UnitActivity.
            onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                UnitActivity.startActivity(view.context, units[position].name())
            }
        }
    }

    class UnitItemAdapter(context: Context, val items: List<IUnit>)
        : ArrayAdapter<IUnit>(context, R.layout.reward_item_unit, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            val holder: ViewHolder
            val view: View
            // A fresh row caches its TextView in the tag. Recycled rows read the tag back, which
            // only works because every row is created in this branch.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.reward_item_unit, null)
                holder = ViewHolder()
                holder.tvName = view.findViewById<TextView>(R.id.tv_unit_name)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            // If getItem returns null, the label shows the text "null" after the prefix.
            holder.tvName?.text = "检测项:${item?.name()}"
            return view
        }

        class ViewHolder {
            var tvName: TextView? = null
        }
    }
}
