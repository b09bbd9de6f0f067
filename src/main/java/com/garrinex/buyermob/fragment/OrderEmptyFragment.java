/*
 * Placeholder for an order-list tab that has no orders. It shows a tip naming the tab and offers a
 * button that returns to MainControllerActivity. The view and tip text are built once in onCreate
 * from the name passed to the constructor. onCreateView returns that same view, and the tip is
 * reapplied whenever the fragment is hidden or shown.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.utils.LogUtil;

/**
 * Suppresses the lint check that expects fragments to have only a no-argument constructor, since
 * the tab name arrives through the constructor.
 */
@SuppressLint("ValidFragment")
public class OrderEmptyFragment extends Fragment implements View.OnClickListener{

    public static final String tag = OrderEmptyFragment.class.getSimpleName();

    public String emptyOrderName;
    View contentView;
    TextView tView;
    String tip;

    public OrderEmptyFragment(String emptyOrderName){
        this.emptyOrderName = emptyOrderName;
    }

    /**
     * tip is computed only in onCreate, so calling this afterwards does not change the displayed
     * text.
     */
    public void setEmptyOrderName(String emptyOrderName) {
        this.emptyOrderName = emptyOrderName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.error(tag, "fragment : onCreate");
        // The view is built here, not in onCreateView, so getActivity() and string resources must
        // already be available at onCreate.
        contentView = View.inflate(getActivity(), R.layout.order_empty, null);
        tView = (TextView)contentView.findViewById(R.id.textView);
        Button go_ship = (Button)contentView.findViewById(R.id.btn_goshopping);
        go_ship.setOnClickListener(this);
        // Names are matched case-insensitively against fixed English tab titles, and each fills
        // order_empty_tip with that tab's title string. An unmatched or null name leaves tip null,
        // and the TextView shows no text.
        if("Awaiting Payment".equalsIgnoreCase(emptyOrderName)) {
            //待付款
            tip = String.format(getString(R.string.order_empty_tip),getActivity().getString(R.string.pay_title_wait));
        }else if("Pending Confirmation".equalsIgnoreCase(emptyOrderName)) {
            //待确认
            tip = String.format(getString(R.string.order_empty_tip),getActivity().getString(R.string.pay_title_pc));
        }else if("Awaiting Shipment".equalsIgnoreCase(emptyOrderName)){
            //待发货
            tip = String.format(getString(R.string.order_empty_tip),getActivity().getString(R.string.pay_title_wait_s));
        }else if("Awaiting Reviews".equalsIgnoreCase(emptyOrderName)){
            //待评价
            tip = String.format(getString(R.string.order_empty_tip),getActivity().getString(R.string.pay_title_wait_review));
        }else if("Shipped".equalsIgnoreCase(emptyOrderName)){
            //运输中
            tip = String.format(getString(R.string.order_empty_tip),getActivity().getString(R.string.pay_title_ship));
        }else if("Completed".equalsIgnoreCase(emptyOrderName)){
            //已完成
            tip = String.format(getString(R.string.order_empty_tip),getActivity().getString(R.string.pay_title_complete));
        }else if("Refund & Dispute".equalsIgnoreCase(emptyOrderName)){
            //退款&纠纷
            tip = String.format(getString(R.string.order_empty_tip),getActivity().getString(R.string.pay_title_rd));
        }else if("Canceled".equalsIgnoreCase(emptyOrderName)){
            //已取消
            tip = String.format(getString(R.string.order_empty_tip),getActivity().getString(R.string.pay_title_cancel));
        }
        tView.setText(tip);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same view instance built in onCreate is returned on every call.
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the stored tip on every hide or show; the text only differs if tip has
        // changed, which happens only in onCreate.
        tView.setText(tip);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Passes the extra to_index=index for MainControllerActivity to read.
        Intent intent = new Intent(getActivity(), MainControllerActivity.class);
        intent.putExtra("to_index","index");
        startActivity(intent);
    }
}
