/*
 * Shows each Unit as a row titled from its id through the unit_title string. A tap starts
 * UnitActivity with that unit's level and id, using the context given at construction.
 */
package com.norrinia.conversation.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Unit;
import com.norrinia.conversation.ui.unit.UnitActivity;
import com.norrinia.conversationjapanese.R;

import java.util.List;

/**
 * Home's units; a tap opens the unit's categories.
 */
public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

    private Context context;
    private List<Unit> units;

    public UnitAdapter(Context context, List<Unit> units) {
        this.context = context;
        this.units = units;
    }

    @NonNull
    @Override
    public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnitViewHolder(LayoutInflater.from(context).inflate(R.layout.item_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
        Unit unit = units.get(position);
        // The unit id fills unit_title's format argument; for example, id 3 puts 3 into that
        // string.
        holder.titleView.setText(context.getString(R.string.unit_title, unit.getId()));
        // Set anew on each bind, so a recycled row opens the unit it now shows, not the one it
        // showed before.
        holder.itemView.setOnClickListener(v -> context.startActivity(UnitActivity.createIntent(context, unit.getLevel(), unit.getId())));
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /**
     * Finds the title view once per row, so each bind skips the lookup.
     */
    static class UnitViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        UnitViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txtUnit);
        }
    }
}
