/*
 * Shows cross-dock shipments as cards, each with a checkbox, and passes checkbox changes and taps
 * on a card's info area to a listener. Checked state is kept in the adapter, keyed by adapter
 * position, not in the views, because holders are recycled across rows. Binding restores each
 * row's box from that state. The checkbox listener reports only changes that differ from the
 * stored state, so restoring a recycled box is not reported. Replacing the list through
 * updateShipments clears the state, so every box starts unchecked.
 */
package com.tornerex.s2acrossdock.presentation.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentProjection

class ManualTaggingPackageAdapter(
    private val mListener: ManualTaggingPackageViewHolderListener,
    private var mShipments: List<CrossDockShipmentProjection>?
) : RecyclerView.Adapter<ManualTaggingPackageAdapter.ManualTaggingPackageViewHolder>() {

    /**
     * A position that was never recorded reads as false, so a row stays unchecked until the user
     * ticks it. Example: ticking row 3 records true at 3, and unticking it records false.
     */
    private var itemState = SparseBooleanArray()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ManualTaggingPackageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_manual_tagging_package, parent, false)
        return ManualTaggingPackageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mShipments?.size ?: 0
    }

    override fun onBindViewHolder(holder: ManualTaggingPackageViewHolder, position: Int) {
        val shipment = mShipments?.get(position)

        holder.consignmentNumberWithScanSummary.text = shipment?.getConsignmentNoWithScanSummary()
        holder.bbaRefNoWithScanSummary.text = shipment?.getBbaRefNoWithScanSummary()
        holder.shipmentType.text = shipment?.shipmentType
        // Restores this position's state on a recycled holder. Assigning isChecked fires the
        // listener set in init whenever the value changes, which then reports nothing.
        holder.checkBox.isChecked = itemState.get(position)

    }

    fun updateShipments(shipments: List<CrossDockShipmentProjection>?) {
        mShipments = shipments
        // Cleared because the keys are positions. Without this, ticks on the old list would show
        // on whatever shipments now sit at those positions.
        itemState = SparseBooleanArray()
        notifyDataSetChanged()
    }

    inner class ManualTaggingPackageViewHolder(view: View):RecyclerView.ViewHolder(view){
        var consignmentNumberWithScanSummary: TextView = view.findViewById(R.id.text_view_manual_tagging_cn)
        var bbaRefNoWithScanSummary: TextView = view.findViewById(R.id.text_view_manual_tagging_bbarn)
        var shipmentStatus: TextView = view.findViewById(R.id.text_view_manual_tagging_shipment_status)
        var shipmentType: TextView = view.findViewById(R.id.text_view_card_manual_tagging_shipment_type)
        val checkBox: CheckBox=view.findViewById(R.id.checkBox)

        init {
            checkBox.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {

                    // A change that only restores the recorded state, as in onBindViewHolder, is
                    // not the user's and is not reported.
                    if (itemState.get(adapterPosition) == isChecked) return
                    mListener.onChecked(mShipments?.get(adapterPosition)!!,isChecked)
                    // Recorded after the listener call, and the next change at this position is
                    // compared against this value.
                    itemState.put(adapterPosition,isChecked)
                }

            })

            view.findViewById<LinearLayout>(R.id.linear_layout_shipment_info_container).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mShipments?.let {
                        // The position is read at tap time, so the shipment reported is the one
                        // the recycled holder currently shows.
                        mListener.onCrossDockShipmentTapped(it[adapterPosition])
                    }
                }

            })
        }
    }

    interface ManualTaggingPackageViewHolderListener{
        fun onCrossDockShipmentTapped(crossDockShipment: CrossDockShipmentProjection)
        fun onChecked(crossDockShipment: CrossDockShipmentProjection,isChecked: Boolean)

    }

}
