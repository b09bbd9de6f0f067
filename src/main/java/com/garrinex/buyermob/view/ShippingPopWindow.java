/*
 * Presents a full-screen popup list of shipping methods and reports the tapped one to a listener.
 * The caller constructs it with a Context, fills it with add, optionally registers a listener, and
 * then calls show. show builds a fresh adapter over the held list, wires the item clicks and
 * places the window either centred on the activity's decor view or relative to an anchor. Selected
 * methods are drawn with highlight colours and background, while the others use the colours
 * captured from the row layout. An item tap, the title's left action or an outside touch dismisses
 * the window.
 */
package com.garrinex.buyermob.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NShippingMethodDto;

import java.util.ArrayList;
import java.util.List;

public class ShippingPopWindow {

    private Context mContext;
    private WindowManager mWindowManager;
    private LayoutInflater mInflater;
    private ListView mItemsView;
    private List<NShippingMethodDto> mItems;
    private PopupWindow mPopupWindow;
    private OnItemSelectedListener mListener;
    private View mContentView;
    /**
     * The display metrics are read once in the constructor, and only their pixel height is used,
     * in anchor placement.
     */
    DisplayMetrics metrics;

    /**
     * Caches a row's views together with their original text colours, so a recycled row can be
     * returned to its unselected look after being highlighted.
     */
    static class ViewHolder {
        ImageView select;
        TextView company;
        TextView cost;
        TextView time;
        ColorStateList companyColor;
        ColorStateList costColor;
        ColorStateList timeColor;
    }

    /**
     * 初始化弹出控件，支持在指定View下方显示
     *
     * @param context
     */
    public ShippingPopWindow(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mItems = new ArrayList<>();
        mPopupWindow = new PopupWindow(context);
        // An ACTION_OUTSIDE touch dismisses the popup and consumes the event. Any other event
        // returns false and is handled by the window as usual.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    flag = true;
                }
                return flag;
            }
        });

        // The layout is inflated once, and its content view and list stay referenced for every
        // later show.
        setContentView(mInflater.inflate(R.layout.shipping_view, null));
    }

    /**
     * 根据指定的布局，加载视图
     *
     * @param v
     */
    private void setContentView(View v) {
        mContentView = v;
        mItemsView = (ListView) v.findViewById(R.id.items);
        mContentView.findViewById(R.id.title_left_action)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        mPopupWindow.setContentView(v);
    }

    public void add(List<NShippingMethodDto> list) {
        // Replaces the held items rather than appending: the list is cleared and the caller's
        // elements are copied in, so later changes to the caller's list are not seen.
        if (mItems != null)
            mItems.clear();
        mItems.addAll(list);
    }


    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    public void show(View anchor) {
        // show needs at least one item and throws IllegalStateException on an empty list.
        if (mItems.size() == 0) {
            throw new IllegalStateException(
                    "PopupMenu#add was not called with a menu item to display.");
        }
        // FILL_PARENT in both dimensions makes the popup cover the window, whichever branch
        // positions it.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.color.white));
        // A new adapter over the same mItems is created on every show, so it reflects the latest
        // add.
        MenuItemAdapter adapter = new MenuItemAdapter(mContext, mItems);
        mItemsView.setAdapter(adapter);
        mItemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The position indexes mItems directly, which matches the adapter because the
                    // adapter wraps that same list. The window is dismissed even when no listener
                    // is set.
                    mListener.onItemSelected(mItems.get(position));
                }
                dismiss();
            }
        });
        if (anchor == null) {
            // Without an anchor, the context must be an Activity, because the cast is used to
            // reach its decor view.
            View parent = (((Activity) mContext).getWindow().getDecorView());
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            // 根据锚点位置计算显示位置
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // These are the anchor's bounds in screen coordinates.
            Rect anchorRect = new Rect(location[0], location[1], location[0]
                    + anchor.getWidth(), location[1] + anchor.getHeight());

            mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            // The measured height is used only by the above-anchor branch below.
            mContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
            int rootHeight = mContentView.getMeasuredHeight();

            int screenHeight = metrics.heightPixels + 0;

            // getWidth returns the FILL_PARENT value -1 set above, and -1 / 2 is 0 in integer
            // division. xPos is therefore the anchor's centre x.
            int xPos = anchorRect.centerX() - mPopupWindow.getWidth() / 2;


            // The popup goes above the anchor only when the anchor's top exceeds the measured
            // height plus the screen height. For example, a 1920 px screen and an 800 px content
            // height need a top greater than 2720.
            boolean onTop = anchorRect.top > (rootHeight + screenHeight) ? true : false;
            int yPos = 0;
            if (onTop) {
                yPos = anchorRect.top - rootHeight;
            } else if (anchorRect.bottom > anchorRect.top) {
                // An anchor with height places the popup's y 20 px above the anchor's bottom edge.
                yPos = anchorRect.bottom - 20;
            } else {
                // Here bottom equals top for a zero-height anchor, so top minus bottom is 0 and
                // yPos is 50.
                yPos = anchorRect.top - (anchorRect.bottom) + 50;
            }


            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos,
                    yPos);

        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(NShippingMethodDto item);
    }

    /**
     * 适配器，加载每一个选项的内容
     *
     */
    private class MenuItemAdapter extends ArrayAdapter<NShippingMethodDto> {
        public MenuItemAdapter(Context context, List<NShippingMethodDto> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when none is recycled. Its default text colours are cached
            // before any highlight can change them.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shipping_view_item, null);

                viewHolder = new ViewHolder();
                viewHolder.select = (ImageView) convertView.findViewById(R.id.select);
                viewHolder.company = (TextView) convertView
                        .findViewById(R.id.ship_company);
                viewHolder.cost = (TextView) convertView
                        .findViewById(R.id.ship_cost);
                viewHolder.time = (TextView) convertView.findViewById(R.id.ship_time);
                viewHolder.companyColor = viewHolder.company.getTextColors();
                viewHolder.costColor = viewHolder.cost.getTextColors();
                viewHolder.timeColor = viewHolder.time.getTextColors();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NShippingMethodDto item = getItem(position);
            // Both branches set every text, colour and background. A recycled row that was
            // highlighted for a previous item therefore never keeps that look.
            if (item.isSelected()) {
                viewHolder.company.setText(item.getShippingTypeId());
                viewHolder.company.setTextColor(mContext.getResources().getColor(R.color.titlebar_edit));
                // Appending "" turns the freight amount into its string form.
                viewHolder.cost.setText(item.getFreightAmountRealFinal() + "");
                viewHolder.cost.setTextColor(mContext.getResources().getColor(R.color.titlebar_edit));
                viewHolder.time.setText(item.getFreightCycle());
                viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.titlebar_edit));
                // A selected row gets a fixed yellowish background, and an unselected row is reset
                // to the white colour resource.
                convertView.setBackgroundColor(Color.parseColor("#fcf6cb"));
            } else {
                viewHolder.company.setText(item.getShippingTypeId());
                viewHolder.company.setTextColor(viewHolder.companyColor);
                viewHolder.cost.setText(item.getFreightAmountRealFinal() + "");
                viewHolder.cost.setTextColor(viewHolder.costColor);
                viewHolder.time.setText(item.getFreightCycle());
                viewHolder.time.setTextColor(viewHolder.timeColor);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }
}
