/*
 * Shows a list of apps as RecyclerView rows, each with an icon loaded by Picasso and a name and
 * description from the AppDetailModel at that position. Tapping the row or its action button opens
 * that app's package in the store through AppUtils, tagged with the other-apps analytics event.
 */
package com.melriria.galtavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.model.App.AppDetailModel;
import com.melriria.galtavia.utils.AnalyticsEvents;
import com.melriria.galtavia.utils.AppUtils;
import com.squareup.picasso.Picasso;

import com.melriria.galtavia.viewholder.AppViewHolder;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {

    /**
     * The list passed to the constructor is stored as is, so its size is the row count and later
     * changes to it show only after a notify call.
     */
    ArrayList<AppDetailModel> apps;
    Context context;

    public AppListAdapter(Context context, ArrayList<AppDetailModel> list) {
        this.context = context;
        this.apps = list;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /*
       Binding View Holder Data
     */
    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {

        // A failure while loading the icon is only logged, so the name and description below are
        // still filled.
        try {
            Picasso.get().load(apps.get(position).getApp_icon()).into(holder.appIcon);
        } catch (Exception e) {
            AppUtils.logError("App List", e.getMessage());
        }
        holder.appName.setText(apps.get(position).getApp_name());
        holder.appDescription.setText(apps.get(position).getApp_description());

        /*
            click event for view holder
         */
        holder.itemLayout.setOnClickListener(view -> AppUtils.openAppInStore(context, apps.get(position).getApp_package(), true, AnalyticsEvents.otherAppsPage));

        // The button fires the row's own click listener, so both open the same store page with the
        // same event.
        holder.actionButton.setOnClickListener(view -> holder.itemLayout.callOnClick());
    }

    /*
       Creating View Holder
     */
    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.applist_row, viewGroup, false));
    }
}
