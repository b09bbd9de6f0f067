/*
 * A TextWatcher that holds one validation result for a TextView. Callers set isOk, type, view and
 * msg, then call setListener to attach it. changeColor shows the result: a red hint when the field
 * is empty, red text when isOk is false, and the normal text color otherwise. afterTextChanged
 * puts the default colors back once the field is cleared.
 */
package com.garrinex.buyermob.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.garrinex.buyermob.R;

/**
 * Function:可以检测为空，改变颜色的textView类
 *
 */
public class CheckResult implements TextWatcher {
    /*
        验证是否为空
     */
    public static final int EMPTY = 1;
    /*
         验证输入长度不对
    */
    public static final int LENGTH_ERROR = 2;
    /**
     * 不合法字符串，当只要验证字符不合法时使用
     */
    public static final int ILLEGAL = 3;


    /**
     * 是否验证成功
     */
    public boolean isOk;
    /**
     * 检测类型
     */
    public int type;
    /**
     * 组件
     */
    public TextView view;
    /**
     * 提示信息
     */
    public String msg;

    /**
     * Does nothing while view is null.
     */
    public void setListener() {
        if (view != null)
            view.addTextChangedListener(this);
    }

    /**
     * 通知是颜色改变
     */
    public void changeColor() {
        if (view != null) {
            /** 如果为空则显示红色 */
            if (TextUtils.isEmpty(view.getText())) {
                view.setHintTextColor(Color.RED);
            } else {
                // isOk is read as it stands, so it must be set before this is called.
                if (isOk)
                    view.setTextColor(view.getResources().getColor(R.color.com_txt_color));
                else
                    view.setTextColor(Color.RED);
            }
        }
    }

    public void setDefaultColor() {
        if (view != null) {
            view.setTextColor(view.getResources().getColor(R.color.com_txt_color));
            view.setHintTextColor(Color.GRAY);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        /*
         * 文本更改时，首先判断内容是否为空,如果为空，则恢复默认颜色
		 */
        if (s.length() == 0) {
            // With only a default branch, every type is handled the same way.
            switch (type) {
                default:
                    if (view != null) {
                        view.setHintTextColor(Color.GRAY);
                        view.setTextColor(view.getResources().getColor(R.color.com_txt_color));
                    }
            }
        }
    }
}
