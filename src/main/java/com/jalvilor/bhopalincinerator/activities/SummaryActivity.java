/*
 * Builds the summary screen in onCreate: it inflates activity_summary, then hands the list from
 * the "data" extra to a SummaryAdapter on recycler_summary, laid out as one vertical column.
 */
package com.jalvilor.bhopalincinerator.activities;

import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalvilor.bhopalincinerator.R;
import com.jalvilor.bhopalincinerator.adapters.SummaryAdapter;
import com.jalvilor.bhopalincinerator.models.Data;

import java.util.ArrayList;

/**
 * Lists the bags recorded on the scanning screen, which sends them as the "data" extra.
 */
public class SummaryActivity extends c {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        RecyclerView summaryList = findViewById(R.id.recycler_summary);
        // The extra is cast to ArrayList<Data> unchecked, which the annotation above allows;
        // getSerializableExtra gives null when no "data" extra was sent.
        summaryList.setAdapter(new SummaryAdapter((ArrayList<Data>) getIntent().getSerializableExtra("data")));
        summaryList.setLayoutManager(new LinearLayoutManager(this));
    }
}
