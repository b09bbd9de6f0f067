/*
 * Lets the user add a new shipping address or edit or delete an existing one; the "address_type"
 * extra picks the mode, with "add" meaning create and any other value meaning edit. In edit mode
 * onCreate builds Country and Zone from the passed NShippingInfoDto before initView, so initView
 * can decide whether the VAT row shows, and setOldData then fills the fields. The country and
 * state rows open picker screens for result, and onActivityResult writes the chosen Country or
 * Zone back into the shared country and zone fields. The title-bar done button runs checkInput,
 * which copies every field into the String snapshot fields, and only then submit, which posts that
 * snapshot to the server. When opened from "login", a successful add is followed by a visitor
 * registration whose raw response goes back to the caller.
 */
package com.garrinex.buyermob.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.dao.VatNumberDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Country;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.Zone;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.AddressCheck;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.CheckResult;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.buyermob.view.TextWatcherImp;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.BaseFragment;
import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the click listener for the delete, country and state rows; the fragment callback
 * is implemented with an empty body.
 */
public class AddressAddActivity extends BaseActivity implements
		BaseFragment.OnArticleSelectedListener, View.OnClickListener {

	/**
	 * Input fields bound in initView, each paired with its title TextView through a
	 * TextWatcherImp; their hints double as the field names in validation messages.
	 */
	EditText first_middle;
	EditText last_name;
	EditText et_address1;
	EditText et_address2;
	EditText et_calling_code;
	EditText phone;
	EditText zip_code;
	EditText et_city;
	EditText et_vat;
	EditText et_email;

	private TextView tv_country;
	private TextView tv_state;

	private TextView first_middle_title;
	private TextView last_name_title;
	private TextView et_address1_title;
	private TextView et_address2_title;
	private TextView et_calling_code_title;

	private TextView tv_country_title;
	private TextView tv_state_title;
	private TextView et_city_title;
	private TextView zip_code_title;
	private TextView phone_title;

	private TextView et_email_title;
	private TextView vat_num_title;

	/**
	 * "add" selects create mode; anything else, null included, selects edit mode, which needs the
	 * "address" extra because onCreate dereferences it.
	 */
	private String type;

	/**
	 * Created in onCreate after initView, so checkInput can only run once the views exist.
	 */
	AddressCheck addressCheck;

	private LinearLayout ll_country;
	private LinearLayout ll_state;

	private RelativeLayout rl_vat;
	private LinearLayout ll_email;
	private LinearLayout rl_add_delete;
	/**
	 * The address being edited; it stays null in add mode, where the delete row is hidden, so
	 * deleteAddress and submit's edit branch are only reached in edit mode.
	 */
	private NShippingInfoDto address;

	/**
	 * Current country and state choice; replaced by picker results, and zone is cleared when a
	 * different country is picked.
	 */
	private Country country;
	private Zone zone;

	/**
	 * Snapshot of the form taken by checkInput and read by submit, so submit must only run right
	 * after checkInput returns true; country_id, country_name, province_id and state keep their
	 * earlier values when country or zone is null.
	 */
	String firstname;
	String lastname;
	String postcode;
	String city;
	String address_type;
	String address1;
	String address2;
	String country_id;
	String province_id;
	String mobile;
	String callingCode;
	String email;
	String vat_num;
	String country_name;
	/**
	 * Kept so initGuestRegister can refuse to start a second registration while one is still
	 * running.
	 */
	private TaskString task_guest_register;
	/**
	 * "login" shows and requires the email field, sends it, and registers a visitor after saving;
	 * "one_click" changes how deleting a default address is handled.
	 */
	private String from_page;

	public final static String TAG = "AddressAddActivity";
	/**
	 * Mirrors whether rl_vat is visible and decides whether the VAT check counts in checkInput.
	 */
	private boolean isShowVat;

	private View divider;

	/**
	 * onActivityResult ignores results with this request code; every code other than 100 and this
	 * one is read as a zone result.
	 */
	private static final int REQUEST_TO_MENU = 8;
	private int menu_position;
	/**
	 * Result code handed to setResult when the screen closes after a save, a delete or the back
	 * button; defaults to R.id.address_result.
	 */
	private int where;
	String state;
	private ArrayList<String> vatNums;
	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so type is already set if the base class
		// calls getActivityTitle or ensureUi during creation.
		type = getIntent().getStringExtra("address_type");
		where = getIntent().getIntExtra("address_where",
				R.id.address_result);
		from_page = getIntent().getStringExtra("from");
		super.onCreate(savedInstanceState);
		if ("add".equals(type)) {
			initView();
		} else {
			// The Country and Zone are built before initView because initView reads country to
			// decide on the VAT row; the Zone gets only a country id and a name, not a zone id.
			address = (NShippingInfoDto) getIntent().getExtras().getSerializable(
					"address");
			country = new Country();
			country.setCountry_id(address.getCountry());
			country.setCountry_name(address.getCountryname());
			zone = new Zone();
			zone.setCountry_id(address.getCountry());
			zone.setZone_name(address.getState());

			initView();

			setOldData();
		}
		// Built with the activity as argument after the views are bound.
		addressCheck = new AddressCheck(this);
		// Built from the application object here; onStart connects it and onStop disconnects it.
		client = new GoogleApiClient.Builder(BuyerApplication.getInstance()).addApi(AppIndex.API).build();

	}

	/**
	 * Binds all views, attaches the title watchers and sets visibility; in add mode the VAT and
	 * delete rows are hidden, while edit mode shows delete and shows VAT only when VatNumberDao
	 * reports it for the country, otherwise keeping the layout's own visibility.
	 */
	private void initView() {

		this.first_middle = (EditText) findViewById(R.id.first_middle);
		this.last_name = (EditText) findViewById(R.id.last_name);
		this.et_address1 = (EditText) findViewById(R.id.address1);
		this.et_address2 = (EditText) findViewById(R.id.address2);
		this.tv_country = (TextView) findViewById(R.id.conutry);
		this.tv_state = (TextView) findViewById(R.id.state);
		this.et_city = (EditText) findViewById(R.id.city);
		this.zip_code = (EditText) findViewById(R.id.zip_code);
		this.et_calling_code = (EditText) findViewById(R.id.country_code);
		this.phone = (EditText) findViewById(R.id.phone_num);
		this.et_vat = (EditText) findViewById(R.id.vat_num);
		this.et_email = (EditText) findViewById(R.id.et_email);

		this.first_middle_title = (TextView) findViewById(R.id.first_middle_title);
		this.last_name_title = (TextView) findViewById(R.id.last_name_title);
		this.et_address1_title = (TextView) findViewById(R.id.address1_title);
		this.et_address2_title = (TextView) findViewById(R.id.address2_title);
		this.tv_country_title = (TextView) findViewById(R.id.conutry_title);
		this.tv_state_title = (TextView) findViewById(R.id.state_title);
		this.vat_num_title = (TextView) findViewById(R.id.vat_num_title);
		this.et_city_title = (TextView) findViewById(R.id.city_title);
		this.zip_code_title = (TextView) findViewById(R.id.zip_code_title);
		this.et_email_title = (TextView) findViewById(R.id.et_email_title);
		this.et_calling_code_title = (TextView) findViewById(R.id.country_code_title);
		this.phone_title = (TextView) findViewById(R.id.phone_num_title);

		first_middle.addTextChangedListener(new TextWatcherImp(
				first_middle_title, first_middle));
		last_name.addTextChangedListener(new TextWatcherImp(last_name_title,
				last_name));
		et_address1.addTextChangedListener(new TextWatcherImp(
				et_address1_title, et_address1));
		et_address2.addTextChangedListener(new TextWatcherImp(
				et_address2_title, et_address2));
		et_city.addTextChangedListener(new TextWatcherImp(et_city_title,
				et_city));
		zip_code.addTextChangedListener(new TextWatcherImp(zip_code_title,
				zip_code));

		et_calling_code.addTextChangedListener(new TextWatcherImp(
				et_calling_code_title, et_calling_code));

		phone.addTextChangedListener(new TextWatcherImp(phone_title, phone));
		et_vat.addTextChangedListener(new TextWatcherImp(vat_num_title, et_vat));
		et_email.addTextChangedListener(new TextWatcherImp(et_email_title,
				et_email));

		rl_add_delete = (LinearLayout) findViewById(R.id.rl_add_delete);
		rl_add_delete.setOnClickListener(this);
		ll_country = (LinearLayout) findViewById(R.id.ll_country);
		ll_state = (LinearLayout) findViewById(R.id.ll_state);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		// The email row only appears on the login path, matching the email check in checkInput and
		// the email parameter in submit.
		if("login".equals(from_page)){
			ll_email.setVisibility(View.VISIBLE);
		}else{
			ll_email.setVisibility(View.GONE);
		}
		ll_country.setOnClickListener(this);
		ll_state.setOnClickListener(this);
		this.rl_vat = (RelativeLayout) findViewById(R.id.rl_vat);

		this.divider = findViewById(R.id.divider);

		if ("add".equals(type)) {
			divider.setVisibility(View.VISIBLE);
			rl_vat.setVisibility(View.GONE);
			isShowVat = false;
			rl_add_delete.setVisibility(View.GONE);
		} else {
			rl_add_delete.setVisibility(View.VISIBLE);
			if (this.country != null
					&& VatNumberDao.isShowVatNum(country.getCountry_id())) {
				divider.setVisibility(View.GONE);
				rl_vat.setVisibility(View.VISIBLE);
				isShowVat = true;
			}
		}
	}

	/**
	 * Copies the edited address into the fields; country and state go into the TextViews only,
	 * because the matching Country and Zone objects were already built in onCreate. The email
	 * field is not filled.
	 */
	private void setOldData() {

		this.first_middle.setText(address.getFirstname());
		this.last_name.setText(address.getLastname());
		this.et_address1.setText(address.getAddressline1());
		this.et_address2.setText(address.getAddressline2());
		this.tv_country.setText(address.getCountryname());
		this.tv_state.setText(address.getState());
		this.et_city.setText(address.getCity());
		this.zip_code.setText(address.getPostalcode());
		this.et_calling_code.setText(address.getCallingcode());
		this.phone.setText(address.getTel());
		this.et_vat.setText(address.getVatNumber());
	}

	/**
	 * The delete row asks for confirmation before deleting; the country row opens the country
	 * picker; the state row needs a country first, otherwise only a toast is shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add_delete:
			// A default address is marked by the string "1"; the null check comes first so a
			// missing flag falls through to the ordinary delete dialog.
			if (address.getDefaultAddress() != null && address.getDefaultAddress().equals("1") ) {
				
				// From the one-click flow a default address cannot be deleted: the dialog has only
				// an OK button and both callbacks do nothing.
				if(from_page!=null && from_page.equals("one_click")){
					showDialog(R.string.address_cant_delete_title,
							R.string.address_cant_delete_content,
							-1, R.string.ok, new DialogListener() {

								@Override
								public void leftBtnClick() {

								}

								@Override
								public void RightBtnClick() {

								}
							});
				
				}else{
					
					// For a default address elsewhere, a plain AlertDialog confirms; Delete
					// removes the address and then sends the two tracking events.
					new AlertDialog.Builder(this)
					.setTitle(res.getString(R.string.address_delete_title))
					.setMessage(R.string.address_delete_content)
					.setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									deleteAddress();
		                            BuyerApplication.sendTrack("APP_U0007_0001_0003");
		                            BuyerApplication.sendDHTrack(null, "APP_U0007_0001_0003");

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							}).show();
					}
				
			} else {
				// A non-default address uses the app dialog, whose right button deletes.
				showDialog(R.string.delete_add, R.string.address_delete,
						R.string.cancel, R.string.ok, new DialogListener() {

							@Override
							public void leftBtnClick() {

							}

							@Override
							public void RightBtnClick() {
								deleteAddress();
							}
						});
			}

			break;

		case R.id.ll_country:
			showCountryActivity();

			break;
		case R.id.ll_state:

			if (country != null) {
				showCountryState();
			} else {
				SuperToastsUtil.showNormalToasts(res
						.getString(R.string.address_select_country));
			}
			break;
		}

	}

	/**
	 * Returns true only when every check passes (and, on the login path, the email is valid); on
	 * failure it shows one dialog listing the empty fields and the invalid fields by their hints,
	 * and it always refreshes the snapshot fields first.
	 */
	private boolean checkInput() {
		boolean isOk = true;
		firstname = first_middle.getText().toString();
		lastname = last_name.getText().toString();
		postcode = zip_code.getText().toString();
		city = et_city.getText().toString();
		address_type = "ship";
		address1 = et_address1.getText().toString();
		address2 = et_address2.getText().toString();
		vat_num = et_vat.getText().toString();
		email = et_email.getText().toString();
		callingCode = et_calling_code.getText().toString();
		mobile = phone.getText().toString();
		if (country != null) {
			country_id = country.getCountry_id();
			country_name = country.getCountry_name();
		}
		if (zone != null) {
			province_id = zone.getZone_id();
			state = zone.getZone_name();
		}

		// Every check runs up front; the results are examined below in a fixed order, which sets
		// the order of names in the message.
		CheckResult first_Check = addressCheck.checkFirstname(first_middle);
		CheckResult last_Check = addressCheck.checkLastname(last_name);
		CheckResult address1_Check = addressCheck.checkAddress1(et_address1);
		CheckResult address2_Check = addressCheck.checkAddress2(et_address2);
		CheckResult country_Check = addressCheck.checkIsEmpty(tv_country);
		CheckResult state_Check = addressCheck.checkIsEmpty(tv_state);
		CheckResult city_Check = addressCheck.checkCommonInput(et_city);
		CheckResult zip_Check = addressCheck.checkZipCode(zip_code, country);
		CheckResult calling_code_Check = addressCheck
				.checkIsEmpty(et_calling_code);
		CheckResult phone_Check = addressCheck.checkPhone(phone, country);
		CheckResult vat_Check = addressCheck.checkVat(et_vat, isShowVat);

		StringBuilder emptyMsg = new StringBuilder();
		// For German no prefix is added here; the finished list is later passed as the argument of
		// address_please_enter instead, with a period appended.
		if (!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "de")) {
			emptyMsg.append(res.getString(R.string.address_please_enter, ""))
					.append(" ");
		}
		// The prefix length is recorded so it can later tell whether any field name was appended.
		int emptyMsgLength = emptyMsg.length();

		StringBuilder addressMsg = new StringBuilder();
		if (!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "de")) {
			addressMsg.append(
					res.getString(R.string.address_please_enter_valid, ""))
					.append(" ");
		}
		int addressMsgLength = addressMsg.length();

		// type 1 means the field is empty, anything else means it is invalid
		if (!first_Check.isOk) {
			if (first_Check.type == 1) {
				emptyMsg.append(first_Check.view.getHint()
						.toString());
				emptyMsg.append(", ");
			} else {
				addressMsg.append(first_Check.view.getHint()
						.toString());
				addressMsg.append(", ");
			}
			isOk = false;
		}
		if (!last_Check.isOk) {
			if (last_Check.type == 1) {
				emptyMsg.append(last_Check.view.getHint().toString());
				emptyMsg.append(", ");
			} else {
				addressMsg.append(last_Check.view.getHint()
						.toString());
				addressMsg.append(", ");
			}
			isOk = false;
		}
		if (!address1_Check.isOk) {
			if (address1_Check.type == 1) {
				emptyMsg.append(address1_Check.view.getHint()
						.toString());
				emptyMsg.append(", ");
			} else {
				addressMsg.append(address1_Check.view.getHint()
						.toString());
				addressMsg.append(", ");
			}
			isOk = false;
		}
		if (!address2_Check.isOk) {
			if (address2_Check.type != 1) {
				addressMsg.append(address2_Check.view.getHint()
						.toString());
				addressMsg.append(", ");
			}
			isOk = false;
		}
		if (!city_Check.isOk) {
			if (city_Check.type == 1) {
				emptyMsg.append(city_Check.view.getHint()
						.toString());
				emptyMsg.append(", ");
			} else {
				addressMsg.append(city_Check.view.getHint()
						.toString());
				addressMsg.append(", ");
			}
			isOk = false;
		}
		// Country, state and calling code report only the empty case; any other failing type makes
		// the form fail without naming the field.
		if (!country_Check.isOk) {
			if (country_Check.type == 1) {
				emptyMsg.append(country_Check.view.getHint()
						.toString());
				emptyMsg.append(", ");
			}
			isOk = false;
		}
		if (!state_Check.isOk) {
			if (state_Check.type == 1) {
				emptyMsg.append(state_Check.view.getHint()
						.toString());
				emptyMsg.append(", ");
			}
			isOk = false;
		}
		if (!zip_Check.isOk) {
			if (zip_Check.type == 1) {
				emptyMsg.append(zip_Check.view.getHint().toString());
				emptyMsg.append(", ");
			} else {
				addressMsg.append(zip_Check.view.getHint()
						.toString());
				addressMsg.append(", ");
			}
			isOk = false;
		}
		if (!calling_code_Check.isOk) {
			if (calling_code_Check.type == 1) {
				emptyMsg.append(calling_code_Check.view.getHint()
						.toString());
				emptyMsg.append(", ");
			}
			isOk = false;
		}
		if (!phone_Check.isOk) {
			if (phone_Check.type == 1) {
				emptyMsg.append(phone_Check.view.getHint()
						.toString());
				emptyMsg.append(", ");
			} else {
				addressMsg.append(phone_Check.view.getHint()
						.toString());
				addressMsg.append(", ");
			}
			isOk = false;
		}
		// The VAT result counts only while the VAT row is shown.
		if (isShowVat) {
			if (!vat_Check.isOk) {
				if (vat_Check.type == 1) {
					emptyMsg.append(vat_Check.view.getHint()
							.toString());
					emptyMsg.append(", ");
				} else {
					addressMsg.append(vat_Check.view.getHint()
							.toString());
					addressMsg.append(", ");
				}
				isOk = false;
			}
		}

		// Example: with "First" and "City" both empty, emptyMsg ends "First, City, "; removing the
		// character at length-2 drops the final comma, giving "First, City ", and the last
		// remaining comma is replaced by the localized "and", giving "First and  City ".
		if (!isOk) {
			StringBuilder errorMsg = new StringBuilder();
			if (emptyMsg.length() != emptyMsgLength) {
				// Every entry ends with ", ", so length-2 is always the final comma.
				emptyMsg.deleteCharAt(emptyMsg.length() - 2);

				int index = emptyMsg.lastIndexOf(",");
				if (index != -1) {
					emptyMsg.deleteCharAt(index);
					emptyMsg.insert(index, " " + res.getString(R.string.and)
							+ " ");
				}

				if (!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(),
						"de")) {
					errorMsg.append(emptyMsg);
				} else {
					errorMsg.append(res.getString(
							R.string.address_please_enter, emptyMsg))
							.append(".");
				}
				// Blank lines separate the empty-field sentence from the invalid-field sentence in
				// the one dialog.
				errorMsg.append("\n\n");
			}
			if (addressMsg.length() != addressMsgLength) {
				addressMsg.deleteCharAt(addressMsg.length() - 2);
				int index = addressMsg.lastIndexOf(",");
				if (index != -1) {
					addressMsg.deleteCharAt(index);
					addressMsg.insert(index, " " + res.getString(R.string.and)
							+ " ");
				}

				if (!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(),
						"de")) {
					errorMsg.append(addressMsg);
				} else {
					errorMsg.append(res.getString(
							R.string.address_please_enter_valid, addressMsg))
							.append(".");

				}
				errorMsg.append("\n\n");
			}

			showDialog(res.getString(R.string.error_title), errorMsg.toString(),
					null, res.getString(R.string.ok), null);
		} else {
		
			
			// The email is checked only after all address checks pass, so its error is shown
			// alone; the field turns red and the method returns false.
			if("login".equals(from_page)){
				String email = et_email.getText().toString();
				if (!BaseUtil.checkEmail(email)) {
					showDialog(res.getString(R.string.error_title),getString(R.string.error_email), null,
							res.getString(R.string.ok), null);
					
					et_email.setTextColor(Color.RED);
					et_email.setHintTextColor(Color.RED);
					isOk=false;
				}
			}
		}

		return isOk;
	}

	/**
	 * Sends the snapshot from checkInput: add mode posts over doPostWorkHTTPS, edit mode adds
	 * shippingInfoId and uses doPostWork2, both to the same save endpoint; state err_0x0000 means
	 * success, any other state is logged and shown as a server-busy toast, and a failed request
	 * shows the system error dialog.
	 */
	private void submit() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("firstname", firstname);
		params.put("lastname", lastname);
		params.put("postalcode", postcode);
		params.put("city", city);
		params.put("addressline1", address1);
		params.put("addressline2", address2);
		params.put("tel", mobile);
		params.put("callingcode", callingCode);
		params.put("country", country_id);
		params.put("countryname", country_name);
		params.put("state", state);
		params.put("vatNumber", vat_num);

		// Uses the email captured by checkInput, not the live field.
		if("login".equals(from_page)){
			params.put("email", email);
		}

		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		if ("add".equals(type)) {
			TaskString<String> string = new TaskString<String>(this, load,
					params, true) {

				@Override
				protected void onSuccess(String jsonString) {
					CommonParser parser = new CommonParser();
					ResultDto<String> resultDto = parser
							.getAddOrUpdateAddressResult(jsonString);
					// Only the add branch continues into visitor registration on the login path;
					// edit saves always close with where.
					if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
						if("login".equals(from_page)){ 
							//初始化游客注册
							initGuestRegister();
						}else{
							
							setResult(where);
							exitActivity();
						}
					
					} else {
						LogUtil.error(TAG, resultDto.getMessage());
						SuperToastsUtil.showNormalToasts(getString(R.string.server_busy));
					}

				}

				@Override
				protected void onFailed(String error) {
					showDialog(R.string.system_error_title,
							R.string.system_error_msg, R.string.ok, -1, null);
				}
			};
			
			// A BuyerException from starting the request is only printed; no dialog or toast
			// follows.
			try {
				string.doPostWorkHTTPS("user-Shipping-saveShippingAddress.do");
			} catch (BuyerException e) {
				e.printStackTrace();
			}

		} else {
			params.put("shippingInfoId", address.getShippingInfoId());

			TaskString<String> string = new TaskString<String>(this, load,
					params, true) {

				@Override
				protected void onSuccess(String jsonString) {
					CommonParser parser = new CommonParser();
					ResultDto<String> resultDto = parser
							.getAddOrUpdateAddressResult(jsonString);
					if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
						setResult(where);
						exitActivity();
					} else {
						LogUtil.error(TAG, resultDto.getMessage());
						SuperToastsUtil.showNormalToasts(getString(R.string.server_busy));
					}

				}

				@Override
				protected void onFailed(String error) {
					showDialog(R.string.system_error_title,
							R.string.system_error_msg, R.string.ok, -1, null);
				}
			};
			try {
				string.doPostWork2("user-Shipping-saveShippingAddress.do");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Posts an empty parameter map to the visitor registration endpoint; on success it closes with
	 * RESULT_OK and the raw response in the "data" extra, unlike the other paths that return
	 * where.
	 */
	private void initGuestRegister() {

		// Skips when the previous registration task is still running, so repeated taps do not post
		// twice.
		if (task_guest_register != null
				&& task_guest_register.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		try {
			Map<String, String> map = new HashMap<String, String>();

			Loading loading = new Loading();
			loading.setMessage(R.string.loading);

			task_guest_register = new TaskString<String>(this, loading, map) {

				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);

					// A parse failure is swallowed and leaves sp null, which is then reported
					// through onFailed as an empty response.
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (sp == null) {
						onFailed(ResourceUtil
								.getString(R.string.request_empty));
					} else if (TextUtils.equals(sp.getState(),
							ErrorCode.err_0x0000) || "".equals(sp.getState())) {
						Intent result = new Intent();
						
			            result.putExtra("data", s);
						AddressAddActivity.this.setResult(RESULT_OK,result);
						AddressAddActivity.this.exitActivity();
					} else {
						onFailed(sp.getMessage());
					}
				}

				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					showDialog(res.getString(R.string.error_title), error,
							res.getString(R.string.ok), null, null);
				}

			};
			task_guest_register
					.doPostWorkHTTPS("user-Visitor-register.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the edited address by its shippingInfoId; success closes with where, any other state
	 * logs and toasts, and a failed request shows the system error dialog, the same handling as an
	 * edit save.
	 */
	private void deleteAddress() {
		Map<String, String> params = new HashMap<String, String>();
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		params.put("shippingInfoId", address.getShippingInfoId());

		TaskString<String> string = new TaskString<String>(this, load, params,
				true) {

			@Override
			protected void onSuccess(String jsonString) {
				CommonParser parser = new CommonParser();
				ResultDto<String> resultDto = parser
						.getCommonResultDto(jsonString);
				if (ErrorCode.err_0x0000.equals(resultDto.getState())) {
					setResult(where);
					exitActivity();
				} else {
					LogUtil.error(TAG, resultDto.getMessage());
					SuperToastsUtil.showNormalToasts(getString(R.string.server_busy));
				}

			}

			@Override
			protected void onFailed(String error) {
				showDialog(R.string.system_error_title,
						R.string.system_error_msg, R.string.ok, -1, null);
			}
		};
		try {
			string.doPostWork2("user-Shipping-deleteShippingAddress.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes the current country id to the picker only when one is chosen; the result comes back
	 * under request code 100. The Flurry event name tells add mode from edit mode.
	 */
	private void showCountryActivity() {
		Intent intent = new Intent(this, ItemCountryActivity.class);

		if (country != null) {
			intent.putExtra("country_id", country.getCountry_id());
		}
		startActivityForResult(intent, 100);

		if ("add".equals(type)) {
			FlurryAgent.logEvent("order_county1",
					BuyerApplication.QUDAO_MAP);
		} else {
			FlurryAgent.logEvent("order_county2",
					BuyerApplication.QUDAO_MAP);
		}
	}

	/**
	 * If no zone exists yet, one is made carrying just the selected country id, so the state
	 * picker always gets the country; onClick only calls this when country is set. Results come
	 * back under request code 101.
	 */
	private void showCountryState() {
		if (this.zone == null) {
			this.zone = new Zone();
			this.zone.setCountry_id(country.getCountry_id());
		}

		Intent intent = new Intent(this, SelectZoneActivity.class);
		intent.putExtra("zone", zone);
		startActivityForResult(intent, 101);

		if ("add".equals(type)) {
			FlurryAgent.logEvent("order_state1",
					BuyerApplication.QUDAO_MAP);
		} else {
			FlurryAgent.logEvent("order_state2",
					BuyerApplication.QUDAO_MAP);
		}
	}

	/**
	 * Country results (100) replace country, refresh the VAT row and fill the country name and the
	 * calling code field with the ISO-3 code; any other code except REQUEST_TO_MENU is read as a
	 * zone result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {

			if (resultCode == RESULT_OK && data != null
					&& data.getExtras() != null) {
				Serializable serializable = data.getExtras().getSerializable(
						"country");
				if (serializable != null) {
					Country c = (Country) serializable;
					
					if(country!=null){
						
						// Picking the same country keeps the current zone; a different country
						// clears zone and the state text, so a state from the old country cannot
						// be submitted.
						if(c.getCountry_id().equals(country.getCountry_id())){
							country=c;
						}else{
							zone=null;
							tv_state.setText(null);
							country=c;
						}
					}else{
						country=c;
					}
					// VAT visibility is recomputed on every pick, so isShowVat and rl_vat always
					// match the current country.
					if (VatNumberDao.isShowVatNum(country.getCountry_id())) {
						divider.setVisibility(View.GONE);
						rl_vat.setVisibility(View.VISIBLE);
						isShowVat = true;
					} else {
						divider.setVisibility(View.VISIBLE);
						rl_vat.setVisibility(View.GONE);
						isShowVat = false;
					}
					tv_country.setText(country.getCountry_name());
					et_calling_code.setText(country.getCountry_iso_code_3());
				}
			}
			
		} else {

			// A missing or non-OK result leaves zone and the state text as they were.
			if (requestCode != REQUEST_TO_MENU) {
				if (resultCode == RESULT_OK && data != null
						&& data.getExtras() != null) {
					Serializable serializable = data.getExtras()
							.getSerializable("zone");
					if (serializable != null) {
						zone = (Zone) serializable;
						tv_state.setText(zone.getZone_name());
					}
				}
			}

		}

	}

	/**
	 * The close icon is used in add mode and the back icon in edit mode; back sends tracking and
	 * closes with where without saving. Done submits only when checkInput returns true, which
	 * keeps the snapshot current for submit.
	 */
	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBar1Back("add".equals(type) ? R.drawable.titlebar_close_new
				: R.drawable.titlebar_back_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
				setResult(where);
				exitActivity();
			}
		});

		setTitleBar1Title(0, 0, null);
		setTitleBar1Text(res.getString(R.string.done), R.color.nav_text_color, 0,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkInput()) {
							submit();
						}
					}
				});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_address_add;
	}

	/**
	 * The title follows the same add/edit split as type.
	 */
	@Override
	protected int getActivityTitle() {
		return "add".equals(type) ? R.string.address_add_tx
				: R.string.address_edit;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	/**
	 * Nothing to do for fragment selections on this screen.
	 */
	@Override
	public void onArticleSelected(Uri articleUri) {
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}
	
	/**
     * Builds the view action reported to the App Indexing API.
     */
 public Action getIndexApiAction() {
     Thing object = new Thing.Builder()
         .setName("AddressAdd Page") 
         .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
         .build();
     return new Action.Builder(Action.TYPE_VIEW)
         .setObject(object)
         .setActionStatus(Action.STATUS_TYPE_COMPLETED)
         .build();
 }

 @Override
 public void onStart() {
     super.onStart();

     // The client must be connected before the indexing action starts; onStop ends the action and
     // then disconnects, in reverse order.
     client.connect();
     AppIndex.AppIndexApi.start(client, getIndexApiAction());
 }

 @Override
 public void onStop() {
     super.onStop();

     AppIndex.AppIndexApi.end(client, getIndexApiAction());
     client.disconnect();

 }
}
