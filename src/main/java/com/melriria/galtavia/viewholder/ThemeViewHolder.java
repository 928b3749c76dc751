/*
 * Finds a theme's name, preview image and clickable container in one grid cell once per holder, so
 * the adapter can bind and wire them quickly.
 */
package com.melriria.galtavia.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;

/**
 * Holds the views of one select_theme_row.xml row.
 */
public class ThemeViewHolder extends RecyclerView.ViewHolder {

    public TextView themeName;
    public ImageView themeImage;
    /**
     * This is the container that takes the tap for the whole cell.
     */
    public View itemLayout;

    public ThemeViewHolder(View itemView) {
        super(itemView);
        themeName = itemView.findViewById(R.id.tv_name_theme);
        themeImage = itemView.findViewById(R.id.iv_image_theme);
        itemLayout = itemView.findViewById(R.id.cl_item_theme);
    }
}
