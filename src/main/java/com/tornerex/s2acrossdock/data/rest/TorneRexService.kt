package com.tornerex.s2acrossdock.data.rest

import com.tornerex.s2acrossdock.data.rest.model.request.carrier.GetDecodedShipmentParams
import com.tornerex.s2acrossdock.data.rest.model.request.shipment.UpdateShipmentWithholdStatusParams
import com.tornerex.s2acrossdock.data.rest.model.response.authorization.AuthorizationResponse
import com.tornerex.s2acrossdock.data.rest.model.response.carrier.GetDecodedShipmentDetailResponse
import com.tornerex.s2acrossdock.data.rest.model.response.crossDock.CrossDockShipmentResponse
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.domain.model.CrossDockTrackingProjection
import com.tornerex.s2acrossdock.domain.model.ImageLabelProjection
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationPayload
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection
import com.tornerex.s2acrossdock.domain.model.Shipment
import com.tornerex.s2acrossdock.domain.model.ShipmentProjection
import com.tornerex.s2acrossdock.domain.model.ShipmentPublicProjection
import com.tornerex.s2acrossdock.domain.model.User
import com.tornerex.s2acrossdock.domain.model.UserPayload

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * API service interface
 *
 */
@JvmSuppressWildcards
interface TorneRexService {
    /**
     * Reset password
     *
     * @param resetPasswordParams Reset password request query parameters
     * @return [ResponseBody]
     */
    @POST("auth/password/reset")
    fun resetPassword(
        @QueryMap resetPasswordParams: Map<String, Any?>?
    ): Call<ResponseBody>

    /**
     * Get user
     *
     * @return [User]
     */
    @GET("auth/user")
    fun getUser(): Call<User>

    /**
     * Update user
     *
     * @param user User payload
     * @return [User]
     */
    @PUT("auth/user")
    fun updateUser(
        @Body user: UserPayload?
    ): Call<User>

    /**
     * Get OAuth authorization
     *
     * @param authorizationParams Authorization request query parameters
     * @return [AuthorizationResponse]
     */
    @POST("oauth/token")
    fun getAuthorization(
        @QueryMap authorizationParams: Map<String, Any?>?
    ): Call<AuthorizationResponse>


    /**
     * Retrieve a decoded shipment detail from Carrier
     *
     * @param decodedShipmentDetails Decoded shipment detail request body
     * @return [GetDecodedShipmentDetailResponse]
     */
    @POST("carrier/decodedShipmentDetail")
    fun getDecodedShipmentResponse(
        @Body decodedShipmentDetails: GetDecodedShipmentParams?
    ): Call<GetDecodedShipmentDetailResponse>

    /**
     * Search cross dock shipment list
     *
     * @param crossDockShipmentSearchParams Cross dock shipment list request query parameters
     * @return [CrossDockShipmentResponse]
     */
    @GET("cross-dock-service/admin/cross-dock/shipment/search")
    fun searchCrossDockShipment(
        @QueryMap crossDockShipmentSearchParams: Map<String, Any?>?
    ): Call<CrossDockShipmentResponse>

    /**
     * Search cross dock shipment list
     *
     * @param findCrossDockShipmentParams Cross dock shipment list request query parameters
     * @return [CrossDockShipmentResponse]
     */
    @GET("/cross-dock-service/admin/cross-dock/shipment")
    fun getCrossDockShipments(
        @QueryMap findCrossDockShipmentParams: Map<String, Any?>?
    ): Call<CrossDockShipmentResponse>

    /**
     * Get cross dock shipment by ID
     *
     * @return [CrossDockShipmentProjection]
     */
    @GET("/cross-dock-service/admin/cross-dock/shipment/{crossDockShipmentId}")
    fun getCrossDockShipmentById(
        @Path("crossDockShipmentId") crossDockShipmentId: Int
    ): Call<CrossDockShipmentProjection>

    /**
     * Get cross dock shipment children by parent's ID
     *
     * @return [CrossDockShipmentChildProjection]
     */
    @GET("/cross-dock-service/admin/cross-dock/shipment/{crossDockShipmentId}/children")
    fun getCrossDockShipmentChildren(
        @Path("crossDockShipmentId") crossDockShipmentId: Int
    ): Call<List<CrossDockShipmentChildProjection>>

    /**
     * Update the specified shipment
     *
     * @param id       Shipment ID
     * @param shipment Shipment instance
     * @return [ShipmentProjection]
     */
    @PUT("shipment/shipment/{id}")
    fun updateShipmentDetailsById(
        @Path("id") id: Int,
        @Body shipment: Shipment?
    ): Call<ShipmentProjection>

    /**
     * Update shipments' withhold statuses
     *
     * @param params Request payload for updating shipments' withhold statuses
     * @return [ArrayList]
     */
    @PUT("shipment/shipment/withhold")
    fun updateShipmentsWithholdStatus(
        @Body params: UpdateShipmentWithholdStatusParams?
    ): Call<java.util.ArrayList<ShipmentPublicProjection>>

    @POST("/cross-dock-service/cross-dock/label/image")
    fun getCrossDockShipmentLabel(
        @QueryMap labelQueryParams: Map<String, Any?>?,
        @Body crossDockShipmentIdList: List<Int?>?
    ): Call<ImageLabelProjection>

    @GET("/cross-dock-service/cross-dock/tracking/{crossDockShipmentId}")
    fun getCrossDockShipmentTracking(
        @Path("crossDockShipmentId") crossDockShipmentId: Int
    ): Call<CrossDockTrackingProjection>

    /**
     * Get shipment data by its ID
     *
     * @param id Shipment ID
     * @return [ShipmentPublicProjection]
     */
    @GET("shipment/shipment/{id}")
    fun getShipmentById(
        @Path("id") id: String
    ): Call<ShipmentPublicProjection>

    /**
     * Obtain shipments and their labels
     *
     * @param labelQueryParams Label request query parameters
     * @param shipmentIdList   Shipment ID list
     * @return [ImageLabelProjection]
     */
    @POST("shipment/shipment/imageLabel")
    fun getShipmentsLabels(
        @QueryMap labelQueryParams: Map<String, Any?>?,
        @Body shipmentIdList: List<String?>?
    ): Call<ImageLabelProjection>

    /**
     * Scan Confirmation
     *
     * @param scanConfirmationPayload Payload for scan confirmation
     */
    @POST("/cross-dock-service/cross-dock/shipment/scan-confirmation")
    fun scanConfirmation(
        @Body scanConfirmationPayload: ScanConfirmationPayload?
    ): Call<List<ScanConfirmationProjection>>

    @POST("/cross-dock-service/cross-dock/shipment/manual-scan-confirmation")
    fun manualScanConfirmation(
        @Body manualScanConfirmationPayload: List<ScanConfirmationPayload?>?
    ): Call<List<ScanConfirmationProjection>>


}
