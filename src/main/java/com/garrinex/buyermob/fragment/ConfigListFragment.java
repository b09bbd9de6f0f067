/*
 * Shows the buyer's gender, birth date, purpose and category count, loaded by one POST request and
 * edited in place. onAttach requires the host context to implement OnNextListener; ensureUi, run
 * by the base class after the activity is created, binds the rows and starts pullUserData. A
 * successful load fills the text views and calls obtainData; any failure calls emptyData, whose
 * refresh listener retries the load. Gender picks and picker dates go to the server through
 * updateGuideInfo, while the purpose and category rows pass navigation to the host along with the
 * is_b flag taken from the loaded buyerType.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnNextListener;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskGuideUpdate;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附属配置信息
 */
public class ConfigListFragment extends BaseProgressFragment implements DatePickerDialog.OnDateSetListener {

    private static final String HOME_SCHEME = "config";
    private static final String HOME_AUTHORITY = "home";
    public static final String TAG = ConfigListFragment.class.getSimpleName();
    public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();

    /**
     * Host activity, cast in onAttach; it receives the page numbers from the purpose and category
     * rows.
     */
    private OnNextListener mNext;

    /**
     * Kept apart from the base class's own field and handed to it through getConView.
     */
    private View mContentView;
    /**
     * A new load task is created only when none exists or getStatus returns false.
     */
    private TaskString task_getConfig;

    private TextView config_gender, config_cate, config_birth, config_purpose;

    private TaskGuideUpdate task_guide;

