/*
 * Finds the four text views of one summary row by id when the row's view is handed in: a label and
 * a value for the barcode number, and the same for the bag weight.
 */
package com.jalvilor.bhopalincinerator.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvilor.bhopalincinerator.R;

public final class SummaryHolder extends RecyclerView.w {
    public final TextView barcodeLabelText, barcodeNumberText;
    public final TextView bagWeightLabelText, bagWeightText;

    public SummaryHolder(View itemView) {
        super(itemView);
        barcodeLabelText = itemView.findViewById(R.id.text_barcode_label);
        barcodeNumberText = itemView.findViewById(R.id.text_barcode_number);
        bagWeightLabelText = itemView.findViewById(R.id.text_bag_weight_label);
        bagWeightText = itemView.findViewById(R.id.text_bag_weight);
    }
}
