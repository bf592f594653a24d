/*
 * Hides the soft keyboard through the window token of the activity's focused view; if no view has
 * focus, it returns without hiding anything.
 */
package com.tornerex.s2acrossdock.presentation.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
