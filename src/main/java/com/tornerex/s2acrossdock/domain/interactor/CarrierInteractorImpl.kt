/*
 * Fetches decoded shipment details through the inherited API service and keeps the pending call in
 * a field so it can be cancelled. A 2xx reply passes its body to the listener and another status
 * passes the result of onErrorResponse. A transport failure that was not a cancel goes to
 * onRetrofitError and then reports a null error.
 */
package com.tornerex.s2acrossdock.domain.interactor

import android.content.Context

import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.model.request.carrier.GetDecodedShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.response.carrier.GetDecodedShipmentDetailResponse
import com.tornerex.s2acrossdock.domain.ConnectionInteractor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CarrierInteractorImpl(context: Context, listener: ConnectionInteractor.ConnectionInteractorListener, client: RetrofitClient) :
    ConnectionInteractor(context, listener, client, RetrofitClient.RequestType.API),
    CarrierInteractor {

    // Pending decoded shipment request, kept so that it can be cancelled
    private var decodedShipmentCall: Call<GetDecodedShipmentDetailResponse>? = null

    override fun onGetDecodedShipmentDetail(
        listener: CarrierInteractor.OnGetDecodedShipmentDetailsListener,
        getDecodedShipmentParams: GetDecodedShipmentParams
    ) {
        val shipmentCall = service.getDecodedShipmentResponse(getDecodedShipmentParams)
        // Replaced by each new request, so a cancel only reaches the most recent one.
        decodedShipmentCall = shipmentCall
        shipmentCall.enqueue(object: Callback<GetDecodedShipmentDetailResponse>{
            override fun onResponse(
                call: Call<GetDecodedShipmentDetailResponse>,
                response: Response<GetDecodedShipmentDetailResponse>
            ) {
                if (response.isSuccessful){
                    listener.onGetDecodedShipmentDetailsSuccess(response.body()!!)
                } else{
                    listener.onGetDecodedShipmentDetailsFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<GetDecodedShipmentDetailResponse>, t: Throwable) {
                // Cancelling makes Retrofit call onFailure; skipping it here means a cancelled
                // request tells the listener nothing at all.
                if (!call.isCanceled) {
                    onRetrofitError(t)
                    listener.onGetDecodedShipmentDetailsFailed(null)
                }
            }

        })
    }

    override fun cancelGetDecodedShipmentDetail(getDecodedShipmentParams: GetDecodedShipmentParams) {
        // Nothing happens if no request has been started yet.
        decodedShipmentCall?.cancel()
    }

}
