/*
 * Builds a form for entering the sizes of a custom-made template. The header shows a sketch image,
 * unit radio buttons, a history link and direction lines. Each CustomMadeTemplateDto then gets one
 * row, and the footer holds a remark box and a submit button. Each row's EditText writes its text
 * straight back into its dto through a TextWatcher, so the list returned by getData is also the
 * form state. The unit, the empty-field error flag and the remark live on the adapter and are
 * pushed into the views on every rebind. Setters and the unit radio group start these rebinds
 * through notifyDataSetChanged. Size text is restricted while it is typed by sizeInputFilter and
 * tidied when a field loses focus.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.CustomMadeTemplateDto;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.List;

public class CustomMadeInputListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types from getItemViewType: position 0 is the header, the last position is the footer,
     * and every position in between maps to a dto.
     */
    private static final int HEADER_TYPE = 0;
    private static final int ITEM_TYPE = 1;
    private static final int FOOTER_TYPE = 2;

    private List<CustomMadeTemplateDto> datas;
    private String sketchUrl;
    private Context mContext;
    private OnCustomMadeListener mOnListener;
    // default inch 英制
    private String currentUnitType = ResourceUtil.getString(R.string.inch);
    /**
     * Counts of fixed rows around the data. getItemCount and the dto index (position - headers)
     * both depend on them.
     */
    private int headers = 1;
    private int footers = 1;
    /**
     * When true, rows whose size is null or empty are bound with a red hint and a red separator
     * line.
     */
    private boolean showInputErrorTip = false;
    /**
     * Text lines inflated into the header. They appear at the next header bind, because
     * setDirections does not refresh.
     */
    private List<String> directions;
    private boolean hideUseHistory;
    /**
     * Footer remark, kept here so it outlives recycled footer views. The footer TextWatcher
     * updates it on every edit.
     */
    private String leave_remark;

    public CustomMadeInputListAdapter(Context context, List<CustomMadeTemplateDto> list, String sketch) {
        mContext = context;
        datas = list;
        sketchUrl = sketch;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 dtos the count is 5, so 0 is the header, 1 to 3 are items and 4 is the footer.
        // Only a position outside these ranges reaches the toast, which then returns 0, the header
        // type.
        int viewType = 0;
        if (position == 0) {
            viewType = HEADER_TYPE;
        } else if (position >= headers && position < getItemCount() - footers) {
            viewType = ITEM_TYPE;
        } else if (position == getItemCount() - 1) {
            viewType = FOOTER_TYPE;
        } else {
            SuperToastsUtil.showNormalToasts("Data Error!");
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_TYPE:
                viewHolder = new HeadHolder(inflater.inflate(R.layout.custom_made_input_list_header, parent, false));
                break;
            case ITEM_TYPE:
                viewHolder = new ItemHolder(inflater.inflate(R.layout.custom_made_input_list_item, parent, false));
                break;
            case FOOTER_TYPE:
                viewHolder = new FooterHolder(inflater.inflate(R.layout.custom_made_input_list_footer, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int pos = position;
        switch (getItemViewType(pos)) {
            case HEADER_TYPE:
                final HeadHolder headerHolder = (HeadHolder) holder;
                ImageUtil.getInstance().showImageUrl(sketchUrl, headerHolder.iv_sketch);
                // Checking the radio button is posted to run 300 ms later instead of during the
                // bind. Checking a button fires the group listener, which calls
                // notifyDataSetChanged, and RecyclerView refuses change notifications while it is
                // laying out.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateUnitSelected(headerHolder);
                    }
                }, 300);
                // The history link is hidden when no one is logged in or when hideUseHistory is
                // set. INVISIBLE keeps its space in the layout.
                if (BuyerApplication.getLoginDto() == null) {
                    headerHolder.tv_show_history.setVisibility(View.INVISIBLE);
                } else {
                    //判断hideUseHistory属性,为true则隐藏使用该模板尺寸上一次提交信息
                    if (hideUseHistory) {
                        headerHolder.tv_show_history.setVisibility(View.INVISIBLE);
                    } else {
                        headerHolder.tv_show_history.setVisibility(View.VISIBLE);
                    }
                }
                // Clearing first stops a rebind from appending a second copy of every direction
                // line.
                headerHolder.ll_direction.removeAllViews();
                if (directions != null) {
                    for (int i = 0; i < directions.size(); i++) {
                        View item_direction = View.inflate(mContext, R.layout.custom_made_direction, null);
                        TextView tv_direction = (TextView) item_direction.findViewById(R.id.tv_custom_made_direction);
                        tv_direction.setText(directions.get(i));
                        headerHolder.ll_direction.addView(item_direction);
                    }
                }
                break;
            case ITEM_TYPE:
                // Maps the adapter position to a dto index, e.g. position 1 becomes dto 0.
                final int dataPoc = pos - headers;
                CustomMadeTemplateDto data = datas.get(dataPoc);
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.tv_input_hint.setHint(data.getStringSorrtVal() + "-" + data.getAttrvalCustomName());
                itemHolder.edt_input_size.setHint(data.getStringSorrtVal() + "-" + data.getAttrvalCustomName());
                // Each bound row also writes the shown unit into its dto, so the submitted data
                // carries the unit the user saw.
                if (currentUnitType.equalsIgnoreCase(ResourceUtil.getString(R.string.inch))) {
                    itemHolder.tv_input_unit.setText(ResourceUtil.getString(R.string.inch));
                    data.setUnit(ResourceUtil.getString(R.string.inch));
                } else {
                    itemHolder.tv_input_unit.setText(ResourceUtil.getString(R.string.cm));
                    data.setUnit(ResourceUtil.getString(R.string.cm));
                }
                // poc keeps the adapter position for notifyItemChanged, and the tag keeps the dto
                // index read by the watcher. The tag must be set before setText below, because
                // setText fires that watcher.
                itemHolder.poc = pos;
                itemHolder.edt_input_size.setTag(dataPoc);
                // A size that parses to 0 or less is shown as an empty field, and the watcher then
                // stores null. For example, "0" becomes null. Text that does not parse as a double
                // makes parseDouble throw.
                if (data.getSize() != null) {
                    if (Double.parseDouble(data.getSize()) > 0) {
                        itemHolder.edt_input_size.setText(data.getSize());
                    } else {
                        itemHolder.edt_input_size.setText("");
                    }
                } else {
                    itemHolder.edt_input_size.setText("");
                }
                // Both branches set colours because holders are reused, and an old red state would
                // otherwise stay.
                if (showInputErrorTip && (data.getSize() == null || data.getSize().length() <= 0)) {
                    itemHolder.edt_input_size.setHintTextColor(ResourceUtil.getColor(R.color.red));
                    itemHolder.mView_separate_line.setBackgroundColor(ResourceUtil.getColor(R.color.red));
                } else {
                    itemHolder.edt_input_size.setHintTextColor(ResourceUtil.getColor(R.color.common_text_color_hint));
                    itemHolder.mView_separate_line.setBackgroundColor(ResourceUtil.getColor(R.color.common_separater_line_color));
                }
                break;
            case FOOTER_TYPE:
                FooterHolder footerHolder = (FooterHolder) holder;
                // setText fires the footer watcher, which stores the same string back into
                // leave_remark.
                if (leave_remark != null) {
                    footerHolder.edt_leave_remark.setText(leave_remark);
                }
                break;
        }
    }

    //根据当前尺寸单位选中对应的单选按钮
    private void updateUnitSelected(HeadHolder headerHolder) {
        // If the unit matches neither string, no button is changed.
        if (currentUnitType.equalsIgnoreCase(ResourceUtil.getString(R.string.inch))) {
            headerHolder.rb_unit_inch.setChecked(true);
        } else if (currentUnitType.equalsIgnoreCase(ResourceUtil.getString(R.string.cm))) {
            headerHolder.rb_unit_cm.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so no header or footer either. Otherwise the count is dtos
        // plus 2, e.g. 4 dtos give 6 rows.
        return datas == null ? 0 : datas.size() + headers + footers;
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        public TextView tv_description;
        public ImageView iv_sketch;
        public TextView tv_show_history;
        public RadioGroup rg_select_unit;
        public RadioButton rb_unit_cm;
        public RadioButton rb_unit_inch;
        public LinearLayout ll_direction;

        public HeadHolder(View v) {
            super(v);
            iv_sketch = (ImageView) v.findViewById(R.id.iv_custom_made_sketch);
            tv_show_history = (TextView) v.findViewById(R.id.tv_custome_made_history);
            rg_select_unit = (RadioGroup) v.findViewById(R.id.rg_custom_made_unit);
            rb_unit_cm = (RadioButton) v.findViewById(R.id.rb_cus_size_unit_cm);
            rb_unit_inch = (RadioButton) v.findViewById(R.id.rb_cus_size_unit_inch);
            ll_direction = (LinearLayout) v.findViewById(R.id.ll_custom_made_direction);

            // A change of unit rebinds every row, so each unit label and dto unit follows the new
            // choice. An id other than the two buttons leaves the unit as it was but still
            // rebinds.
            rg_select_unit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_cus_size_unit_inch:
                            currentUnitType = ResourceUtil.getString(R.string.inch);
                            break;
                        case R.id.rb_cus_size_unit_cm:
                            currentUnitType = ResourceUtil.getString(R.string.cm);
                            break;
                    }
                    notifyDataSetChanged();
                }
            });

            // The click is forwarded only when a listener has been set.
            tv_show_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnListener != null) {
                        mOnListener.onShowHistory(v);
                    }
                }
            });
        }
    }

    /**
     * Limits a size to three integer digits and one decimal digit. Returning null accepts the
     * typed text and "" drops it. The whole source is checked, not only start to end.
     */
    InputFilter sizeInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String inputValue = source.toString();
            String dValue = dest.toString();
            // Deletions arrive with an empty source and are always accepted.
            if ("".equals(inputValue)) {
                return null;
            }

            //空输入框中首先输入.时补为0.
            if (source.toString().equals(".") && dValue.length() == 0) {
                return "0.";
            }

            if (dValue.contains(".")) {/*输入框已经存在小数点*/
                // Five characters already present means no more input, e.g. "123.4" is full.
                if (dValue.length() >= 5) {
                    return "";
                }
                // When nothing follows the dot, split gives one piece: "123." gives ["123"], so
                // the decimal rule below is skipped.
                String[] dotArray = dValue.split("\\.");
                // intLen is the dot's index and equals the integer digit count. For "12.5" it is
                // 2, so typing "34" at 0 gives 2 - 0 + 2 = 4 > 3 and is refused. In "1.5", typing
                // at index 3 is after the dot and refused by the last rule.
                int intLen = dValue.indexOf(".");
                // A second dot is refused unless the existing one is being replaced.
                if (inputValue.contains(".") && !(dstart <= intLen && dend > intLen)) {
                    return "";
                }
                // Input before the dot may not grow the integer part beyond three digits.
                if (dend <= intLen && intLen - (dend - dstart) + inputValue.length() > 3) {
                    return "";
                }
                // Once a decimal digit exists, input after the dot is refused.
                if (dotArray.length > 1 && dotArray[1].length() >= 1 && dstart > dotArray[0].length()) {
                    return "";
                }
            } else {/*不存在.时整数部分最多3位,之后只能输入.*/
                // For example, "123" accepts "." and refuses "4", while "12" still accepts a
                // digit.
                if (dValue.length() >= 3 && !inputValue.equals(".")) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Refuses non-empty input once the remark already holds 150 characters. Only the existing
     * length is checked, so at 149 characters a pasted 10-character string is accepted whole.
     */
    InputFilter remarkFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String inputValue = source.toString();
            String dValue = dest.toString();
            if ("".equals(inputValue)) {
                return null;
            } else {
                if (dValue.length() >= 150) {
                    return "";
                }
            }
            return null;
        }
    };

    class FooterHolder extends RecyclerView.ViewHolder {
        public Button btn_submit_custom_size;
        public EditText edt_leave_remark;

        public FooterHolder(View v) {
            super(v);
            btn_submit_custom_size = (Button) v.findViewById(R.id.btn_custom_made_size_submit);
            // Submit is forwarded only when a listener is set. The data and remark are read from
            // the adapter through getData and getRemark.
            btn_submit_custom_size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnListener != null) {
                        mOnListener.onSubmit();
                    }
                }
            });
            //备注输入框:限制长度并保存输入内容
            edt_leave_remark = (EditText) v.findViewById(R.id.edt_custom_made_leave_remark);
            edt_leave_remark.setFilters(new InputFilter[]{remarkFilter});

            // Keeps leave_remark equal to the box text after every edit, including the setText
            // done in bind.
            edt_leave_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    leave_remark = s.toString();
                }
            });
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_input_hint;
        public TextView tv_input_unit;
        public EditText edt_input_size;
        public View mView_separate_line;
        /**
         * Adapter position at the last bind, used to rebind this row after its size is tidied.
         */
        public int poc;

        public ItemHolder(View v) {
            super(v);
            tv_input_hint = (TextView) v.findViewById(R.id.tv_custom_made_hint);
            tv_input_unit = (TextView) v.findViewById(R.id.tv_custom_made_unit);
            edt_input_size = (EditText) v.findViewById(R.id.edt_custom_made_input_size);
            mView_separate_line = v.findViewById(R.id.view_custom_made_separate_line);
            edt_input_size.setFilters(new InputFilter[]{sizeInputFilter});
            edt_input_size.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The dto index placed in the tag by onBindViewHolder.
                    Integer dataPoc = (Integer) v.getTag();
                    // Gaining focus clears any red error colouring at once.
                    if (hasFocus) {/*当输入框获得焦点时，改变字体颜色*/
                        edt_input_size.setHintTextColor(ResourceUtil.getColor(R.color.common_text_color_hint));
                        mView_separate_line.setBackgroundColor(ResourceUtil.getColor(R.color.common_separater_line_color));
                    } else {/*当输入框失去焦点时，需要处理输入的异常情况*/
                        // On focus loss the dto's size is tidied and the row rebound, so bind puts
                        // the result into the field. For example, "." becomes null, "12." becomes
                        // "12", ".5" becomes "0.5" and "05" becomes "5". Only one leading zero
                        // goes per focus loss, so "005" becomes "05". "0.5" is left as it is.
                        CustomMadeTemplateDto data = datas.get(dataPoc);
                        String sizeStr = data.getSize();
                        if (sizeStr != null && sizeStr.length() > 0) {
                            if (sizeStr.equals(".")) {
                                data.setSize(null);
                                notifyItemChanged(poc);
                            } else if (sizeStr.charAt(sizeStr.length() - 1) == '.') {
                                String sizeC = sizeStr.substring(0, sizeStr.length() - 1);
                                data.setSize(sizeC);
                                notifyItemChanged(poc);
                            } else if (sizeStr.charAt(0) == '.') {
                                String sizeC = "0" + sizeStr;
                                data.setSize(sizeC);
                                notifyItemChanged(poc);
                            } else if (sizeStr.length() >= 2 && (sizeStr.charAt(0) != '0' || sizeStr.charAt(1) != '.')) {
                                if (sizeStr.charAt(0) == '0' && (sizeStr.charAt(1) != '.')) {
                                    String sizeC = sizeStr.substring(1, sizeStr.length());
                                    data.setSize(sizeC);
                                    notifyItemChanged(poc);
                                }
                            }
                        }
                    }
                }
            });
            edt_input_size.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The small label above the field is shown only while the field has text.
                    if (s.length() > 0) {
                        tv_input_hint.setVisibility(View.VISIBLE);
                    } else {
                        tv_input_hint.setVisibility(View.GONE);
                    }
                    // This local poc is the dto index from the tag and hides the holder's poc
                    // field, which is an adapter position.
                    Integer poc = (Integer) edt_input_size.getTag();
                    // Empty text is stored as null rather than "", which the empty checks in bind
                    // and on focus loss rely on.
                    if (s.length() > 0 && datas != null) {
                        datas.get(poc).setSize(s.toString());
                    } else if (datas != null) {
                        datas.get(poc).setSize(null);
                    }
                }
            });
        }
    }

    public void setOnCustomMadeListener(OnCustomMadeListener listener) {
        mOnListener = listener;
    }

    /**
     * Returns the same list the rows write into, so it holds every size typed so far.
     */
    public List<CustomMadeTemplateDto> getData() {
        return datas == null ? null : datas;
    }

    public String getCurrentUnit() {
        return currentUnitType;
    }

    /**
     * Sets the unit string and the error flag together, then rebinds all rows.
     */
    public void updateUnitANDEmptyTip(String currentUnitType, boolean showInputTip) {
        this.currentUnitType = currentUnitType;
        this.showInputErrorTip = showInputTip;
        notifyDataSetChanged();
    }

    public void setDirections(List<String> directions) {
        this.directions = directions;
    }

    public void hideUseHistory(boolean hide) {
        this.hideUseHistory = hide;
        notifyDataSetChanged();
    }

    public String getRemark() {
        return leave_remark;
    }

    /* 显示上次编辑的备注信息 */
    public void setLeave_remark(String leave_remark) {
        this.leave_remark = leave_remark;
    }

    public void setData(List<CustomMadeTemplateDto> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    public void setShowInputErrorTip(boolean showInputTip) {
        this.showInputErrorTip = showInputTip;
        notifyDataSetChanged();
    }

    /**
     * onSubmit and onShowHistory are called from the footer button and the header link. Each call
     * is skipped when no listener is set.
     */
    public interface OnCustomMadeListener {
        void onSubmit();

        void onCurrentUnitChanged(String currentUnitType);

        void onShowHistory(View v);
    }
}
