/*
 * Runs the cross-dock shipment requests on the inherited service without blocking and reports each
 * result through the listener passed with that request. Every method follows the same path. It
 * builds the call, with some parameter objects first passed through Mapper.mapObject, and then
 * enqueues it. An HTTP success hands the body to the listener's success method. An HTTP error
 * hands the result of onErrorResponse to the failed method. A transport failure calls
 * onRetrofitError and then the failed method with null. The only state shared between requests is
 * the most recent scan-confirmation call, which cancelScanCrossDockShipmentConfirmation cancels.
 */
package com.tornerex.s2acrossdock.domain.interactor

import android.content.Context

import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.CrossDockShipmentSearchParams
import com.tornerex.s2acrossdock.data.rest.model.request.crossdock.FindCrossDockShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.request.shipment.LabelQueryParams
import com.tornerex.s2acrossdock.data.rest.model.response.crossDock.CrossDockShipmentResponse
import com.tornerex.s2acrossdock.data.util.Mapper
import com.tornerex.s2acrossdock.domain.ConnectionInteractor
import com.tornerex.s2acrossdock.domain.interactor.CrossDockShipmentInteractor.*
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockTrackingProjection
import com.tornerex.s2acrossdock.domain.model.ImageLabelProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor listener and client go to ConnectionInteractor together with RequestType.API.
 * The listener given to each request is separate and receives only that request's result.
 */
class CrossDockShipmentInteractorImpl(context: Context, listener: ConnectionInteractor.ConnectionInteractorListener, client: RetrofitClient) : ConnectionInteractor(context, listener, client, RetrofitClient.RequestType.API), CrossDockShipmentInteractor {

    // Last enqueued scan confirmation, kept so that it can be cancelled
    private var scanConfirmationCall: Call<List<ScanConfirmationProjection>>? = null

    /**
     * Returns nothing. The page of shipments arrives later in onGetCrossDockShipmentSuccess, or a
     * failure arrives in onGetCrossDockShipmentFailed.
     */
    override fun onGetCrossDockShipments(listener: OnGetCrossDockShipmentsListener, findCrossDockShipmentParams: FindCrossDockShipmentParams) {

        // The search parameters are passed through Mapper.mapObject, not handed to the service as
        // the params object itself.
        service.getCrossDockShipments(Mapper.mapObject(findCrossDockShipmentParams)).enqueue(object : Callback<CrossDockShipmentResponse> {
            override fun onResponse(call: Call<CrossDockShipmentResponse>, response: Response<CrossDockShipmentResponse>) {
                // isSuccessful selects the branch. A 200 response goes to the success path, while
                // a 404 or 500 response goes to the error path with the parsed error.
                if (response.isSuccessful) {
                    listener.onGetCrossDockShipmentSuccess(response.body()!!)
                } else {
                    listener.onGetCrossDockShipmentFailed(onErrorResponse(response))
                }
            }

            // Reached only when no HTTP response arrived, for example a timeout or lost
            // connection. The listener then gets null instead of an error body, so its failed
            // method must accept null.
            override fun onFailure(call: Call<CrossDockShipmentResponse>?, t: Throwable) {
                onRetrofitError(t)
                listener.onGetCrossDockShipmentFailed(null)
            }
        })
    }

