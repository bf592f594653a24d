/*
 * Holds the text view of one spinner row, looked up once from the inflated row view.
 */
package com.tornerex.s2acrossdock.presentation.view

import android.view.View
import android.widget.TextView

import com.tornerex.s2acrossdock.R

class SpinnerViewHolder (view : View) {
    var item : TextView = view.findViewById<TextView>(R.id.text_spinner_item)
}
