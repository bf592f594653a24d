/*
 * Lists saved printer names in a RecyclerView, marks the default one with a radio button, and lets
 * the user pick a new default or delete a printer. Names come from the keys of the map
 * PrinterPrefs returns. They are loaded when the adapter is attached and reloaded through
 * refreshPrinterList after each change. Row clicks go to updateDefaultPrinter or removePrinter,
 * which write to PrinterPrefs first and then reload, so the rows reflect the stored prefs. After a
 * removal the listener is called so the owner can react when printers run out.
 */
package com.tornerex.s2acrossdock.presentation.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.data.preferences.PrinterPrefs

/**
 * An adapter that populates and handles the printers RecyclerView.
 */

class PrinterSettingsAdapter (private val mPrinterPrefs: PrinterPrefs, private val mListener: PrinterSettingsAdapterListener) : RecyclerView.Adapter<PrinterSettingsAdapter.PrinterSettingsViewHolder>() {

     /**
      * Keys of mSavedPrinterList in the map's iteration order, and row positions index into this
      * list. It stays null until the first load, so getItemCount gives 0 before then.
      */
     private var mPrinterNames  : MutableList<String>? = null
     /**
      * Map from printer name to its stored value. updateDefaultPrinter reads from it, so it must
      * be loaded, which happens on attach, before any row can be clicked.
      */
     private lateinit var mSavedPrinterList : LinkedHashMap<String, String>


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        updatePrinters()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrinterSettingsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_printer_settings, parent,false)
        return PrinterSettingsViewHolder(view)
    }

    override fun onBindViewHolder(holder: PrinterSettingsViewHolder, position: Int) {

        holder.printerName.text = mPrinterNames?.get(position)

        // The nullable String equals extension accepts a null name. Both branches set checked and
        // selected because a recycled holder may still show an earlier row's state.
        if (mPrinterNames?.get(position).equals(mPrinterPrefs.defaultPrinterName)){
            holder.selectDefaultPrinter.isSelected = true
            holder.selectDefaultPrinter.isChecked = true
        } else {
            holder.selectDefaultPrinter.isSelected = false
            holder.selectDefaultPrinter.isChecked = false
        }

    }

    override fun getItemCount(): Int {
        return mPrinterNames?.size ?: 0
    }

    fun refreshPrinterList(){
        updatePrinters()
        notifyDataSetChanged()
    }

    private fun updatePrinters(){
        mSavedPrinterList = mPrinterPrefs.getSavedPrinters()
        mPrinterNames = mSavedPrinterList.keys.toMutableList()
    }

    inner class PrinterSettingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val printerName: TextView = view.findViewById(R.id.text_view_card_printer_name)
        val selectDefaultPrinter: RadioButton = view.findViewById(R.id.radio_button_select_default_printer)
        private val removePrinterButton: ImageButton = view.findViewById(R.id.imbutton_remove_printer)

        init {

            removePrinterButton.setOnClickListener(object : View.OnClickListener{

                override fun onClick(p0: View?) {

                    removePrinter(mPrinterNames?.get(adapterPosition))

                }
            })

            selectDefaultPrinter.setOnClickListener(object : View.OnClickListener{

                override fun onClick(p0: View?) {

                    updateDefaultPrinter(mPrinterNames?.get(adapterPosition))
                }
            })

        }


    }

    internal fun updateDefaultPrinter(printerName: String?){

        printerName?.let {
            // Saves the name with its value from the last loaded map, then reloads so the previous
            // default's radio is shown unchecked.
            mPrinterPrefs.setDefaultPrinter(it,mSavedPrinterList[it])
            refreshPrinterList()
        }
    }

    internal fun removePrinter(printerName: String?){
        // The default is cleared before the printer is deleted, so the prefs keep no default that
        // names a removed printer.
        if (mPrinterPrefs.defaultPrinterName == printerName){
            mPrinterPrefs.clearDefaultPrinter()
        }
        printerName?.let  {
            mPrinterPrefs.removePrinter(it)
            refreshPrinterList()
        }
        // Called after every removal attempt, even for a null name, so the owner can check whether
        // any printers remain.
        mListener.checkIfThereArePrinterSaved()
    }

interface PrinterSettingsAdapterListener {
    fun checkIfThereArePrinterSaved()
}

}// end PrinterSettingsAdapter
