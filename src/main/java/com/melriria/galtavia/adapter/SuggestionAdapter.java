/*
 * Shows bundled suggestion images, with one drawable resource per SugessationImage row. Tapping an
 * image records it as the caller image in static fields of AppConstants and finishes the hosting
 * Activity, so the choice reaches other screens through that shared state and not through a result
 * Intent.
 */
package com.melriria.galtavia.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.model.SugessationImage;
import com.melriria.galtavia.utils.AppConstants;

import com.melriria.galtavia.viewholder.SuggestionViewHolder;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionViewHolder> {

    ArrayList<SugessationImage> suggestions;
    Context context;

    public SuggestionAdapter(Context context, ArrayList<SugessationImage> list) {
        suggestions = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /*
    Binding data to view holder
     */
    @Override
    public void onBindViewHolder(SuggestionViewHolder viewHolder, int position) {

        final SugessationImage suggession = suggestions.get(position);

        // The model holds a drawable resource id, which is resolved through the context's
        // resources on every bind.
        viewHolder.suggestionImage.setImageDrawable(context.getResources().getDrawable(suggession.getSugessionimageid()));
        viewHolder.suggestionImage.setDrawingCacheEnabled(true);

        /*
            click event for view holder
         */
        viewHolder.suggestionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored image URI is replaced with one parsed from an empty string before the
                // drawable id is set, so an earlier picked URI is not kept alongside the new
                // drawable.
                AppConstants.callerImageUri = Uri.parse("");
                // The finish call below casts the context, so this adapter must be built with an
                // Activity.
                AppConstants.callerImageDrawable = suggession.getSugessionimageid();
                ((Activity) context).finish();
            }
        });
    }

    /*
       Creating View Holder
     */
    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SuggestionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_suggestion_row, viewGroup, false));
    }
}
