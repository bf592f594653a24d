/*
 * Shows a list of child packages as cards, each with a reference number, a consignment number and
 * two buttons. A tap on either button passes that row's item to the listener given at
 * construction. The list may be null, which shows no rows, and updatePackages swaps in a new list
 * and redraws every card.
 */
package com.tornerex.s2acrossdock.presentation.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.domain.model.CrossDockShipmentChildProjection

class ChildPackageAdapter(private val mListener: ChildPackageViewHolderListener,
                          private var mShipmentChildProjection: List<CrossDockShipmentChildProjection>?) : RecyclerView.Adapter<ChildPackageAdapter.ChildPackageViewHolder>() {


    /**
     * Each callback gets the item from the current list at the tapped row's position, and gets
     * null only when no list is held.
     */
    interface ChildPackageViewHolderListener {
        fun onTrackButtonTapped(shipmentChildProjection: CrossDockShipmentChildProjection?)
        fun onViewButtonTapped(shipmentChildProjection: CrossDockShipmentChildProjection?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildPackageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.card_child_package, parent, false)
        return ChildPackageViewHolder(view)
    }

    /**
     * A null list counts as empty, so nothing is bound. For example, an adapter built with null
     * shows zero cards until updatePackages is called.
     */
    override fun getItemCount(): Int = mShipmentChildProjection?.size ?: 0

    override fun onBindViewHolder(holder: ChildPackageViewHolder, position: Int) {
        // The position is always below getItemCount, so get stays in range whenever a list is
        // held.
        val shipmentChildProjection = mShipmentChildProjection?.get(position)
        holder.bbarnNo.text = shipmentChildProjection?.bbaReferenceNumber
        holder.consignmentNo.text = shipmentChildProjection?.consignmentId
    }

    /**
     * There is no diffing here, so every visible card is rebound even if only one item changed.
     */
    fun updatePackages(shipmentChildProjection: List<CrossDockShipmentChildProjection>) {
        mShipmentChildProjection = shipmentChildProjection
        notifyDataSetChanged()
    }
    inner class ChildPackageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * These views are looked up once per holder and reused on every bind of a recycled card.
         */
        val consignmentNo: TextView = view.findViewById<TextView>(R.id.text_view_card_child_package_cn)
        val bbarnNo: TextView = view.findViewById<TextView>(R.id.text_view_card_child_package_bbarn)

        /**
         * Handlers are attached once per holder, not on every bind. The item is looked up by the
         * holder's position at tap time, so it reflects the latest list. A tap while that position
         * is not yet known, right after updatePackages, does nothing.
         */
        init {
            view.findViewById<Button>(R.id.button_card_child_package_track).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (adapterPosition != RecyclerView.NO_POSITION)
                        mListener.onTrackButtonTapped(mShipmentChildProjection?.get(adapterPosition))
                }
            })

            view.findViewById<Button>(R.id.button_card_child_packages_view).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (adapterPosition != RecyclerView.NO_POSITION)
                        mListener.onViewButtonTapped(mShipmentChildProjection?.get(adapterPosition))
                }
            })

        }
    }
}
