/*
 * Spinner adapter over a list of strings, using Android's stock layouts for the closed item and
 * for the drop-down rows.
 */
package com.selteza.cgmarathon;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
