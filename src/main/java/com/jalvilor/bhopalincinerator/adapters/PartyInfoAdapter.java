/*
 * Binds PartyInfo key/value pairs to item_party_info rows through PartyInfoHolder. It keeps the
 * caller's list object rather than a copy, so rows the caller appends are seen on the next count
 * and bind.
 */
package com.jalvilor.bhopalincinerator.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvilor.bhopalincinerator.R;
import com.jalvilor.bhopalincinerator.holders.PartyInfoHolder;
import com.jalvilor.bhopalincinerator.models.PartyInfo;

import java.util.ArrayList;

public final class PartyInfoAdapter extends RecyclerView.a_2 {

    private ArrayList<PartyInfo> items;

    public PartyInfoAdapter(ArrayList<PartyInfo> items) {
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public RecyclerView.w a(ViewGroup parent) {
        // With attachToRoot set to false, the parent only supplies layout parameters and
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_party_info, parent, false);

        return new PartyInfoHolder(v);
    }

    @Override
    public void a(RecyclerView.w holder, int position) {
        // The cast holds because a(ViewGroup) creates only PartyInfoHolder instances.
        PartyInfoHolder partyInfoHolder = (PartyInfoHolder) holder;

        PartyInfo item = items.get(position);

        partyInfoHolder.keyText.setText(item.getKey());
        partyInfoHolder.valueText.setText(item.getValue());
    }
}
