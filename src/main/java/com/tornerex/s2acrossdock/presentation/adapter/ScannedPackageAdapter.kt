/*
 * Shows scanned shipments in a RecyclerView in one of two modes fixed at construction. The
 * historical mode shows an upper-cased status and the scan date. The live scan mode shows a
 * coloured status summary with the scan time. Each card holds both layouts, and binding hides the
 * one the mode does not use. A row tap passes that row's shipment to the listener, and
 * updateShipments swaps the whole list and redraws every row.
 */
package com.tornerex.s2acrossdock.presentation.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection
import com.tornerex.s2acrossdock.util.strings.TrackingStatusString

/**
 * mHistoricalScans never changes for this adapter, so every row uses the same mode. mShipments may
 * be null, which gives zero rows.
 */
class ScannedPackageAdapter (
        private val mHistoricalScans: Boolean,
        private val mListener: ScannedPackageViewHolderListener,
        private var mShipments: List<CrossDockShipmentProjection>?
) : RecyclerView.Adapter<ScannedPackageAdapter.ScannedPackageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScannedPackageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_scanned_package, parent, false)
        return ScannedPackageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mShipments?.size ?: 0
    }

    override fun onBindViewHolder(holder: ScannedPackageViewHolder, position: Int) {

        val shipment = mShipments?.get(position)

        // Only GONE is ever set, never VISIBLE. That is enough because the mode never changes, so
        // a recycled card has only ever hidden this same layout.
        if (mHistoricalScans){

            holder.shipmentSearchLayout.visibility = View.GONE
            // Historical rows show the raw status upper-cased, so "inbound" becomes "INBOUND",
            // with no colour applied. They call the summary getters with no argument.
            holder.shipmentType.text = shipment?.trackingStatus?.toUpperCase()
            holder.scanEventDateTime.text = shipment?.formattedManifestTime
            holder.shipmentBbaRefNo.text = shipment?.getBbaRefNoWithScanSummary()
            holder.shipmentConsignmentNo.text = shipment?.getConsignmentNoWithScanSummary()

        }else {

            holder.historicalScanLayout.visibility = View.GONE
            holder.shipmentStatus.text = shipment?.getCrossDockTrackingStatusScanSummary()
            holder.scanTime.text = shipment?.formattedManifestTime
            setShipmentStatusColor(shipment?.trackingStatus,holder)

            // Live rows pass true to the summary getters, unlike historical rows.
            holder.shipmentBbaRefNo.text = shipment?.getBbaRefNoWithScanSummary(true)
            holder.shipmentConsignmentNo.text =  shipment?.getConsignmentNoWithScanSummary(true)

        }

    }

    inner class ScannedPackageViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var historicalScanLayout : LinearLayout = view.findViewById(R.id.linear_layout_historical_scans)
        var shipmentSearchLayout : LinearLayout = view.findViewById(R.id.linear_layout_shipment_search)
        var shipmentConsignmentNo : TextView = view.findViewById(R.id.text_view_shipment_consignment_no)
        var shipmentBbaRefNo : TextView = view.findViewById(R.id.text_view_shipment_bbarno)
        var shipmentStatus : TextView = view.findViewById(R.id.text_view_scan_shipment_status)
        var scanTime : TextView = view.findViewById(R.id.text_view_scan_time)
        var shipmentType : TextView = view.findViewById(R.id.text_view_shipment_type)
        var scanEventDateTime : TextView = view.findViewById(R.id.scan_event_date_time)


        init {
            view.setOnClickListener(this)
        }//end init

        override fun onClick(p0: View?) {

            // adapterPosition is the holder's current place in the adapter, so a tap reads the
            // shipment that row shows now, even after the list has changed.
            mListener.onPackageTapped(mShipments?.get(adapterPosition)!!)

        }
    }

    /**
     * Replaces the list reference with the given one. A null list gives zero rows. All rows are
     * redrawn, since no per-item change is worked out.
     */
    fun updateShipments(shipments : List<CrossDockShipmentProjection>?) {

        mShipments = shipments
        notifyDataSetChanged()
    }


    private fun setShipmentStatusColor(trackingStatus : String?, holder : ScannedPackageAdapter.ScannedPackageViewHolder){

        // Upper-casing makes the match case-insensitive. A null or unlisted status takes the default
        // text colour, as the scan time beside it has, so a recycled row loses an old colour.
        when(trackingStatus?.toUpperCase()){

            // Each listed status gets a fixed colour. Color.parseColor turns a "#RRGGBB" string
            // into an opaque ARGB int.
            TrackingStatusString.inbound -> holder.shipmentStatus.setTextColor(Color.parseColor("#2691eb"))
            TrackingStatusString.sorting -> holder.shipmentStatus.setTextColor(Color.parseColor("#f2d304"))
            TrackingStatusString.dispatched -> holder.shipmentStatus.setTextColor(Color.parseColor("#A8A8A8"))
            TrackingStatusString.reconsolidation -> holder.shipmentStatus.setTextColor(Color.parseColor("#F99D2A"))
            TrackingStatusString.outbound -> holder.shipmentStatus.setTextColor(Color.parseColor("#6ac259"))
            else -> holder.shipmentStatus.setTextColor(holder.scanTime.textColors)

        }

    }

    /**
     * Receives the shipment of a tapped row, which is never passed as null.
     */
    interface ScannedPackageViewHolderListener {

        fun onPackageTapped(scannedPackage : CrossDockShipmentProjection)

    }

}
