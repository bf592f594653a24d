/*
 * Shows a paged, keyword-filtered history of cross-dock shipments in a view, fetching through the
 * interactor and receiving results on this same object as its listener. Every fetch goes through
 * getShipmentsData, which records the keyword and search mode and turns the loading indicator on;
 * the callbacks turn it off. A keyword is first tried as a BBA reference number, and an empty page
 * makes one retry as a consignment id. mCurrentPage tracks position, and the first/last flags from
 * the latest non-empty response gate previous and next taps.
 */
package com.tornerex.s2acrossdock.presentation.presenter

import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.FindCrossDockShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.response.ErrorResponse
import com.tornerex.s2acrossdock.data.rest.model.response.crossDock.CrossDockShipmentResponse
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractor
import com.tornerex.s2acrossdock.presentation.activity.view.HistoricalScansView

class HistoricalScanPresenterImpl(
    private val mView: HistoricalScansView,
    private val mCrossDockInteractor: CrossDockShipmentInteractor
) : HistoricalScanPresenter, CrossDockShipmentInteractor.OnGetCrossDockShipmentsListener {
    /**
     * The first load uses an empty keyword and no page number.
     */
    override fun onCreate() {
        getShipmentsData("")
    }

    /**
     * Both flags stay null until a non-empty response arrives, so until then previous and next
     * taps do nothing.
     */
    private var mLastPage: Boolean? = null
    private var mFirstPage: Boolean? = null

    override fun onGetCrossDockShipmentSuccess(crossDockShipmentResponse: CrossDockShipmentResponse) {
        crossDockShipmentResponse.run {
            content?.let {
                mView.toggleLoadingIndicator(false)
                if (it.isEmpty()) {
                    // Nothing found by BBA reference number, retry the search by consignment id
                    if (!mSearchModeConsignmentNo) {
                        // Retrying asks for the same page and turns the loading indicator back on.
                        getShipmentsData(
                            mSearchKeyword,
                            page = mCurrentPage,
                            searchModeConsignmentNo = true
                        )
                    } else {
                        mView.setupNoShipment()
                    }
                } else {
                    mSearchModeConsignmentNo = false
                    // The flags change only on non-empty results, so an empty result keeps the
                    // flags of the previous page.
                    mLastPage = crossDockShipmentResponse.last
                    mFirstPage = crossDockShipmentResponse.first
                    mView.updateShipmentList(
                        it,
                        crossDockShipmentResponse.totalPages,
                        crossDockShipmentResponse.number
                    )
                    mView.setupWithShipment()
                }
            }
            // Null content gets no consignment-id retry, unlike an empty list.
            if (crossDockShipmentResponse.content == null) {
                mView.toggleLoadingIndicator(false)
                mView.setupNoShipment()
            }
        }
    }

    override fun onGetCrossDockShipmentFailed(errorResponse: ErrorResponse?) {
        mView.toggleLoadingIndicator(false)
        showErrorMessage(errorResponse)
        mView.setupNoShipment()
    }

    /**
     * True while the current request searches by consignment id, which tells the success callback
     * that an empty result should not be retried.
     */
    private var mSearchModeConsignmentNo: Boolean = false
    private var mSearchKeyword: String = ""
    private fun getShipmentsData(
        searchKeyword: String,
        page: Int? = null,
        searchModeConsignmentNo: Boolean = false
    ) {
        mSearchModeConsignmentNo = searchModeConsignmentNo
        mSearchKeyword = searchKeyword
        mView.toggleLoadingIndicator(true)
        val crossDockShipmentRequestParams: FindCrossDockShipmentParams =
            FindCrossDockShipmentParams()
        // Results come sorted with the newest last scan first.
        crossDockShipmentRequestParams.sort = "lastScan,desc"
        if (mSearchModeConsignmentNo) {
            crossDockShipmentRequestParams.consignmentId = searchKeyword
        } else {
            crossDockShipmentRequestParams.bbaRefNo = searchKeyword
        }
        // Without a page, the params keep their own default page; onCreate and new searches pass
        // none.
        page?.let {
            crossDockShipmentRequestParams.page = it
        }
        mCrossDockInteractor.onGetCrossDockShipments(
            this,
            crossDockShipmentRequestParams
        )
    }

    override fun onSearchButtonTap(searchData: String) {
        // A new search starts again at the first page.
        mCurrentPage = 0
        getShipmentsData(searchData)
        mView.hideKeyBoard()
    }

    override fun onPageNumberTapped(page: Int) {
        // Tapped page numbers are 1-based and requests are 0-based, so tapping 3 requests page 2.
        // Paging keeps the searched keyword.
        val newPage = page - 1
        // Tapping the page already shown makes no request.
        if (mCurrentPage != newPage) {
            mCurrentPage = newPage
            getShipmentsData(mSearchKeyword, page = newPage)
        } else {
            mView.showSamePageToast()
        }
    }

    private var mCurrentPage: Int = 0
    /**
     * For example, from page 0 with last false, this requests page 1. With last true, it only
     * shows a toast.
     */
    override fun onNextShipmentsTapped() {
        mLastPage?.let {
            if (!it) {
                mCurrentPage++
                getShipmentsData(mSearchKeyword, page = mCurrentPage)
            } else {
                mView.showShowingAllShipmentsToast()
            }
        }
    }

    /**
     * This mirrors the next tap: it steps back one page unless the latest response was the first
     * page.
     */
    override fun onPreviousShipmentsTapped() {
        mFirstPage?.let {
            if (!it) {
                mCurrentPage--
                getShipmentsData(mSearchKeyword, page = mCurrentPage)
            } else {
                mView.showShowingAllShipmentsToast()
            }
        }
    }

    /**
     * An error code such as "not_found" becomes "NOT FOUND". A null response still shows an error,
     * with neither type nor description.
     */
    private fun showErrorMessage(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            var errorType: String? = null
            errorResponse.error?.let {
                errorType = it.replace("_", " ").toUpperCase()
            }
            mView.showShipmentSearchError(
                errorType,
                errorResponse.errorDescription
            )
        } else {
            mView.showShipmentSearchError(null, null)
        }
    }
}
