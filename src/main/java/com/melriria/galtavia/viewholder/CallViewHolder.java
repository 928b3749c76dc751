/*
 * Finds the caller name, phone, scheduled time, round caller picture and delete icon of one
 * scheduled-call row once per holder. Adapters then fill and wire these fields without searching
 * the row again.
 */
package com.melriria.galtavia.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of one schledule_layout_row.xml row.
 */
public class CallViewHolder extends RecyclerView.ViewHolder {

    public TextView callerName;
    public TextView callerPhone;
    public TextView callingTime;
    public CircleImageView callerImage;
    /**
     * The delete control is a plain ImageView, so its click handler has to be set by the binding
     * code.
     */
    public ImageView deleteButton;

    public CallViewHolder(View itemView) {
        super(itemView);
        callerName = itemView.findViewById(R.id.tv_name_schrow);
        callerPhone = itemView.findViewById(R.id.tv_phone_schrow);
        callingTime = itemView.findViewById(R.id.tv_time_schrow);
        // CircleImageView comes from the hdodenhof library and draws the caller picture cropped to
        // a circle.
        callerImage = itemView.findViewById(R.id.cv_image_schrow);
        deleteButton = itemView.findViewById(R.id.iv_delete_schrow);
    }
}
