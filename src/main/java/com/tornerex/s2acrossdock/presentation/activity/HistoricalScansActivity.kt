/*
 * Shows a paged list of cross-dock shipments found by a typed search value, and opens the child
 * package screen for a tapped shipment. onCreate builds the presenter from a connectivity
 * interceptor, a Retrofit client and a shipment interactor, then wires the list adapter, the
 * pagination view and the search button. Search and page taps are handed to the presenter, and the
 * view methods here are how the presenter updates the screen: the loading indicator, the list or
 * empty state, page numbers, toasts and error dialogs. The adapter and presenter are nullable
 * fields, so any call on them is skipped while they are unset.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Toast
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.presentation.activity.view.HistoricalScansView
import com.tornerex.s2acrossdock.presentation.adapter.ScannedPackageAdapter
import com.tornerex.s2acrossdock.presentation.presenter.HistoricalScanPresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.tornerex.s2acrossdock.presentation.utils.KeyboardUtil
import com.tornerex.s2acrossdock.presentation.view.PaginationView
import com.tornerex.s2acrossdock.util.strings.IntentParamStrings
import kotlinx.android.synthetic.main.activity_historical_scans.*

class HistoricalScansActivity : MenuActivity(),
    ScannedPackageAdapter.ScannedPackageViewHolderListener,
    HistoricalScansView,
    PaginationView.PaginationViewListener {

    private var mScannedPackageAdapter: ScannedPackageAdapter? = null
    private var mPresenter: HistoricalScanPresenterImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setupPresenter runs first so that mPresenter is set before any listener below can
        // forward a tap to it.
        setupPresenter()
        setupScannedPackageList()
        setupPaginationList()
        setupListener()
    }

    override fun getParentLayoutId(): Int = R.layout.activity_historical_scans

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)

    private fun setupPresenter() {
        val connectivityInterceptor = ConnectivityInterceptor(applicationContext)
        // The client is handed mTokenPrefs from the base activity.
        val retrofitClient = RetrofitClient(mTokenPrefs, connectivityInterceptor)
        val interactor = CrossDockShipmentInteractorImpl(applicationContext, this, retrofitClient)
        mPresenter = HistoricalScanPresenterImpl(this, interactor)
        mPresenter?.onCreate()
    }

    private fun setupListener() {
        button_historical_scan_search.setOnClickListener {
            // The text is passed on unvalidated; this activity only marks the field as required
            // when showSearchValueRequired is called.
            mPresenter?.onSearchButtonTap(edit_text_shipment_search.text.toString())
        }
    }

    private fun setupPaginationList() {
        // Pagination starts at 0 pages; real totals arrive later through updateShipmentList.
        pagination_view.setupPagination(this, 0)
    }

    private fun setupScannedPackageList() {
        // The adapter starts with an empty list, and its rows are replaced through updateShipments
        // on each result.
        mScannedPackageAdapter = ScannedPackageAdapter(true,
            this, ArrayList())

        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        recycler_view_historical_scans.layoutManager = llm
        recycler_view_historical_scans.adapter = mScannedPackageAdapter
        // Not fixed size, because the number of rows changes with every page that is loaded.
        recycler_view_historical_scans.setHasFixedSize(false)
    }

    override fun onPackageTapped(crossDockShipmentProjection: CrossDockShipmentProjection) {
        val intent = Intent(this, ChildPackageActivity::class.java)
        intent.putExtra(IntentParamStrings.crossDockShipmentId, crossDockShipmentProjection.id)
        startActivity(intent)
    }

    override fun showShipmentSearchError(title: String?, message: String?) {
        // A null title or message falls back to the generic server error text. An empty message is
        // replaced as well, so message "" shows server_error_msg, but an empty title is kept as it
        // is.
        val titleText= title ?: getString(R.string.server_error)
        var msg = message ?: getString(R.string.server_error_msg)
        if (msg.isEmpty()) {
            msg = getString(R.string.server_error_msg)
        }
        AlertDialogUtil.showWarningDialog(this, titleText, msg)
    }

    override fun updateShipmentList(shipments: List<CrossDockShipmentProjection>,
                                    totalNumberOfPages: Int?, currentPage: Int?) {
        // Null page counts become 0, so (null, null) sends a total of 0 and a current page of 0 to
        // the pagination view before the adapter receives the new rows.
        val totalPages = totalNumberOfPages ?: 0
        val currentPageNumber = currentPage ?: 0
        pagination_view.updateTotalAndCurrentPage(totalPages, currentPageNumber)
        mScannedPackageAdapter?.updateShipments(shipments)
    }

    override fun toggleLoadingIndicator(show: Boolean) {
        if (show) {
            // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
            linear_layout_shipments_progress.visibility = View.VISIBLE
        } else {
            linear_layout_shipments_progress.visibility = View.GONE
        }
    }

    override fun setupNoShipment() {
        // setupNoShipment and setupWithShipment set the three views to opposite states; pagination
        // is hidden with the list, so no page controls show when there is nothing to page.
        recycler_view_historical_scans.visibility = View.GONE
        linear_layout_no_shipment.visibility = View.VISIBLE
        pagination_view.visibility = View.GONE
    }

    override fun setupWithShipment() {
        recycler_view_historical_scans.visibility = View.VISIBLE
        linear_layout_no_shipment.visibility = View.GONE
        pagination_view.visibility = View.VISIBLE
    }

    // Each pagination callback only forwards to the presenter; none of them changes the list
    // directly.
    override fun onGoToPageTapped(page: Int) {
        mPresenter?.onPageNumberTapped(page)
    }

    override fun onNextPageTapped() {
        mPresenter?.onNextShipmentsTapped()
    }

    override fun onPreviousPageTapped() {
        mPresenter?.onPreviousShipmentsTapped()
    }

    override fun showSamePageToast() {
        Toast.makeText(this, getString(R.string.alert_on_same_page), Toast.LENGTH_SHORT)
            .show()
    }

    override fun showShowingAllShipmentsToast() {
        Toast.makeText(this, getString(R.string.alert_showing_all_shipments), Toast.LENGTH_SHORT)
            .show()
    }

    override fun hideKeyBoard() {
        KeyboardUtil.hideKeyboard(this)
    }

    override fun showSearchValueRequired() {
        edit_text_shipment_search.error = getString(R.string.bbarn_consignment_no_required)
    }
}
