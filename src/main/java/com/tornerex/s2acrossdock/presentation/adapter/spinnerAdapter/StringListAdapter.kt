/*
 * Backs an Android spinner with plain strings, inflating one layout for the closed selection and
 * another for drop-down rows, and caches each row's SpinnerViewHolder in the view tag so recycled
 * rows skip inflation.
 */
package com.tornerex.s2acrossdock.presentation.adapter.spinnerAdapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.presentation.view.SpinnerViewHolder

class StringListAdapter(private val mContext: Context, private val mItems: List<String>) :
        ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mItems) {

    /**
     * Size and items are read from mItems, so a position outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    override fun getCount(): Int {
        return mItems.size
    }

    override fun getItem(position: Int): String? {
        return mItems[position]
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * A recycled view's tag must hold the SpinnerViewHolder set when it was inflated; the string
     * is shown unchanged.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        var holder: SpinnerViewHolder

        if (v == null) {
            v = View.inflate(mContext, R.layout.spinner_view_selected, null)
            holder = SpinnerViewHolder(v!!)
            v.setTag(holder)
        } else {
            holder = v.getTag() as SpinnerViewHolder
        }

        val currentItem = mItems[position]
        holder.item.text = currentItem

        return v
    }

    /**
     * Same holder reuse as getView, but with the drop-down row layout.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        val holder: SpinnerViewHolder

        if (v == null) {
            v = View.inflate(mContext, R.layout.spinner_view_dropdown, null)
            holder = SpinnerViewHolder(v!!)
            v.setTag(holder)
        } else {
            holder = v.getTag() as SpinnerViewHolder
        }

        val currentItem = mItems[position]
        holder.item.text = currentItem

        return v
    }
}
