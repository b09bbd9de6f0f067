/*
 * Shows a grid of categories fetched from the server, lets the user toggle each one, and posts the
 * chosen set back as the user's interests. ensureUi wires the grid and the button, then calls
 * pullCategoryData, which fills allitems from the response's data array; showCategoryList then
 * binds that list to the grid. Each tap flips one item's isSelect flag in that shared list and
 * shows or hides the button to match. Pressing the button makes updatePersonalize build the
 * request from the selected items, and a successful state hands control to the host's
 * OnNextListener. The host activity must implement OnNextListener, and an arguments bundle must be
 * set; options and is_config read as false when absent.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dd.CircularProgressButton;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.GuideCategoryListAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnNextListener;
import com.garrinex.buyermob.model.WelcomeDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideCategoryListFragment extends BaseProgressFragment {
	public final static String TAG = GuideCategoryListFragment.class.getSimpleName();
	private static final String HOME_SCHEME = "guide";
	private static final String HOME_AUTHORITY = "list";
	public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();

	private View mContentView;
	private OnNextListener mNext;

	private GridView category_list;

	private GuideCategoryListAdapter myAdapter;

	/**
	 * Replaced as a whole on each successful fetch, while selection flags are changed in place on
	 * its items and pushed to the adapter through alterCorous.
	 */
	private List<WelcomeDto> allitems = new ArrayList<WelcomeDto>();

	private TaskString task_getCategory;
	/**
	 * From the "options" argument; it picks userType "B" or "C" and the tracking event prefix.
	 */
	private boolean is_b;
	/**
	 * From the "is_config" argument; it relabels the button to done and sends step 11 to the host
	 * on success instead of 2.
	 */
	private boolean is_config;
	private TaskString task_savePersonalize;
	private LinearLayout category_button_ll;
	private CircularProgressButton category_button;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement OnNextListener fails here on attach rather than
			// later, when the first save succeeds.
			mNext = (OnNextListener) context;
		} catch (final ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnNextListener");
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in mContentView and handed out through getConView; the view returned to the
		// framework comes from the base class.
		mContentView = inflater.inflate(R.layout.fragment_guide_category, null);
		is_b = getArguments().getBoolean("options");
        is_config = getArguments().getBoolean("is_config");

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected View getConView() {
		return mContentView;
	}

	@Override
	protected void ensureUi() {
		category_list = (GridView) mContentView
				.findViewById(R.id.guide_category_list);

		category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// "1" becomes "0", and anything else, including null, becomes "1".
				allitems.get(position).setIsSelect(
						TextUtils.equals(
								"1",
								allitems.get(position).getIsSelect()) ? "0"
								: "1");
				alterCorous(allitems);
				// The button is visible only while at least one item is selected.
				if (showButton()) {
					category_button_ll.setVisibility(View.VISIBLE);
				} else {
					category_button_ll.setVisibility(View.GONE);
				}
			}

		});

		category_button_ll = (LinearLayout) mContentView
				.findViewById(R.id.guide_category_list_button_ll);
		category_button = (CircularProgressButton) category_button_ll
				.findViewById(R.id.guide_category_list_button);
		// Without is_config the button keeps the text from its layout.
		if (is_config)
			category_button.setText(res.getString(R.string.done));

		category_button.setIndeterminateProgressMode(true);
		category_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Progress 0 means idle; 50 in indeterminate mode shows the spinner and ignores
				// further taps until a failure path sets it back to 0.
				if (category_button.getProgress() == 0) {
					category_button.setProgress(50);
					updatePersonalize();
				}
			}
		});

		pullCategoryData();
	}

	private void pullCategoryData() {
		// A new request starts only when no earlier one is still running; otherwise the call does
		// nothing.
		if (task_getCategory == null
				|| task_getCategory.getStatus() != TaskItem.RUNNING_STATUS) {
			task_getCategory = new TaskString<String>(getActivity(), null, null) {

				@Override
				protected void onSuccess(final String info) {
					super.onSuccess(info);

					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, info);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// sp is null when the response cannot be parsed; an empty state string counts
					// the same as the success code.
					if (sp == null) {
						onFailed(res.getString(R.string.request_empty));
					} else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
							|| "".equals(sp.getState())) {
						try {
							// The list is read from the raw response's data array rather than from
							// sp, and any JSON or conversion error goes to onFailed.
							JSONObject jobj = new JSONObject(info);
							JSONArray jo = jobj.getJSONArray("data");
							Type type = new TypeToken<List<WelcomeDto>>() {
							}.getType();
							allitems = WelcomeDto.getList(type,
									jo.toString());
							showCategoryList();
						} catch (Exception e) {
							onFailed(res.getString(R.string.request_empty));
						}
					} else {
						onFailed(sp.getMessage());
					}
				}

				@Override
				protected void onFailed(final String info) {
					super.onFailed(info);
					// The toast shows the generic system message rather than info, and only when
					// info is non-empty; the empty view is shown in both cases.
					if (!TextUtils.isEmpty(info)) {
						SuperToastsUtil
								.showNormalToasts(res
										.getString(R.string.system_error_msg));
					}
					emptyData();
				}

			};

			try {
				// If the post cannot be started, the empty view replaces the loading state.
				task_getCategory.doPostWork2("home-Home-getCategories.do");
			} catch (BuyerException e) {
				e.printStackTrace();
				emptyData();
			}
		}
	}

	private void updatePersonalize() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("userType", is_b ? "B" : "C");

		// Builds comma-joined strings; for example, selected oids 3 and 7 with codes A and B give
		// "3,7," and "A,B,", and the trailing comma is cut below.
		String categorieIds = "";
		String catecodes = "";
		for (WelcomeDto wl : allitems) {
			// Only "1" counts as selected here, the same as in showButton.
			if ("1".equals(wl.getIsSelect())) {
				categorieIds += wl.getOid() + ",";
				catecodes += wl.getCategoryCode() + ",";
				if (wl.getCategoryCode() != null) {
					if (is_b) {
						BuyerApplication.sendFireBaseTrack("b_interest_"
								+ wl.getCategoryCode());
					} else {
						BuyerApplication.sendFireBaseTrack("c_interest_"
								+ wl.getCategoryCode());
					}
				}
			}
		}

		// With nothing selected, both keys are left out of the map instead of being sent empty.
		if (!TextUtils.isEmpty(categorieIds))
			map.put("categorieIds",
					categorieIds.substring(0, categorieIds.length() - 1));

		if (!TextUtils.isEmpty(catecodes))
			map.put("catecodes",
					catecodes.substring(0, catecodes.length() - 1));

		// If a save is already running, nothing is sent and the button stays at 50.
		if (task_savePersonalize == null
				|| task_savePersonalize.getStatus() != TaskItem.RUNNING_STATUS) {
			task_savePersonalize = new TaskString<String>(getActivity(), null, map) {

				@Override
				protected void onSuccess(final String info) {
					super.onSuccess(info);

					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, info);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (sp == null) {
						onFailed(res.getString(R.string.request_empty));
					} else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
							|| "".equals(sp.getState())) {
                        // The step number handed to the host depends on is_config. ACCOUNT_POINT
                        // is set only after that call returns.
                        if (is_config) {
                            mNext.getNext(11, false);
                        } else {
                            mNext.getNext(2, false);
                        }
						PreferenceUtil.set_show("ACCOUNT_POINT", true);
					} else {
						onFailed(sp.getMessage());
					}
				}

				@Override
				protected void onFailed(final String errorInfo) {
					super.onFailed(errorInfo);
					// Setting progress back to 0 lets the button's click handler start a save
					// again.
					category_button.setProgress(0);

					SuperToastsUtil.showNormalToasts(res
							.getString(R.string.system_error_msg));
				}
			};

			try {
				task_savePersonalize.doPostWork2("user-Attention-savaOrUpdateUserAtten.do");
			} catch (BuyerException e) {
				e.printStackTrace();
				category_button.setProgress(0);
			}
		}
	}

	/**
	 * Returns true at the first item whose isSelect is "1"; an empty list gives false.
	 */
	private boolean showButton() {
		for (int i = 0; i < allitems.size(); i++) {
			if (TextUtils.equals("1", allitems.get(i).getIsSelect())) {
				return true;
			}
		}
		return false;
	}

	private void showCategoryList() {
		// An empty result shows the empty view instead of the grid.
		if (!allitems.isEmpty() && allitems.size() > 0) {
			obtainData();
			GuideCategoryListAdapter adapter = new GuideCategoryListAdapter(
					getActivity(), allitems);
			setAdapter(adapter);
			if (showButton()) {
				category_button_ll.setVisibility(View.VISIBLE);
			} else {
				category_button_ll.setVisibility(View.GONE);
			}
		} else {
			emptyData();
		}
	}

	private void setAdapter(final GuideCategoryListAdapter adapter) {
		// Each fetch builds a new adapter, so rebinding is skipped only when the same adapter is
		// passed again.
		if (adapter != myAdapter) {
			myAdapter = adapter;
			category_list.setAdapter(myAdapter);
		}
	}

	/**
	 * Needs an adapter set by showCategoryList; the grid has no items to tap before then.
	 */
	private void alterCorous(final List<WelcomeDto> banner_list) {
		myAdapter.alterDataList(banner_list);
	}

	@Override
	protected View.OnClickListener onRefreshEmpty() {
		return new View.OnClickListener() {

			@Override
			public void onClick(final View paramView) {
				setContentShown(false);
				pullCategoryData();
			}
		};
	}

}
