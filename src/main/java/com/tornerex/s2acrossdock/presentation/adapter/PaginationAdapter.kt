/*
 * Draws a row of numbered page buttons, one per page, and highlights the current one. Buttons are
 * labelled 1 to mTotalPages, and the current page is held 0-based. A tap reports the 1-based
 * number of the tapped button to the optional listener. Tapping does not move the highlight; it
 * changes only when a caller passes a new current page through updateCurrentPage or
 * updateTotalAndCurrentPage.
 */
package com.tornerex.s2acrossdock.presentation.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.tornerex.s2acrossdock.R

class PaginationAdapter(private val mListener: PaginationAdapterListener?, private var mTotalPages: Int) : RecyclerView.Adapter<PaginationAdapter.PaginationButtonViewHolder>() {

    // The 0-based page that the screens pass in; 0 highlights the button labelled "1".
    private var mCurrentPage = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaginationButtonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_button_pagination, parent, false)
        return PaginationButtonViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaginationButtonViewHolder, position: Int) {
        // Positions are 0-based and labels are 1-based, so position 0 shows 1.
        val pageNumber = position + 1
        holder.mButton?.text = pageNumber.toString()
        holder.updateBtnBackground(pageNumber)
    }

    override fun getItemCount(): Int {
        return mTotalPages
    }

    fun updateTotalAndCurrentPage(totalPages: Int, currentPage: Int) {
        this.mCurrentPage = currentPage
        this.mTotalPages = totalPages
        notifyDataSetChanged()
    }

    fun updateCurrentPage(currentPage: Int){
        this.mCurrentPage = currentPage
        notifyDataSetChanged()
    }

    inner class PaginationButtonViewHolder(buttonView: View) : RecyclerView.ViewHolder(buttonView) {

        var mButton: Button? = null

        init {
            mButton = buttonView.findViewById(R.id.button_page)
            mButton?.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View) {
                    onPageButtonTapped()
                }
            })
        }

        internal fun onPageButtonTapped() {
            // This reports the 1-based number, while the update methods take the 0-based page, so
            // a caller passing it back must subtract 1. Example: tapping "3" reports 3, and
            // updateCurrentPage(2) then highlights that button.
            mListener?.onPageNumberTapped(adapterPosition + 1)
        }

        fun updateBtnBackground(pageNumber: Int) {
            // With mCurrentPage 2, only the button labelled 3 gets the red shape. Every other
            // button is set back to transparent, which a recycled holder needs.
            if (mCurrentPage + 1 == pageNumber) {
                mButton?.setBackgroundResource(R.drawable.shape_circle_red_white_border)
            } else {
                mButton?.setBackgroundResource(R.drawable.shape_circle_transparent_white_border)
            }
        }
    }

    interface PaginationAdapterListener {

        fun onPageNumberTapped(pageNumber: Int)

    }

}