    /**
     * Fetches a single shipment by its numeric id and delivers it through the same success/failed
     * split as the list request.
     */
    override fun onGetCrossDockShipmentById(listener: OnGetCrossDockShipmentByIdListener, crossDockShipmentId: Int) {

        service.getCrossDockShipmentById(crossDockShipmentId).enqueue(object : Callback<CrossDockShipmentProjection> {
            override fun onResponse(call: Call<CrossDockShipmentProjection>, response: Response<CrossDockShipmentProjection>) {
                if (response.isSuccessful) {
                    listener.onGetCrossDockShipmentByIdSuccess(response.body()!!)
                } else {
                    listener.onGetCrossDockShipmentByIdFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<CrossDockShipmentProjection>?, t: Throwable) {
                onRetrofitError(t)
                listener.onGetCrossDockShipmentByIdFailed(null)
            }
        })
    }

    /**
     * Delivers the child shipments of the given shipment as a list.
     */
    override fun onGetCrossDockShipmentChildren(listener: OnGetCrossDockShipmentChildrenListener, crossDockShipmentId: Int) {

        service.getCrossDockShipmentChildren(crossDockShipmentId).enqueue(object : Callback<List<CrossDockShipmentChildProjection>> {
            override fun onResponse(call: Call<List<CrossDockShipmentChildProjection>>, response: Response<List<CrossDockShipmentChildProjection>>) {
                if (response.isSuccessful) {
                    listener.onGetCrossDockShipmentChildrenSuccess(response.body()!!)
                } else {
                    listener.onGetCrossDockShipmentChildrenFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<List<CrossDockShipmentChildProjection>>?, t: Throwable) {
                onRetrofitError(t)
                listener.onGetCrossDockShipmentChildrenFailed(null)
            }
        })
    }


    override fun onScanCrossDockShipmentConfirmation(listener: OnScanCrossDockShipmentConfirmationListener, scanConfirmationPayload: ScanConfirmationPayload) {
        // The call is kept in a local variable so it can be stored before enqueue starts the
        // request.
        val call = service.scanConfirmation(scanConfirmationPayload)
        // Storing the call before enqueueing lets a cancel issued right after this method returns
        // reach the request. Each new scan overwrites the stored call, so only the latest
        // confirmation can be cancelled through this class. Earlier ones still run and report
        // normally.
        scanConfirmationCall = call
        call.enqueue(object : Callback<List<ScanConfirmationProjection>> {
            override fun onResponse(call: Call<List<ScanConfirmationProjection>>, response: Response<List<ScanConfirmationProjection>>) {
                if (response.isSuccessful) {
                    listener.onScanCrossDockShipmentConfirmationSuccess(response.body()!!)
                } else {
                    listener.onScanCrossDockShipmentConfirmationFailed(onErrorResponse(response))
                }
            }

            // Unlike the other handlers, this one receives a non-null Call, so it can check the
            // cancel state.
            override fun onFailure(call: Call<List<ScanConfirmationProjection>>, t: Throwable) {
                // When a call is cancelled, its failure callback still fires. This check means a
                // cancel made through cancelScanCrossDockShipmentConfirmation produces no failed
                // callback and no onRetrofitError, so the listener hears nothing at all for that
                // scan.
                if (!call.isCanceled) {
                    onRetrofitError(t)
                    listener.onScanCrossDockShipmentConfirmationFailed(null)
                }
            }
        })
    }

    /**
     * Sends all payloads in one request and gets back a list of confirmations. No reference to
     * this call is kept, so it cannot be cancelled, and its failures are always reported.
     */
    override fun onManualScanCrossDockShipmentConfirmation(listener: OnManualCrossDockShipmentConfirmationListener, scanConfirmationPayload: List<ScanConfirmationPayload>) {
        service.manualScanConfirmation(scanConfirmationPayload).enqueue(object : Callback<List<ScanConfirmationProjection>> {
            override fun onResponse(call: Call<List<ScanConfirmationProjection>>, response: Response<List<ScanConfirmationProjection>>) {
                if (response.isSuccessful) {
                    listener.onManualCrossDockShipmentConfirmationSuccess(response.body()!!)
                } else {
                    listener.onManualCrossDockShipmentConfirmationFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<List<ScanConfirmationProjection>>, t: Throwable) {
                onRetrofitError(t)
                listener.onManualCrossDockShipmentConfirmationFailed(null)
            }
        })
    }

    /**
     * Cancels whichever scan confirmation was enqueued last, and does nothing if none has been
     * started yet. The stored call is not cleared, so calling this again targets the same call.
     */
    override fun cancelScanCrossDockShipmentConfirmation(scanConfirmationPayload: ScanConfirmationPayload) {
        scanConfirmationCall?.cancel()
    }

    override fun onGetCrossDockShipmentTracking(listener: OnGetCrossDockShipmentTrackingListener, crossDockShipmentId: Int) {
        // Tracking data comes back as a single projection for the given shipment id.
        service.getCrossDockShipmentTracking(crossDockShipmentId).enqueue(object : Callback<CrossDockTrackingProjection> {
            override fun onResponse(call: Call<CrossDockTrackingProjection>?, response: Response<CrossDockTrackingProjection>) {
                if (response.isSuccessful) {
                    listener.onGetCrossDockShipmentTrackingSuccess(response.body()!!)
                } else {
                    listener.onGetCrossDockShipmentTrackingFailed(onErrorResponse(response))
                }
            }

            // As in the other requests, a transport failure reports null to the listener after
            // onRetrofitError.
            override fun onFailure(call: Call<CrossDockTrackingProjection>?, t: Throwable) {
                onRetrofitError(t)
                listener.onGetCrossDockShipmentTrackingFailed(null)
            }
        })
    }

    /**
     * Requests one label image covering every id in the list. The query parameters are mapped,
     * while the id list is passed to the service as it is.
     */
    override fun onGetCrossDockLabel(listener: OnGetCrossDockShipmentLabel, labelQueryParams: LabelQueryParams, crossDockShipmentIdList: List<Int>) {
        service.getCrossDockShipmentLabel(Mapper.mapObject(labelQueryParams), crossDockShipmentIdList).enqueue(object : Callback<ImageLabelProjection> {
            override fun onResponse(call: Call<ImageLabelProjection>, response: Response<ImageLabelProjection>) {
                if (response.isSuccessful) {
                    listener.onGetCrossDockShipmentLabelSuccess(response.body()!!)
                } else {
                    listener.onGetCrossDockShipmentLabelFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<ImageLabelProjection>, t: Throwable) {
                onRetrofitError(t)
                listener.onGetCrossDockShipmentLabelFailed(null)
            }
        })
    }

    /**
     * The search returns the same CrossDockShipmentResponse type as onGetCrossDockShipments, so a
     * listener can treat both results the same way.
     */
    override fun onCrossDockShipmentSearch(listener: OnCrossDockShipmentSearchListener, crossDockShipmentSearchParams: CrossDockShipmentSearchParams) {
        service.searchCrossDockShipment(Mapper.mapObject(crossDockShipmentSearchParams)).enqueue(object : Callback<CrossDockShipmentResponse> {
            override fun onResponse(call: Call<CrossDockShipmentResponse>, response: Response<CrossDockShipmentResponse>) {
                if (response.isSuccessful) {
                    listener.onCrossDockShipmentSearchSuccess(response.body()!!)
                } else {
                    listener.onCrossDockShipmentSearchFailed(onErrorResponse(response))
                }
            }

            // Transport failures of the search reach the listener as null, the same as in the
            // other requests.
            override fun onFailure(call: Call<CrossDockShipmentResponse>, t: Throwable) {
                onRetrofitError(t)
                listener.onCrossDockShipmentSearchFailed(null)
            }
        })
    }
}
