/*
 * Shows one step of a tracking timeline. It inflates a row and shows the address and description
 * joined together, or whichever one is present, along with the date. The connecting vertical line
 * is hidden for the last entry.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.list.TrackItem;

public class TrackItemInfoView extends LinearLayout {
    Context m_context;
    View mView;
    private TextView address;
    private TextView time;

    public TrackItemInfoView(Context context) {
        super(context);
        m_context = context;
    }

    public void init(final TrackItem item, boolean isLastChild) {
        removeAllViews();
        mView = LayoutInflater.from(m_context).inflate(R.layout.track_info_list_item, null);
        addView(mView);
        address = (TextView) mView.findViewById(R.id.track_address);
        // When both are present they are trimmed and joined, so "Depot A " and "Arrived" become
        // "Depot A , Arrived".
        if (!TextUtils.isEmpty(item.getAddress()) && !TextUtils.isEmpty(item.getDesc())) {
            address.setText(item.getAddress().trim() + " , " + item.getDesc().trim());
        } else {
            // This branch is reached only when at most one of the two is non-empty, so at most one
            // setText here runs, and its value is not trimmed.
            if (!TextUtils.isEmpty(item.getAddress())) {
                address.setText(item.getAddress());
            }
            if (!TextUtils.isEmpty(item.getDesc())) {
                address.setText(item.getDesc());
            }
        }
        time = (TextView) mView.findViewById(R.id.track_time);
        if (!TextUtils.isEmpty(item.getDate())) {
            time.setText(item.getDate());
        }

        // The last entry has no following step, so its vertical connector is hidden.
        if (isLastChild) {
            mView.findViewById(R.id.track_info_v_line).setVisibility(GONE);
        }
    }
}