    /**
     * Starts at 1 January 1970; a successful load may replace it, and the birth row's listener
     * reads this field on every tap, so the replacement is the one that is shown.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Set to true when buyerType is "B"; nothing here sets it back to false.
     */
    private boolean is_b;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is rethrown with a message that names the context.
            mNext = (OnNextListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnNextListener");
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated before super.onCreateView because the base class takes this view through
        // getConView inside that call.
        mContentView = inflater.inflate(R.layout.fragment_config_home, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View getConView() {

        return mContentView;
    }

    @Override
    protected void ensureUi() {

        config_gender = (TextView) mContentView.findViewById(R.id.account_config_gender);
        mContentView.findViewById(R.id.account_config_gender_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] menu = {res.getString(R.string.guide_text_info_gender_female), res.getString(R.string.guide_text_info_gender_male)};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(menu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The menu lists female first, so index 0 sends gender "0" and index 1
                        // sends gender "1".
                        if (which == 0) {
                            updateGuideInfo(null, "0");
                        } else {
                            updateGuideInfo(null, "1");
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        config_birth = (TextView) mContentView.findViewById(R.id.account_config_birth);
        final Calendar calendar = Calendar.getInstance();
        // Month is zero-based, so the picker opens at 1 January 1970 and allows years from 1902 up
        // to the current year.
        this.datePickerDialog = DatePickerDialog.newInstance(this, 1970, 0, 1, false);
        datePickerDialog.setYearRange(1902, calendar.get(Calendar.YEAR));
        datePickerDialog.setCloseOnSingleTapDay(false);
        mContentView.findViewById(R.id.account_config_birth_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show(getActivity().getSupportFragmentManager(), null);
            }
        });

        config_purpose = (TextView) mContentView.findViewById(R.id.account_config_purpose);
        mContentView.findViewById(R.id.account_config_purpose_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10: purpose page
                mNext.getNext(10, is_b);
            }
        });

        config_cate = (TextView) mContentView.findViewById(R.id.account_config_category);
        mContentView.findViewById(R.id.account_config_category_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 12: category page
                mNext.getNext(12, is_b);
            }
        });

        // The load starts only after every row is bound, so onSuccess can write to all four text
        // views.
        pullUserData();
    }

    private void pullUserData() {
        if (task_getConfig == null || !task_getConfig.getStatus()) {
            task_getConfig = new TaskString<String>(getActivity(), null, null) {
                @SuppressLint("SetTextI18n")
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    // A parse failure in ResultDto.get is printed and leaves sp null, which is
                    // then reported as an empty response.
                    ResultDto<String> sp = null;

                    try {
                        sp = ResultDto.get(ResultDto.class, s);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (sp == null) {
                        onFailed(ResourceUtil.getString(R.string.request_empty));
                    } else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
                            || "".equals(sp.getState())) {
                        try {
                            // The raw string is parsed again to read data.userAttention directly;
                            // any missing object throws into the catch below, which reports
                            // failure and returns before obtainData.
                            JSONObject obj = new JSONObject(s);
                            if (!obj.getJSONObject("data").getJSONObject("userAttention").isNull("gender")) {
                                String gender = obj.getJSONObject("data").getJSONObject("userAttention").getString("gender");
                                // Saved before the empty check, so an empty gender string is
                                // stored too; "1" displays as male and any other non-empty value
                                // as female.
                                BaseUtil.saveUserGender(gender);
                                if (!TextUtils.isEmpty(gender)) {
                                    config_gender.setText(TextUtils.equals("1", gender) ? res.getString(R.string.guide_text_info_gender_male) : res.getString(R.string.guide_text_info_gender_female));
                                }
                            } else {
                                config_gender.setText("");
                            }
                            if (!obj.getJSONObject("data").getJSONObject("userAttention").isNull("birth")) {
                                long birth = obj.getJSONObject("data").getJSONObject("userAttention").getLong("birth");
                                String birthFormat = obj.getJSONObject("data").getJSONObject("userAttention").getString("birthFormat");

                                // A birth of 0 shows 1 January 1970 instead of leaving the row
                                // blank.
                                if (birth != 0) {
                                    config_birth.setText(FormatDateUtil.formatDateTimeLocale2(getActivity(), birth));
                                    if (!TextUtils.isEmpty(birthFormat)) {
                                        // For example, "1990-5-20" gives year 1990, month index 4
                                        // and day 20; fewer than three parts or a non-numeric part
                                        // throws and ends in onFailed.
                                        String[] births = TextUtils.split(birthFormat, "-");
                                        datePickerDialog = DatePickerDialog.newInstance(ConfigListFragment.this, Integer.valueOf(births[0]), Integer.valueOf(births[1]) - 1, Integer.valueOf(births[2]), false);
                                    }
                                } else {
                                    config_birth.setText(FormatDateUtil.formatDateTimeLocale(getActivity(), 1970, 0, 1));
                                }

                            } else {
                                config_birth.setText("");
                            }
                            // buyerType is required: getString throws when the key is absent,
                            // which sends the whole load to onFailed.
                            String purpose = obj.getJSONObject("data").getJSONObject("userAttention").getString("buyerType");

                            if (!TextUtils.isEmpty(purpose)) {
                                // "B" shows the options_w text and sets is_b; any other non-empty
                                // value shows options_p.
                                config_purpose.setText(TextUtils.equals("B", purpose) ? res.getString(R.string.guide_text_options_w) : res.getString(R.string.guide_text_options_p));
                                if (TextUtils.equals("B", purpose))
                                    is_b = true;
                            }

                            if (!obj.getJSONObject("data").isNull("userCategoryList")) {
                                JSONArray cates = obj.getJSONObject("data").getJSONArray("userCategoryList");
                                // Three entries show "3 " followed by the tab_search text, and
                                // exactly one uses the category text; an empty array leaves the
                                // row unchanged, while a null list shows "0".
                                if (cates.length() > 0) {
                                    if (cates.length() > 1)
                                        config_cate.setText(cates.length() + " " + res.getString(R.string.tab_search));
                                    else
                                        config_cate.setText(cates.length() + " " + res.getString(R.string.guide_text_category));
                                }
                            } else {
                                config_cate.setText("0" + " " + res.getString(R.string.guide_text_category));
                            }
                        } catch (Exception e) {
                            onFailed(ResourceUtil.getString(R.string.request_empty));
                            return;
                        }

                        // Reached only after every field has been parsed, so the content is
                        // revealed only when the whole response was read.
                        obtainData();

                    } else {
                        onFailed(sp.getMessage());
                    }

                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    // Only a generic system-error toast is shown, never the message itself, and
                    // only when the message is non-empty; the empty state follows either way.
                    if (!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
                    }

                    emptyData();
                }
            };

            try {
                // A BuyerException thrown while starting the request is handled like a failed
                // load, by showing the empty state.
                task_getConfig.doPostWork2("user-Attention-getUserAttention.do");
            } catch (BuyerException e) {
                e.printStackTrace();
                emptyData();
            }
        }
    }

    @Override
    protected View.OnClickListener onRefreshEmpty() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Content is hidden before reloading, so the delayed show posted by obtainData or
                // emptyData reveals the next result.
                setContentShown(false);
                pullUserData();
            }
        };
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based; year 1990, month 4, day 20 gives "1990-5-20", the same
        // layout parsed from birthFormat on load, while the display formatter still takes the
        // zero-based month.
        int temp_month = month + 1;
        String birth = year + "-" + temp_month + "-" + day;
        config_birth.setText(FormatDateUtil.formatDateTimeLocale(getActivity(), year, month, day));

        // The row text is set before the request, so it keeps the new date even if saving fails;
        // only the birth is sent and gender stays null.
        updateGuideInfo(birth, null);
    }

    private void updateGuideInfo(final String birth, final String gender) {
        // A new update is built only when none exists or the previous one is no longer at
        // RUNNING_STATUS; a pick made while an update is running is dropped.
        if (task_guide == null || task_guide.getStatus() != TaskItem.RUNNING_STATUS) {
            task_guide = new TaskGuideUpdate(getActivity(), null) {

                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    SuperToastsUtil.showNormalToasts(res.getString(R.string.cart_tab_saved));

                    // Gender is shown and stored locally only after the server accepts it;
                    // birth-only updates skip this because gender is null.
                    if (!TextUtils.isEmpty(gender)) {
                        config_gender.setText(TextUtils.equals("1", gender) ? res.getString(R.string.guide_text_info_gender_male) : res.getString(R.string.guide_text_info_gender_female));
                        BaseUtil.saveUserGender(gender);
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);

                    // Unlike the load failure, the server's error text is shown directly.
                    SuperToastsUtil.showNormalToasts(error);

                }

            };

            try {
                // Either argument may be null, which means that field is left unchanged; an
                // exception here is only printed, with no message to the user.
                task_guide.onUpdateInfo(is_b, birth, gender);
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

}
