/*
 * Binds the scanned Data entries to item_summary rows, showing each barcode number and bag weight
 * with both labels colored by waste type. It keeps the caller's list object, not a copy, and reads
 * it on every count and bind.
 */
package com.jalvilor.bhopalincinerator.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvilor.bhopalincinerator.R;
import com.jalvilor.bhopalincinerator.holders.SummaryHolder;
import com.jalvilor.bhopalincinerator.models.Data;

import java.util.ArrayList;

public final class SummaryAdapter extends RecyclerView.a_2 {

    private ArrayList<Data> items;

    public SummaryAdapter(ArrayList<Data> items) {
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public RecyclerView.w a(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summary, parent, false);

        return new SummaryHolder(v);
    }

    @Override
    public void a(RecyclerView.w holder, int position) {
        SummaryHolder summaryHolder = (SummaryHolder) holder;

        Data item = items.get(position);

        String color;
        // Type "3" gets a different color here than the marker in BarcodeActivity, and "4" or any
        // other value takes the default; for example, an entry of type "2" has both labels set to
        // "#FF5252".
        switch (item.getWasteType()) {
            case "1":
                color = "#FF9800";
                break;
            case "2":
                color = "#FF5252";
                break;
            case "3":
                color = "#2ECC71";
                break;
            default:
                color = "#2980B9";
        }

        summaryHolder.barcodeLabelText.setTextColor(Color.parseColor(color));
        summaryHolder.bagWeightLabelText.setTextColor(Color.parseColor(color));

        summaryHolder.barcodeNumberText.setText(item.getBarcodeNumber());
        summaryHolder.bagWeightText.setText(item.getBagWeight());
    }
}
