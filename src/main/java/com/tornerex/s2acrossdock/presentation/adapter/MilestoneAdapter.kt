/*
 * Lists scan confirmation milestones as cards showing each one's type, formatted time and the
 * user's full name. The whole list is swapped and redrawn through updateMilestones.
 */
package com.tornerex.s2acrossdock.presentation.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.domain.model.ScanConfirmationProjection

class MilestoneAdapter(private var mMilestones: List<ScanConfirmationProjection>?) : RecyclerView.Adapter<MilestoneAdapter.MilestoneViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MilestoneViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_milestone, parent, false)
        return MilestoneViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows as empty rather than failing.
        return if (mMilestones == null) 0 else mMilestones!!.size
    }

    override fun onBindViewHolder(holder: MilestoneViewHolder, position: Int) {
        val milestone = if (mMilestones == null) null else mMilestones!![position]

        holder.shipmentType.text = milestone?.type
        holder.shipmentScanTime.text = milestone?.getFormattedTime()
        // The safe-call chain gives null when a milestone has no user, so this field is then left
        // empty.
        holder.user.text = milestone?.user?.getFullName()
    }

    fun updateMilestones(milestone: List<ScanConfirmationProjection>?) {
        mMilestones = milestone
        // Every row is redrawn because no per-item change is tracked, and the list reference is
        // kept as it was passed.
        notifyDataSetChanged()
    }

    inner class MilestoneViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val shipmentType: TextView = view.findViewById(R.id.text_view_card_milestone_type)
        val shipmentScanTime: TextView = view.findViewById(R.id.text_view_card_milestone_time)
        val user: TextView = view.findViewById(R.id.text_view_card_user)
    }

}
