/*
 * Drives the shipment search screen by building a sorted FindCrossDockShipmentParams query,
 * passing it to the interactor with itself as listener, and turning the asynchronous success or
 * failure callback into view updates. Every request goes through getShipmentsData, which records
 * the keyword and search mode so that paging handlers can repeat the same query. The first/last
 * page flags come only from the last non-empty response, and the next/previous handlers read them,
 * so those taps do nothing until a non-empty page has arrived.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.FindCrossDockShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.crossDock.CrossDockShipmentResponse
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractor
import com.tornerex.s2acrossdock.presentation.activity.view.ShipmentSearchView

class ShipmentSearchPresenterImpl(
    private var mView: ShipmentSearchView,
    private var mCrossDockInteractor: CrossDockShipmentInteractor
) : ShipmentSearchPresenter, CrossDockShipmentInteractor.OnGetCrossDockShipmentsListener {

    /**
     * Zero-based page index as sent to the server; onPageNumberTapped converts from the 1-based
     * number the view passes.
     */
    private var mCurrentPage:Int = 0
    /**
     * Stays null until a non-empty response arrives, and while null a previous-page tap is
     * ignored; mLastPage behaves the same for next-page taps.
     */
    private var mFirstPage: Boolean? = null
    private var mLastPage: Boolean? = null
    private var mSearchModeConsignmentNo: Boolean = false
    private var mSearchKeyword: String = ""

    override fun onCreate() {
        getShipmentsData("", null)
    }

    /**
     * The keyword goes into exactly one of consignmentId or bbaRefNo, and a null page leaves
     * params.page at its default; the loading indicator shown here is hidden by whichever callback
     * fires.
     */
    private fun getShipmentsData(searchKeyword: String, page: Int?, searchModeConsignmentNo: Boolean = false) {
        mSearchModeConsignmentNo = searchModeConsignmentNo
        mSearchKeyword = searchKeyword

        mView.toggleLoadingIndicator(true)
        val params = FindCrossDockShipmentParams().apply {
            sort = "id,desc"
        }
        if(mSearchModeConsignmentNo) {
            params.consignmentId = searchKeyword
        }else{
            params.bbaRefNo = searchKeyword
        }
        page?.let { params.page = it }

        mCrossDockInteractor.onGetCrossDockShipments(this, params)
    }

    /**
     * Update data if response is success and setup hint message according to data
     */
    override fun onGetCrossDockShipmentSuccess(crossDockShipmentResponse: CrossDockShipmentResponse) {
        // A null content list skips this block entirely and is handled by the separate null check
        // below.
        crossDockShipmentResponse.content?.let{
            mView.toggleLoadingIndicator(false)

            if(it.isEmpty()){
                /*Try to search by consignment no if the result is empty by user manually search by bbaRefNo */
                if(!mSearchModeConsignmentNo)
                    // A bbaRefNo search with no results is retried once by consignment no, for
                    // the same page. The mode is then true, so an empty second result shows the
                    // no-shipment state instead of looping.
                    getShipmentsData(mSearchKeyword, mCurrentPage, true)
                else
                    mView.setupNoShipment()
            }else{
                // Resetting the mode means later paging requests search by bbaRefNo again, even
                // when this page came from the consignment-number fallback.
                mSearchModeConsignmentNo = false
                mLastPage = crossDockShipmentResponse.last
                mFirstPage = crossDockShipmentResponse.first

                // The view receives the response's own totalPages and page number for its page
                // controls.
                mView.updateShipmentList(it, crossDockShipmentResponse.totalPages, crossDockShipmentResponse.number)
                mView.setupWithShipment()
            }
        }

        if(crossDockShipmentResponse.content == null) {
            mView.toggleLoadingIndicator(false)
            mView.setupNoShipment()
        }
    }

    /**
     * Hide loading indicator and show error message
     */
    override fun onGetCrossDockShipmentFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)

        mView.setupNoShipment()
    }

    override fun onSearchButtonTap(searchData: String) {
        // A new search starts again at the first page.
        mCurrentPage = 0
        getShipmentsData(searchData, null)
        mView.hideKeyBoard()
    }

    override fun onPageNumberTapped(page: Int) {
        // The view numbers pages from 1, so tapping page 3 requests index 2; tapping the page
        // already held only shows a toast.
        val correctedPage = page - 1
        if(mCurrentPage != correctedPage) {
            mCurrentPage = correctedPage
            // Paging keeps the searched keyword, by bbaRefNo first.
            getShipmentsData(mSearchKeyword, correctedPage)
        }else{
            mView.showSamePageToast()
        }
    }

    override fun onNextShipmentsTapped() {
        if(mLastPage != null){
            val lastPage = this.mLastPage
            if(lastPage != null) {
                if (!lastPage) {
                    // The pre-increment stores the new index before the request is sent, so
                    // mCurrentPage holds the requested page rather than the last one received.
                    getShipmentsData(mSearchKeyword, ++mCurrentPage)
                } else {
                    mView.showShowingAllShipmentsToast()
                }
            }
        }
    }

    override fun onPreviousShipmentsTapped() {
        if(mFirstPage != null){
            val isFirstPage = this.mFirstPage
            if(isFirstPage != null) {
                if (!isFirstPage) {
                    getShipmentsData(mSearchKeyword, --mCurrentPage)
                } else {
                    // The first-page edge shows the same toast as the last-page edge.
                    mView.showShowingAllShipmentsToast()
                }
            }
        }
    }

    private fun showErrorMessage(errorResponse: ErrorResponse?){
        errorResponse?.let{
            // Underscores become spaces before upper-casing, so an error code "invalid_token" is
            // shown as "INVALID TOKEN"; a null response passes null for both texts.
            mView.showShipmentSearchError(it.error?.replace("_", " ")?.toUpperCase(), it.errorDescription)
        } ?: mView.showShipmentSearchError(null, null)
    }
}
