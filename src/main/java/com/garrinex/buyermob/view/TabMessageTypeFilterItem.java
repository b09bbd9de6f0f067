/*
 * One tab in a message-type filter, built from an inflated layout with an autofitting name, a
 * selection marker and an unread dot. Tapping an unselected tab notifies the listener and then
 * selects and repaints the tab, while tapping a selected tab does nothing. Deselection comes from
 * the owner through setSelected, which repaints. The unread dot is shown only while the tab is
 * unselected.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrinex.buyermob.R;
import com.garrinex.libs.utils.ResourceUtil;
import me.grantland.widget.AutofitTextView;

public class TabMessageTypeFilterItem{
    private Context mContext;
    /**
     * Public so the owner can add the inflated layout to its container.
     */
    public RelativeLayout tab_parent;
    private View message_unread_tip, item_selected_tip;
    private OnTabItemClickListener mListener;
    private boolean isSecected = false;
    private String typeName;
    private AutofitTextView message_type_name;
    private int bgSelected;

    public TabMessageTypeFilterItem(Context mContext, String typeName, int bgSelected,   boolean isSecected, OnTabItemClickListener mListener) {
        this.typeName = typeName;
        this.bgSelected = bgSelected;
        this.mContext = mContext;
        this.isSecected = isSecected;
        this.mListener = mListener;
        initView();
    }

    private void initView() {
        tab_parent = (RelativeLayout) View.inflate(mContext, R.layout.message_type_filter_item, null);
        message_type_name = (AutofitTextView) tab_parent.findViewById(R.id.message_type_filter_name);
        message_unread_tip = tab_parent.findViewById(R.id.message_unread_tip);
        item_selected_tip = tab_parent.findViewById(R.id.item_selected_tip);
        message_type_name.setText(typeName);
        onClickView();
        tab_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips both the listener and the repaint when the tab is already
                // selected.
                if (!isSecected) {
                    mListener.onTabClick();
                    isSecected = true;
                    onClickView();
                }
            }
        });
    }

    /***
     * 是否被选中
     *
     * @return
     */
    public boolean isSecleted() {
        return isSecected;
    }

    /**
     * 设置被选中
     *
     * @param secete
     */
    public void setSelected(boolean secete) {
        isSecected = secete;
        onClickView();
    }

    /**
     * 显示没有读的信息
     */
    public void showHaveUnread(boolean isHave) {

        // Both conditions must hold, so a selected tab with unread messages still has no dot.
        // INVISIBLE keeps the dot's space in the layout.
        if (!isSecected & isHave) {
            message_unread_tip.setVisibility(View.VISIBLE);
        } else {
            message_unread_tip.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 点击事件
     */
    public void onClickView() {
        if (isSecected) {
            // Selection applies the background passed to the constructor. Resource 0 in the other
            // branch removes it.
            message_type_name.setBackgroundResource(bgSelected);
            message_type_name.setTextColor(ResourceUtil.getColor(R.color.message_type_name_selected));
            item_selected_tip.setVisibility(View.VISIBLE);
            // Selecting hides the unread dot. Deselecting does not bring it back, so
            // showHaveUnread must be called again.
            showHaveUnread(false);
        } else {
            message_type_name.setBackgroundResource(0);
            message_type_name.setTextColor(ResourceUtil.getColor(R.color.message_type_name_normal));
            item_selected_tip.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnTabItemClickListener {
        void onTabClick();
    }
}
