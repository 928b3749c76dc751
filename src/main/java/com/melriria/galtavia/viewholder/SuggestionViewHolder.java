/*
 * Holds the single image of one suggested caller picture; clicking this view, not the row, is what
 * CallSetupScreensTest uses to pick it.
 */
package com.melriria.galtavia.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;

/**
 * Holds the views of one select_suggestion_row.xml row.
 */
public class SuggestionViewHolder extends RecyclerView.ViewHolder {

    public ImageView suggestionImage;

    public SuggestionViewHolder(View itemView) {
        super(itemView);
        suggestionImage = itemView.findViewById(R.id.iv_suggestion_row);
    }
}
