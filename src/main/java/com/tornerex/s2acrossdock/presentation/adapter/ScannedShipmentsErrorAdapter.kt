/*
 * Lists shipments whose scan failed, with each row showing the shipment's identifying text and its
 * error message. The list is given at construction and replaced whole by updateScannedResults,
 * which redraws every row.
 */
package com.tornerex.s2acrossdock.presentation.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.offlineDatabase.entities.ScannedPackagesError

class ScannedShipmentsErrorAdapter (private var mScannedShipmentsErrorList: List<ScannedPackagesError>) : RecyclerView.Adapter<ScannedShipmentsErrorAdapter.ScannedShipmentResultViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScannedShipmentResultViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_scanned_shipments_results, parent, false)
        return ScannedShipmentResultViewHolder(view)

    }

    override fun onBindViewHolder(holder: ScannedShipmentsErrorAdapter.ScannedShipmentResultViewHolder, position: Int) {

        val errorShipment = mScannedShipmentsErrorList[position]

        // Barcode details are shown when present. A null, empty or whitespace-only value, such as
        // "  ", falls back to the consignment number.
        if ( !errorShipment.barcodeDetails.isNullOrBlank()){

            holder.consignmentBarcode.text = errorShipment.barcodeDetails

        } else {

            holder.consignmentBarcode.text = errorShipment.consignmentNumber
        }// end else

        holder.errorMessage.text = errorShipment.errorMsg

    }

    override fun getItemCount(): Int {
        // Rows map one-to-one to the current list, so an empty list shows no rows.
        return mScannedShipmentsErrorList.size
    }

    //Inner View Holder
    inner class ScannedShipmentResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val consignmentBarcode: TextView = view.findViewById(R.id.text_view_consignment_barcode_details)
        val errorMessage: TextView = view.findViewById(R.id.text_view_error)


    }

    /**
     * Keeps the given list reference rather than a copy, then notifyDataSetChanged rebinds all
     * visible rows.
     */
    fun updateScannedResults(scannedShipmentsResult : List<ScannedPackagesError>){

        mScannedShipmentsErrorList =  scannedShipmentsResult

        notifyDataSetChanged()

    }

}
