/*
 * Finds the icon, name, description, clickable row area and install button of one app-list row
 * once, when the holder is created, so binding reuses them. CallSetupScreensTest clicks the whole
 * row and this button separately, and both open a store page.
 */
package com.melriria.galtavia.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;

/**
 * Holds the views of one applist_row.xml row.
 */
public class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView appIcon;
    public TextView appName;
    public TextView appDescription;
    public View itemLayout;
    public Button actionButton;

    public AppViewHolder(View itemView) {
        super(itemView);
        appIcon = itemView.findViewById(R.id.iv_icon_applist);
        appName = itemView.findViewById(R.id.tv_name_applist);
        appDescription = itemView.findViewById(R.id.tv_desc_applist);
        itemLayout = itemView.findViewById(R.id.cl_item_applist);
        actionButton = itemView.findViewById(R.id.btn_install_applist);
    }
}
