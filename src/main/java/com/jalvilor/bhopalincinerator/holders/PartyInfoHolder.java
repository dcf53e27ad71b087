/*
 * Finds the key and value text views of one key/value list row by id, once, when the row's view is
 * handed in, and keeps them for filling the row.
 */
package com.jalvilor.bhopalincinerator.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvilor.bhopalincinerator.R;

public final class PartyInfoHolder extends RecyclerView.w {
    public final TextView keyText;
    public final TextView valueText;

    public PartyInfoHolder(View itemView) {
        super(itemView);
        keyText = itemView.findViewById(R.id.text_key);
        valueText = itemView.findViewById(R.id.text_value);
    }
}
