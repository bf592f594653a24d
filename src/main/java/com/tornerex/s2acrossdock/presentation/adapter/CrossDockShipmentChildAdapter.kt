/*
 * Shows child shipments as rows with a checkbox, each row giving consignment and reference numbers
 * with scan summaries, an upper-cased status and one type string shared by all rows. Checked state
 * lives in the adapter, keyed by row position, so it survives holder recycling. User toggles go to
 * the listener and are recorded there. onBindViewHolder only restores recorded state, and
 * updateChildShipmentsList clears it.
 */
package com.tornerex.s2acrossdock.presentation.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection

class CrossDockShipmentChildAdapter(private val mListener: CrossDockShipmentChildViewHolderListener,
                                    private var mShipments: List<CrossDockShipmentChildProjection>?,
                                    private var mShipmentType: String?)
    : RecyclerView.Adapter<CrossDockShipmentChildAdapter.CrossDockShipmentChildViewHolder>() {

    interface CrossDockShipmentChildViewHolderListener {
        /**
         * This is called once per user toggle with the row's shipment and its new checked state.
         */
        fun onChecked(shipment: CrossDockShipmentChildProjection, isChecked: Boolean)
    }

    /**
     * Maps row position to checked flag. A position never put reads as false, so every row starts
     * unchecked. For example, after row 2 is checked this holds {2: true}, and every other row
     * binds unchecked.
     */
    private var itemState: SparseBooleanArray = SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrossDockShipmentChildViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.card_manual_tagging_dialog_package, parent, false)
        return CrossDockShipmentChildViewHolder(view)
    }

    override fun getItemCount(): Int = mShipments?.size ?: 0

    override fun onBindViewHolder(holder: CrossDockShipmentChildViewHolder, position: Int) {
        val shipment = mShipments?.get(position)

        holder.consignmentNumberWithScanSummary.text = shipment?.getConsignmentNoWithScanSummary()
                holder.bbaRefNoWithScanSummary.text = shipment?.getBbaRefNoWithScanSummary()
        // String.toUpperCase() uses the device's default locale.
        holder.shipmentStatus.text = shipment?.getShipmentStatus()?.toUpperCase()
        // Every row shows the same type, which comes from the constructor or the latest update.
        holder.shipmentType.text = mShipmentType
        // A recycled holder may still show the previous row's check, and this overwrites it. For
        // example, a holder that showed checked row 2 and now binds row 7, which has no entry,
        // becomes unchecked.
        holder.checkBox.isChecked = itemState.get(position)
    }

    /**
     * Replaces the list and the shared type together and redraws all rows. Old positions would
     * point at different shipments in the new list, so all check state is dropped with it.
     */
    fun updateChildShipmentsList(shipments: List<CrossDockShipmentChildProjection>?, shipmentType: String?) {
        mShipments = shipments
        mShipmentType = shipmentType
        itemState = SparseBooleanArray()
        notifyDataSetChanged()
    }

    inner class CrossDockShipmentChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var consignmentNumberWithScanSummary: TextView = view.findViewById(R.id.text_view_manual_tagging_cn)
        var bbaRefNoWithScanSummary: TextView = view.findViewById(R.id.text_view_manual_tagging_bbarn)
        var shipmentStatus: TextView = view.findViewById(R.id.text_view_manual_tagging_shipment_status)
        var shipmentType: TextView = view.findViewById(R.id.text_view_card_manual_tagging_shipment_type)
        val checkBox: CheckBox = view.findViewById(R.id.checkBox)

        init {
            // This runs on any change to isChecked. One made in onBindViewHolder restores the
            // recorded flag and is not reported; any other reports the shipment at the current
            // position, then records the flag.
            checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // This is traced for an unrecorded row 3 that the user checks. get(3) is
                    // false, which differs from true, so the change is reported and stored. A
                    // later bind sets true, get(3) equals true, and the callback returns early.
                    if (itemState.get(adapterPosition) == isChecked) return
                    // adapterPosition is read at change time, so the item comes from the list the
                    // adapter holds now.
                    val shipment = mShipments?.get(adapterPosition)
                    mListener.onChecked(shipment!!, isChecked)
                    itemState.put(adapterPosition, isChecked)
                }
            })
        }
    }
}
