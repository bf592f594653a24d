/*
 * Backs an Android spinner with a list of MeasureUnits values, building the closed selection view
 * and each drop-down row from separate layouts, and reuses recycled rows through a
 * SpinnerViewHolder kept in the view's tag.
 */
package com.tornerex.s2acrossdock.presentation.adapter.spinnerAdapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.presentation.view.SpinnerViewHolder
import com.tornerex.s2acrossdock.util.enums.MeasureUnits

class MeasureUnitAdapter(private val mContext: Context, private val mMeasureUnitList: List<MeasureUnits>) :
        ArrayAdapter<MeasureUnits>(mContext, android.R.layout.simple_spinner_item, mMeasureUnitList) {

    /**
     * Count and items come straight from the constructor list, so a position outside 0 until its
     * size throws.
     */
    override fun getCount(): Int {
        return mMeasureUnitList.size
    }

    override fun getItem(position: Int): MeasureUnits {
        return mMeasureUnitList[position]
    }

    /**
     * ArrayAdapter's default is kept, which uses the position itself as the id.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * A recycled convertView must carry the SpinnerViewHolder stored in its tag when it was first
     * inflated below; otherwise the cast fails.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        var holder: SpinnerViewHolder

        if (v == null) {
            v = View.inflate(mContext, R.layout.spinner_view_selected, null)
            holder = SpinnerViewHolder(v)
            v!!.tag = holder
        } else {
            holder = v.tag as SpinnerViewHolder
        }

        val currentItem = mMeasureUnitList[position]
        // Shows the enum constant's declared name exactly as written, not a separate display
        // label.
        holder.item.text = currentItem.name

        return v
    }

    /**
     * Same holder reuse as getView, but rows use the drop-down layout.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        val holder: SpinnerViewHolder

        if (v == null) {
            v = View.inflate(mContext, R.layout.spinner_view_dropdown, null)
            holder = SpinnerViewHolder(v!!)
            v.tag = holder
        } else {
            holder = v.tag as SpinnerViewHolder
        }

        val currentItem = mMeasureUnitList[position]
        holder.item.text = currentItem.name

        return v
    }
}
