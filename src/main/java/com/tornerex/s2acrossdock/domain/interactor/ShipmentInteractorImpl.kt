/*
 * Sends shipment requests through Retrofit and reports each outcome to a listener supplied by the
 * caller. Every method builds one Call from service, enqueues it asynchronously, and handles the
 * result in three ways. A successful HTTP response goes to the listener's success method with its
 * body. A non-successful response goes to the failure method with whatever onErrorResponse builds
 * from it. A transport failure first goes to onRetrofitError and then to the failure method with
 * null.
 */
package com.tornerex.s2acrossdock.domain.interactor

import android.content.Context

import com.tornerex.s2acrossdock.data.rest.RetrofitClient
import com.tornerex.s2acrossdock.data.rest.model.request.shipment.LabelQueryParams
import com.tornerex.s2acrossdock.data.rest.model.request.shipment.UpdateShipmentWithholdStatusParams
import com.tornerex.s2acrossdock.data.util.Mapper
import com.tornerex.s2acrossdock.domain.ConnectionInteractor
import com.tornerex.s2acrossdock.domain.model.ImageLabelProjection
import com.tornerex.s2acrossdock.domain.model.Shipment
import com.tornerex.s2acrossdock.domain.model.ShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ShipmentPublicProjection

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShipmentInteractorImpl(context: Context, listener: ConnectionInteractor.ConnectionInteractorListener, client: RetrofitClient) :
    ConnectionInteractor(context, listener, client, RetrofitClient.RequestType.API),
    ShipmentInteractor {

    override fun onGetShipmentsLabel(
        listener: ShipmentInteractor.OnGetShipmentsLabelListener,
        labelQueryParams: LabelQueryParams,
        shipmentIdList: List<String>
    ) {
        // Mapper.mapObject converts labelQueryParams before the request, while the ids go in as a
        // separate argument; an empty shipmentIdList is passed unchanged.
        val shipmentLabelCall = service.getShipmentsLabels(
            Mapper.mapObject(labelQueryParams),
            shipmentIdList
        )
        // enqueue returns at once and the listener is called later from the callback, so callers
        // must not expect a result when this method returns.
        shipmentLabelCall.enqueue(object : Callback<ImageLabelProjection> {
            override fun onResponse(
                call: Call<ImageLabelProjection?>,
                response: Response<ImageLabelProjection?>
            ) {
                if (response.isSuccessful) {
                    // A successful status is assumed to carry a body; if the body is null the !!
                    // throws, and the failure method is not called.
                    listener.onGetShipmentsLabelSuccess(response.body()!!)
                } else {
                    // A non-null argument to the failure method means the server answered with an
                    // error status, as opposed to the null passed from onFailure.
                    listener.onGetShipmentsLabelFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<ImageLabelProjection?>, t: Throwable) {
                // onRetrofitError sees the throwable before the listener runs, and the listener
                // gets null because there is no response to describe.
                onRetrofitError(t)
                listener.onGetShipmentsLabelFailed(null)
            }
        })
    }

    override fun onUpdateShipmentDetails(
        listener: ShipmentInteractor.OnUpdateShipmentDetailsListener,
        shipmentId: Int,
        shipment: Shipment
    ) {
        // The id and the Shipment object both go to updateShipmentDetailsById, and the result type
        // is ShipmentProjection, not Shipment.
        val updateShipmentCall = service.updateShipmentDetailsById(shipmentId, shipment)

        updateShipmentCall.enqueue(object : Callback<ShipmentProjection> {
            override fun onResponse(
                call: Call<ShipmentProjection>,
                response: Response<ShipmentProjection>
            ) {
                if (response.isSuccessful) {
                    listener.onUpdateShipmentDetailsSuccess(response.body()!!)
                } else {
                    listener.onUpdateShipmentDetailsFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<ShipmentProjection>, t: Throwable) {
                onRetrofitError(t)
                listener.onUpdateShipmentDetailsFailed(null)
            }
        })
    }

    override fun onUpdateShipmentWithholdStatus(
        listener: ShipmentInteractor.OnUpdateShipmentWithholdStatus,
        updateShipmentParams: UpdateShipmentWithholdStatusParams
    ) {
        // The whole params object is the only argument, and the reply is typed as a list of
        // ShipmentPublicProjection rather than a single record.
        val withholdStatusCall =
            service.updateShipmentsWithholdStatus(updateShipmentParams)

        withholdStatusCall.enqueue(object : Callback<ArrayList<ShipmentPublicProjection>> {
            override fun onResponse(
                call: Call<ArrayList<ShipmentPublicProjection>>,
                response: Response<ArrayList<ShipmentPublicProjection>>
            ) {
                if (response.isSuccessful) {
                    // The listener receives the list as returned, including an empty one.
                    listener.onUpdateShipmentWithholdStatusSuccess(response.body()!!)
                } else {
                    listener.onUpdateShipmentWithholdStatusFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<ArrayList<ShipmentPublicProjection>>, t: Throwable) {
                onRetrofitError(t)
                listener.onUpdateShipmentWithholdStatusFailed(null)
            }
        })
    }

    override fun onGetShipmentDetailsById(
        listener: ShipmentInteractor.OnGetShipmentDetailsById,
        id: String
    ) {
        // The id is a String here, unlike the Int id used by onUpdateShipmentDetails.
        val shipmentCall = service.getShipmentById(id)

        shipmentCall.enqueue(object : Callback<ShipmentPublicProjection> {
            override fun onResponse(
                call: Call<ShipmentPublicProjection>,
                response: Response<ShipmentPublicProjection>
            ) {
                if (response.isSuccessful) {
                    listener.onGetShipmentDetailsByIdSuccess(response.body()!!)
                } else {
                    listener.onGetShipmentDetailsByIdFailed(onErrorResponse(response))
                }
            }

            override fun onFailure(call: Call<ShipmentPublicProjection>, t: Throwable) {
                onRetrofitError(t)
                listener.onGetShipmentDetailsByIdFailed(null)
            }
        })
    }
}
