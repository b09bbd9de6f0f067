/*
 * Lists shipping addresses for AddressActivity and lets the user edit or delete them. getView
 * fills each row from an NShippingInfoDto and stores that DTO as the row's tag. The adapter itself
 * is the click and long-click listener and reads the tag to learn which address was touched. A tap
 * opens AddressAddActivity in edit mode. A long press offers deletion, which posts the address id
 * to the server and, on success, removes the DTO from the held list and shows the activity's
 * add-address control.
 */
package com.garrinex.buyermob.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.AddressAddActivity;
import com.garrinex.buyermob.activity.sideslip.AddressActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.buyermob.view.MyDialog;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	private AddressActivity activity;
	/**
	 * Held by reference, so the removal in deleteAddress also changes the caller's list; it may be
	 * null, which getCount treats as empty.
	 */
	private List<NShippingInfoDto> list;
	/**
	 * Scratch buffer shared by all rows; each use starts with setLength(0) so text from an earlier
	 * field or row is not carried over.
	 */
	private StringBuilder builder;
	private static final String TAG = "AddressAdapter";
	public AddressAdapter(AddressActivity activity, List<NShippingInfoDto> list) {
		super();
		this.activity = activity;
		this.list = list;
		this.builder = new StringBuilder();
	}

	/**
	 * Swaps in the new list and redraws; the old list is no longer touched.
	 */
	public void Update(List<NShippingInfoDto> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list both give 0 rows.
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but there is no holder, so every widget is looked up again on
		// each call.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.address_list_item,
					null);
		}
		NShippingInfoDto address = list.get(position);

		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		TextView tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);
		TextView city = (TextView) convertView
				.findViewById(R.id.tv_address_city);
		TextView country = (TextView) convertView
				.findViewById(R.id.tv_address_country);

		builder.setLength(0);
		// A null name part becomes empty; a first name with a null last name gives the first name
		// plus one trailing space.
		builder.append(address.getFirstname() == null ? "" : address.getFirstname());
		builder.append(" ");
		builder.append(address.getLastname() == null ? "" : address.getLastname());
		tv_name.setText(builder.toString());
		tv_phone.setText(address.getTel());
		builder.setLength(0);
		builder.append(address.getAddressline1());
		// The second line is added only when it is non-empty; "12 Main St" and "Apt 4" become "12
		// Main St,Apt 4".
		if (!TextUtils.isEmpty(address.getAddressline2())) {
			builder.append(",");
			builder.append(address.getAddressline2());
		}
		tv_address.setText(builder.toString());

		builder.setLength(0);
		// City, state and postal code are always joined with two commas, even when a part is
		// empty.
		builder.append(address.getCity());
		builder.append(",");
		builder.append(address.getState());
		builder.append(",");
		builder.append(address.getPostalcode());
		city.setText(builder.toString());
		country.setText(address.getCountryname());

		// Both listeners are this adapter; the tag carries the DTO they act on.
		convertView.setOnClickListener(this);
		convertView.setOnLongClickListener(this);
		convertView.setTag(address);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		NShippingInfoDto address = (NShippingInfoDto) v.getTag();
		Intent intent = new Intent(activity, AddressAddActivity.class);
		// The DTO goes in as the "address" extra, and address_type "edit" selects edit mode in the
		// target activity.
		intent.putExtra("address", address);
		intent.putExtra("address_type", "edit");
		activity.startActivity(intent);
	}

	@Override
	public boolean onLongClick(View v) {
		final NShippingInfoDto address = (NShippingInfoDto) v.getTag();
		// the default address asks for confirmation, others get a menu
		if (address.getDefaultAddress() != null
				&& address.getDefaultAddress().equals("1")) {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.address_delete_title)
					.setMessage(R.string.address_delete_content)
					.setPositiveButton(
							ResourceUtil.getString(R.string.delete),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									deleteAddress(address);
									// The tracking event is sent as soon as the request starts,
									// whatever the server later answers.
									BuyerApplication.sendTrack("APP_U0007_0001_0003","null","null","null","null","null");
								}
							})
					.setNegativeButton(ResourceUtil.getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else {
			// The menu uses cart_menu entries 0 and 2 and skips 1, so that array needs at least
			// three entries.
			String[] array = BuyerApplication.getInstance().getResources()
					.getStringArray(R.array.cart_menu);
			List<String> list = new ArrayList<String>();
			list.add(array[0]);
			list.add(array[2]);

			MyDialog dialog = new MyDialog(activity, list);

			dialog.setOnItemClickListener(new MyDialog.onItemClickListener() {
				@Override
				public void onItemClick(Dialog dialog, int position) {
					// Position 0 is array[0] and deletes; position 1 is array[2] and only closes
					// the dialog.
					switch (position) {
					case 0:
						dialog.dismiss();
						deleteAddress(address);
						BuyerApplication.sendTrack("APP_U0007_0001_0003","null","null","null","null","null");
						break;
					case 1:
						dialog.dismiss();
						break;
					}
				}
			});

			dialog.show();
		}
		// Returning true reports the long press to the view as handled.
		return true;
	}

	/**
	 * Sends the delete request; the list changes only inside onSuccess, after the server confirms.
	 */
	private void deleteAddress(final NShippingInfoDto address) {
		Map<String, String> params = new HashMap<String, String>();
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		// The server identifies the address by its shippingInfoId alone.
		params.put("shippingInfoId", address.getShippingInfoId());
		TaskString<String> string = new TaskString<String>(activity, load,
				params, true) {
			@Override
			protected void onSuccess(String jsonString) {

				CommonParser parser = new CommonParser();
				ResultDto<String> resultDto = parser
						.getCommonResultDto(jsonString);
				// err_0x0000 means success: the same DTO object is removed from the list, the list
				// is redrawn and add_address is shown again.
				if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
					AddressAdapter.this.list.remove(address);
					AddressAdapter.this.notifyDataSetChanged();
					AddressAdapter.this.activity.add_address.setVisibility(View.VISIBLE);
				} else {
					// Any other state is logged and the user sees a generic busy toast; the list
					// is left unchanged.
					LogUtil.error(TAG, resultDto.getMessage());
					SuperToastsUtil.showNormalToasts(AddressAdapter.this.activity
							.getString(R.string.server_busy));
				}
			}

			@Override
			protected void onFailed(String error) {
				// Transport failure shows the system error dialog with only an OK button.
				AddressAdapter.this.activity.showDialog(R.string.system_error_title,
						R.string.system_error_msg, R.string.ok, -1, null);
			}
		};

		try {
			// A BuyerException thrown while starting the request is only printed, and the user
			// gets no feedback.
			string.doPostWork2("user-Shipping-deleteShippingAddress.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

}
