package com.tornerex.s2acrossdock.presentation.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.presentation.adapter.PaginationAdapter
import kotlinx.android.synthetic.main.view_pagination.view.*

class PaginationView : LinearLayout, PaginationAdapter.PaginationAdapterListener {
    private var mPrevious : ImageButton? = null
    private var mNext : ImageButton? = null
    private var mPagination : RecyclerView? = null

    private var mAdapter: PaginationAdapter? = null

    interface PaginationViewListener {
        fun onNextPageTapped()
        fun onPreviousPageTapped()
        fun onGoToPageTapped(page : Int)
    }

    private var mListener: PaginationViewListener? = null

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    // mCurrentPage is the 0-based page that the screens pass in. mTotalPages holds 1 before init()
    // runs, so the adapter starts with a single page, the first.
    private var mTotalPages = 1
    private var mCurrentPage = 0

    // Nothing happens until setupPagination supplies a listener. The listener hears every tap,
    // even on the first page, but the page only moves back when it is above 0.
    private fun onPreviousTapped() {
        mListener?.let { listener ->
            listener.onPreviousPageTapped()
            // move back only when not already on the first page
            if(mCurrentPage > 0) {
                mCurrentPage = mCurrentPage.minus(1)
                mAdapter?.updateCurrentPage(mCurrentPage)
            }
        }
    }

    // The listener hears every tap, even on the last page, but the page only moves forward below
    // mTotalPages - 1.
    private fun onNextTapped() {
        mListener?.let { listener ->
            listener.onNextPageTapped()
            // move forward only when not already on the last page
            if(mCurrentPage < mTotalPages.minus(1)) {
                mCurrentPage = mCurrentPage.plus(1)
                mAdapter?.updateCurrentPage(mCurrentPage)
            }
        }
    }

    // The total is stored before the adapter rebuilds, so Next stops at the new last page.
    fun setupPagination(listener: PaginationViewListener, totalPages: Int) {
        mTotalPages = totalPages
        mCurrentPage = 0
        mListener = listener
        //reset values and recreate ui
        mAdapter?.updateTotalAndCurrentPage(mTotalPages, mCurrentPage)
    }

    // mCurrentPage is set in both branches so that Previous and Next count from the caller's page.
    fun updateTotalAndCurrentPage(totalPages : Int, currentPage : Int) {
        // rebuild the pages only when the total changes, otherwise just move the current page
        if(totalPages != mTotalPages) {
            mTotalPages = totalPages
            mAdapter?.updateTotalAndCurrentPage(totalPages, currentPage)
        } else {
            mAdapter?.updateCurrentPage(currentPage)
        }

        mCurrentPage = currentPage
    }

    private fun init() {
        val rootView = View.inflate(context, R.layout.view_pagination, this)
        mPrevious = rootView.imbutton_previous
        mPrevious?.setOnClickListener { onPreviousTapped() }
        mNext = rootView.imbutton_next
        mNext?.setOnClickListener { onNextTapped() }
        mPagination = rootView.recycler_view_pagination
        setupAdapter()
    }

    // Runs during construction with mTotalPages at 1; the real total arrives through
    // setupPagination or updateTotalAndCurrentPage.
    private fun setupAdapter() {
        mAdapter = PaginationAdapter(this, mTotalPages)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        mPagination?.layoutManager = layoutManager
        mPagination?.adapter = mAdapter
        mPagination?.setHasFixedSize(false)
        // The page strip does not take part in a parent's nested scrolling.
        mPagination?.isNestedScrollingEnabled = false
    }

    //override the listener for the adapter
    override fun onPageNumberTapped(pageNumber : Int) {
        // A tapped page number is only passed on; mCurrentPage stays unchanged until
        // updateTotalAndCurrentPage is called.
        mListener?.onGoToPageTapped(pageNumber)
    }
}
