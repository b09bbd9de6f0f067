/*
 * Lays out one title view per VipClubListCategory and highlights the selected one. setData stores
 * the list, selects its first category and rebuilds the children, while setItemSelect selects by
 * name and rebuilds. Every rebuild recreates all title views. A tap goes to onClick, which
 * restores the previous title's colour, highlights the tapped one and reports the category, view
 * and index to the listener. The listener is called unconditionally, so it must be set before any
 * tap.
 */
package com.garrinex.buyermob.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.VipClubListCategory;

import java.util.List;

public class TabListLayout extends LinearLayout implements View.OnClickListener {

    List<VipClubListCategory> cate_list;
    /**
     * Holds the currently highlighted title, so the next click can give it the unselected colour
     * again.
     */
    TextView lastClickView;
    private OnCateClickListener listener;
    /**
     * The category name that each rebuild compares against to choose which title is highlighted.
     */
    private String default_name;

    public TabListLayout(Context context) {
        super(context);
    }

    public TabListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public TabListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<VipClubListCategory> list) {
        cate_list = list;
        // The list must be non-empty, because get(0) throws on an empty list.
        default_name = list.get(0).getCategoryName();
        notifyDataChange();
    }

    private void notifyDataChange() {
        initView();
    }

    /**
     * 初始化Item
     */
    private void initView() {
        removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 记录当前选中的分类，供点击时恢复其颜色
        TextView selectedView = null;
        for (int i = 0; i < cate_list.size(); i++) {
            View item = View.inflate(getContext(),
                    R.layout.cate_tab_scroll_item, null);


            // lastClickView serves as the loop variable here and is reassigned after the loop.
            lastClickView = (TextView) item.findViewById(R.id.cate_tab_title);

            lastClickView.setTag(cate_list.get(i));
            lastClickView.setOnClickListener(this);
            lastClickView.setText(cate_list.get(i).getCategoryName());
            // Matching is by name, so duplicate names highlight every match, and selectedView ends
            // on the last one.
            if (TextUtils.equals(default_name, cate_list.get(i).getCategoryName())) {
                lastClickView.setTextColor(getResources().getColor(R.color.club_vip_benefits_content_vip));
                selectedView = lastClickView;
            }

            // The last title hides its separator line.
            if (i == cate_list.size() - 1) {
                item.findViewById(R.id.cate_tab_line).setVisibility(View.GONE);
            }
            addView(item, params);
        }
        // If no name matched, this is null, and the next click only highlights without resetting
        // anything.
        lastClickView = selectedView;

    }

    /**
     * 点击切换选中分类
     */
    @Override
    public void onClick(View v) {
        if (lastClickView != null) {
            // lastClickView is itself the title view, and findViewById on a view returns that view
            // when its own id matches.
            TextView title = (TextView) lastClickView.findViewById(R.id.cate_tab_title);
            title.setTextColor(getResources().getColor(R.color.club_vip_top_background));

        }

        TextView rl_item = (TextView) v;
        VipClubListCategory dto = (VipClubListCategory) v.getTag();
        rl_item.setTextColor(getResources().getColor(R.color.club_vip_benefits_content_vip));
        // indexOf uses equals, so with duplicate entries the first index is reported.
        int position = cate_list.indexOf(dto);
        listener.onCateClick(dto, rl_item, position);
        lastClickView = rl_item;
    }

    public String setCateSelect(String name) {
        return name;
    }

    /**
     * 改变当前Itme点击状态
     */
    public void setItemSelect(String name) {
        if (cate_list != null) {
            for (VipClubListCategory item : cate_list) {

                // If no category has this name, default_name keeps its old value and the list is
                // still rebuilt.
                if (item.getCategoryName().equals(name)) {
                    default_name = name;
                    break;
                }
            }
            initView();
        }
    }

    public interface OnCateClickListener {
        void onCateClick(VipClubListCategory category, TextView cate, int position);
    }

    public void setOnCateClickListener(OnCateClickListener listener) {
        this.listener = listener;
    }
}
