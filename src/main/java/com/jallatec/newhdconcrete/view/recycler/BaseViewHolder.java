/*
 * Makes the whole item view clickable and requires subclasses to handle clicks and bind their own
 * data by position.
 */
package com.jallatec.newhdconcrete.view.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);

        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being removed
        // or re-laid out, so onItemClick implementations should check for it.
        itemView.setOnClickListener(v -> onItemClick(v, getAdapterPosition()));
    }

    public abstract void onItemClick(View view, int position);

    public abstract void onBindViewHolder(int position);

}
