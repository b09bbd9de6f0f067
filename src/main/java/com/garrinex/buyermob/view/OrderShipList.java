/*
 * Lists an order's shipments vertically, inflating one order_ship_item row per OrderTrackDelivery
 * with its shipping type and tracking number. The constructor sets the layout and orientation, and
 * update is the only method that adds rows.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.order.OrderTrackDelivery;

import java.util.ArrayList;

public class OrderShipList extends LinearLayout {

    private Context context;

    private LayoutInflater inflater;

    private boolean is_promotions;

    public OrderShipList(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, 10);
    }

    public void update(ArrayList<OrderTrackDelivery> list) {
        // Null or empty input leaves the current rows untouched; otherwise all rows are cleared
        // first, so repeated calls do not stack duplicates.
        if (list != null && list.size() > 0) {

            removeAllViews();

            int len = list.size();

            // Each row spans the full width and sizes its height to its content; the same params
            // object is reused for every row.
            LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < len; ++i) {
                OrderTrackDelivery item = list.get(i);
                View view = View.inflate(context, R.layout.order_ship_item, null);
                TextView ship_method = (TextView) view.findViewById(R.id.ship_method);
                TextView ship_num = (TextView) view.findViewById(R.id.ship_num);

                ship_method.setText(item.getShippingtype());
                ship_num.setText(item.getTrackno());

                addView(view, fp);
            }
        }
    }
}
