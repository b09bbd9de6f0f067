/*
 * Renders an order's products as a vertical stack of rows, one row per OrderListOrderProDto, each
 * showing the product picture and name. Both constructors call init, which sets the vertical
 * orientation, the bottom padding and the title width read from a dimension resource; update then
 * rebuilds the rows using that stored width.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.order.OrderListOrderProDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class OrderProductView extends LinearLayout {

    private Context context;

    private LayoutInflater inflater;

    private boolean is_promotions;

    float titleWidth;

    public OrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderProductView(Context _ctx) {
        super(_ctx);

        init(_ctx);

    }


    public void init(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, 10);
        // Read once here and reused for every row that update builds, so each product title gets
        // the same fixed pixel width, and long names wrap inside it rather than pushing the row
        // wider.
        titleWidth = getResources().getDimension(R.dimen.my_order_com_txt_width);
    }

    public void update(List<OrderListOrderProDto> list) {
        // A null or empty list returns before removeAllViews, so the rows from the previous update
        // stay on screen.
        if (list != null && list.size() > 0) {

            removeAllViews();

            int len = list.size();

            // One LayoutParams object is shared by every row added in this pass, and the 10 passed
            // to BaseUtil.dip2px sets the gap below each row.
            LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            fp.bottomMargin = BaseUtil.dip2px(getContext(), 10.0F);
            View view;
            for (int i = 0; i < len; ++i) {
                OrderListOrderProDto item = list.get(i);

                view = View.inflate(context, R.layout.order_subitem_view1, null);

                ImageView productPic = (ImageView) view.findViewById(R.id.iv_pic);

                TextView title = (TextView) view.findViewById(R.id.product_title);
                title.setWidth((int) titleWidth);
                title.setText(item.getProductName());

                ImageUtil.getInstance().showImageUrl(item.getImageurl(), productPic);

                view.setClickable(false);
                addView(view, fp);
            }
        }

    }


}
