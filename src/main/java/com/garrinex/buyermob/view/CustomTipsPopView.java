/*
 * A borderless dialog that lists text tips in a vertical RecyclerView, with an OK button that
 * dismisses it; setCustomsData fills the list and can be called repeatedly.
 */
package com.garrinex.buyermob.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.CustomTipsAdapter;
import com.garrinex.buyermob.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomTipsPopView extends Dialog {

    private Context mContext;

    private List<String> customs = new ArrayList<>();

    private CustomTipsAdapter adapter;

    private RecyclerView custom_list;

    public CustomTipsPopView(Context context) {
        super(context, R.style.Dialog_No_Border);
        this.mContext = context;
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_custom_tips_ll, null);
        custom_list = view.findViewById(R.id.custom_list);
        custom_list.setLayoutManager(new ViewUtil.SyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        view.findViewById(R.id.custom_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setTitle(null);
        setContentView(view);
        // Tapping outside the dialog also dismisses it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 显示数据
     */
    public void setCustomsData(List<String> custom) {
        // The incoming strings are copied into the dialog's own list, replacing earlier ones. The
        // adapter is created once and reused. When the new list is empty, setmCustom is not
        // called, and if no adapter exists yet, setAdapter receives null and the list stays blank.
        if (!customs.isEmpty())
            customs.clear();
        customs.addAll(custom);
        if (!customs.isEmpty()) {
            if (null == adapter) {
                adapter = new CustomTipsAdapter(mContext);
            }
            adapter.setmCustom(customs);
        }
        custom_list.setAdapter(adapter);

    }
}
