/*
 * Lists the app's themes from resource arrays and saves the tapped one to shared preferences
 * before closing the hosting Activity. The row count comes from the theme_id array. The name and
 * preview image for a row are read from theme_name and theme_image at the same index, so those
 * arrays must be at least as long as theme_id.
 */
package com.melriria.galtavia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppUtils;

import com.melriria.galtavia.viewholder.ThemeViewHolder;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {

    private Context context;
    private int[] themeIds;
    /**
     * One editor is taken in the constructor and reused by every click. The lint suppression
     * covers creating it without committing right away.
     */
    private SharedPreferences.Editor prefsEditor;

    @SuppressLint("CommitPrefEdits")
    public ThemeAdapter(Context context) {

        this.context = context;
        prefsEditor = AppUtils.getPreferences(context).edit();
        themeIds = context.getResources().getIntArray(R.array.theme_id);
    }

    @Override
    public int getItemCount() {
        return themeIds.length;
    }

    /*
       Binding View Holder Data
     */
    @Override
    public void onBindViewHolder(ThemeViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.themeName.setText(context.getResources().getStringArray(R.array.theme_name)[position]);
        // The typed array is recycled right after one drawable is read, so it is obtained again on
        // each bind.
        TypedArray ar = context.getResources().obtainTypedArray(R.array.theme_image);
        holder.themeImage.setBackground(ar.getDrawable(position));
        ar.recycle();

        /*
            click event for view holder
         */
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saves the row index, not the value at that index in theme_id. Tapping the third
                // row saves 2.
                prefsEditor.putInt(context.getResources().getString(R.string.preftheme), position);
                // commit writes synchronously, so the preference is stored before the Activity is
                // finished.
                prefsEditor.commit();
                ((Activity) context).finish();

            }
        });
    }

    /*
       Creating View Holder
     */
    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_theme_row, viewGroup, false));
    }
}
