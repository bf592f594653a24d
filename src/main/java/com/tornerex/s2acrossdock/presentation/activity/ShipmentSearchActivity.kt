/*
 * Runs the shipment search screen: the user types a value, results arrive from a presenter, and
 * they are shown as a list with page controls. onCreate first builds the presenter, whose
 * interactor uses a Retrofit client made from the inherited token prefs and a connectivity
 * interceptor, and then wires the list, the pagination bar and the search button. Taps on the
 * button, the page controls and list rows go to the presenter or to the next screen. The presenter
 * calls back through ShipmentSearchView to switch between the empty and filled states, show
 * loading and errors, and replace the rows.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.interceptors.ConnectivityInterceptor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractorImpl
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.presentation.activity.view.ShipmentSearchView
import com.tornerex.s2acrossdock.presentation.adapter.ScannedPackageAdapter
import com.tornerex.s2acrossdock.presentation.presenter.ShipmentSearchPresenterImpl
import com.tornerex.s2acrossdock.presentation.utils.AlertDialogUtil
import com.tornerex.s2acrossdock.presentation.utils.KeyboardUtil
import com.tornerex.s2acrossdock.presentation.view.PaginationView
import android.content.Intent
import com.tornerex.s2acrossdock.util.strings.IntentParamStrings

class ShipmentSearchActivity : MenuActivity(),
        ScannedPackageAdapter.ScannedPackageViewHolderListener,
        ShipmentSearchView, PaginationView.PaginationViewListener {

    /**
     * Null until setupScannedPackageList runs in onCreate, which happens after the presenter's
     * onCreate, so updateShipmentList uses a safe call.
     */
    private var mScannedPackageAdapter: ScannedPackageAdapter? = null
    /**
     * Null until setupPresenter. Every forwarding method uses a safe call, so taps arriving before
     * it exists are ignored.
     */
    private var mPresenter: ShipmentSearchPresenterImpl? = null

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)

    /**
     * The returned layout must contain every view id looked up in this class, because each
     * findViewById result is used without a null check.
     */
    public override fun getParentLayoutId(): Int {
        return R.layout.activity_historical_scans
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPresenter()
        setupScannedPackageList()
        setupPaginationList()
        setupListener()
    }

    /**
     * Hides the list and pagination and shows the empty-state layout. setupWithShipment sets
     * exactly the opposite visibilities.
     */
    override fun setupNoShipment() {
        findViewById<RecyclerView>(R.id.recycler_view_historical_scans).visibility = View.GONE
        findViewById<LinearLayout>(R.id.linear_layout_no_shipment).visibility = View.VISIBLE
        findViewById<PaginationView>(R.id.pagination_view).visibility = View.GONE
    }

    override fun setupWithShipment() {
        findViewById<RecyclerView>(R.id.recycler_view_historical_scans).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_layout_no_shipment).visibility = View.GONE
        findViewById<PaginationView>(R.id.pagination_view).visibility = View.VISIBLE
    }

    private fun setupScannedPackageList() {
        // Starts with an empty list; rows are supplied later through updateShipments in
        // updateShipmentList.
        mScannedPackageAdapter = ScannedPackageAdapter(false, this, ArrayList(0))

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.recycler_view_historical_scans).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view_historical_scans).adapter = mScannedPackageAdapter
        // false tells RecyclerView that content changes may change its size, so it measures again
        // on each update.
        findViewById<RecyclerView>(R.id.recycler_view_historical_scans).setHasFixedSize(false)
    }

    private fun setupPaginationList() {
        // Starts with zero pages and registers this activity to receive the go-to, next and
        // previous page callbacks.
        findViewById<PaginationView>(R.id.pagination_view).setupPagination(this, 0)
    }

    private fun setupPresenter() {
        val client = RetrofitClient(mTokenPrefs, ConnectivityInterceptor(applicationContext))
        // The activity is passed both as the view for the presenter and as an argument to the
        // interactor.
        mPresenter = ShipmentSearchPresenterImpl(this, CrossDockShipmentInteractorImpl(applicationContext, this, client))
        mPresenter?.onCreate()
    }

    private fun setupListener() {
        findViewById<ImageButton>(R.id.button_historical_scan_search).setOnClickListener {
            // The field text is read at tap time and passed as is, without trimming. Checking for
            // an empty value is left to the presenter, which can respond through
            // showSearchValueRequired.
            mPresenter?.onSearchButtonTap(findViewById<EditText>(R.id.edit_text_shipment_search).text.toString())
        }
    }

    override fun onPackageTapped(crossDockShipmentProjection: CrossDockShipmentProjection) {
        val intent = Intent(this, ChildPackageActivity::class.java)
        // A null id is stored as a null extra. ChildPackageActivity must read the same key.
        intent.putExtra(IntentParamStrings.crossDockShipmentId, crossDockShipmentProjection.id)
        startActivity(intent)
    }

    override fun updateShipmentList(shipments: List<CrossDockShipmentProjection>, totalPages: Int?, currentPage: Int?) {
        // A missing count becomes 0 before it reaches the pagination view; for example, null total
        // and page 2 gives (0, 2).
        findViewById<PaginationView>(R.id.pagination_view).updateTotalAndCurrentPage(totalPages ?: 0, currentPage ?: 0)
        mScannedPackageAdapter?.updateShipments(shipments)
    }

    override fun onGoToPageTapped(page: Int) {
        mPresenter?.onPageNumberTapped(page)
    }

    override fun onNextPageTapped() {
        mPresenter?.onNextShipmentsTapped()
    }

    override fun onPreviousPageTapped() {
        mPresenter?.onPreviousShipmentsTapped()
    }

    override fun hideKeyBoard() {
        KeyboardUtil.hideKeyboard(this)
    }

    /**
     * Null titles fall back to server_error, and null or empty messages fall back to
     * server_error_msg. An empty title is kept, so ("Oops", "") shows "Oops" with the default
     * message.
     */
    override fun showShipmentSearchError(title: String?, message: String?) {
        var errorTitle = title
        var errorMessage = message

        if (errorTitle == null) {
            errorTitle = getString(R.string.server_error)
        }

        if (errorMessage == null) {
            errorMessage = getString(R.string.server_error_msg)
        } else if (errorMessage.isEmpty()) {
            errorMessage = getString(R.string.server_error_msg)
        }

        // Both values were replaced above when null, so these non-null assertions cannot throw.
        AlertDialogUtil.showWarningDialog(this, errorTitle!!, errorMessage!!)
    }

    override fun showSearchValueRequired() {
        // Reports the missing value as an inline error on the search field instead of in a dialog.
        findViewById<EditText>(R.id.edit_text_shipment_search).error = getString(R.string.bbarn_consignment_no_required)
    }

    override fun showSamePageToast() {
        Toast.makeText(this, getString(R.string.alert_on_same_page), Toast.LENGTH_SHORT).show()
    }

    override fun showShowingAllShipmentsToast() {
        Toast.makeText(this, getString(R.string.alert_showing_all_shipments), Toast.LENGTH_SHORT).show()
    }

    override fun toggleLoadingIndicator(show: Boolean) {
        if (show) {
            findViewById<View>(R.id.linear_layout_shipments_progress).visibility = View.VISIBLE
        } else {
            // GONE takes the progress layout out of the layout pass rather than just hiding it.
            findViewById<View>(R.id.linear_layout_shipments_progress).visibility = View.GONE
        }
    }
}
