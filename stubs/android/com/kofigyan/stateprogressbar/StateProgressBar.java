package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for StateProgressBar of the kofigyan state progress bar library, which no registry
 * serves, with only the members that the app calls: a row of the state descriptions in which the
 * current state's text is set apart (bold, in colour).
 */
public class StateProgressBar extends LinearLayout {

    public enum StateNumber { ONE, TWO, THREE, FOUR, FIVE }

    private StateNumber currentStateNumber = StateNumber.ONE;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStateDescriptionData(String[] stateDescriptionData) {
        removeAllViews();
        for (String description : stateDescriptionData) {
            TextView textView = new TextView(getContext());
            textView.setText(description);
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentStateNumber(currentStateNumber);
    }

    public StateNumber getCurrentStateNumber() {
        return currentStateNumber;
    }

    public void setCurrentStateNumber(StateNumber currentStateNumber) {
        this.currentStateNumber = currentStateNumber;
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            boolean current = i == currentStateNumber.ordinal();
            textView.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            textView.setTextColor(current ? Color.rgb(0x3F, 0x51, 0xB5) : Color.GRAY);
        }
    }
}
