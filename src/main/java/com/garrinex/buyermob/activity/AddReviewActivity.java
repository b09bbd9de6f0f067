/*
 * A buyer reviews one order on this screen. Each distinct item code in the order becomes a list
 * row with a star rating, text and up to four photos. A footer holds a three-choice overall
 * transaction score, and the title bar area holds an anonymity checkbox. A photo is taken with the
 * camera or picked from the gallery, then processed by BitmapUtil and uploaded. Only after a
 * successful upload are its URL and a thumbnail added to the row. The field pos ties this flow
 * together. It is set when a row's photo button or grid is tapped, and it is read later by
 * onActivityResult, addSmallImg and the upload callback. Submit checks every row's stars and the
 * overall score, then posts all rows as JSON.
 */
package com.garrinex.buyermob.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.AddReviewAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NAddReviewDto;
import com.garrinex.buyermob.model.newdto.NAddReviewRequestDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.order.OrderInfo;
import com.garrinex.buyermob.model.order.OrderListOrderProDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BitmapUtil;
import com.garrinex.buyermob.utils.StorageUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.utils.Dip2PxUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddReviewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These request codes route results in onActivityResult. The values 1, 2 and 5 must stay
	 * distinct.
	 */
	public static int SELECT_PHOTO_REQUEST_CODE = 1;// 选择图片
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;// 拍照
	private final int MESSAGE_WHAT_COMPRESS_PHOTO = 3;
	private final int MESSAGE_WHAT_OUTOFMEMORY_ERROR = 4;
	private final int VIEWPICREV_CODE = 5;

	Context context;
	private ListView list;
	private View footer;
	private Button bt_submit;
	private RadioGroup rg_small;
	private RadioButton radio_smile01, radio_smile02, radio_smile03;
	private CheckBox btn_checkbox;
	Uri imageUri;
	private AddReviewAdapter adapter;
	private String photoPath;

	private Button bt_take_pic, bt_photo_galley, bt_cancel;
	private RelativeLayout ll_popup;
	private PopupWindow mpopupWindow_menu;
	private View menu_view;
	private TextView tv_no_review_transaction;

	/**
	 * This stays null until a footer radio is chosen, then holds "1", "0" or "-1". Submit will not
	 * send a request while it is null.
	 */
	private String rtransScorefxId;
	private OrderInfo order;

	private boolean isFileOk = false;
	private boolean flag_scrolltoend = false;
	private boolean flag_from_img = false;
	private boolean flag_from_img1 = false;
	private boolean flag_isPublishing = false;
	// the width of the image
	int gallaryItemWidth = 40;
	// the height of the image
	int gallaryItemHeight = 40;
	// the space between two images
	int gallarySpacing = 6;
	private GridView gv_photo;
	private TaskString task_addreview, task;
	/**
	 * There is one entry per distinct item code, in first-seen order. The adapter receives this
	 * same list, so an adapter row position is an index here.
	 */
	List<NAddReviewDto> items = new ArrayList<NAddReviewDto>();
	/**
	 * This is the row whose photo button or photo grid was tapped last. Every later photo result
	 * is applied to items.get(pos).
	 */
	private int pos = 0;
	/**
	 * Indexes 0 to 2 give the labels of the three footer radios, so the array needs at least three
	 * entries.
	 */
	private String[] review_order_grade;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		review_order_grade = res.getStringArray(R.array.review_order_grade);
		// 不拦截滑动事件
		dontSlid = true;
		context = this;
		BuyerApplication.sendTrack("APP_REVIEW_0001",
				"null",
				"null",
				"null",
				"null",
				"null");
		BuyerApplication.sendDHTrackPageStart("APP_REVIEW_0001");

		// The launching intent must carry an "order_" string. OrderInfo.get turns it into the
		// order whose products feed initView, so this must run before initView.
		String order_ = getIntent().getExtras().getString("order_");
		order = OrderInfo.get(OrderInfo.class, order_);
		initView();

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BuyerApplication.sendDHTrackPageEnd("APP_REVIEW_0001");
	}

	private void initView() {

		// The popup content is inflated once here and reused by every showPopMenuMenu call.
		menu_view = View.inflate(getApplicationContext(),
				R.layout.addview_popup_menu, null);

		bt_take_pic = (Button) menu_view.findViewById(R.id.bt_take_pic);
		bt_photo_galley = (Button) menu_view
				.findViewById(R.id.bt_photo_galley);
		bt_cancel = (Button) menu_view.findViewById(R.id.bt_cancel);

		bt_take_pic.setOnClickListener(this);
		bt_photo_galley.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		ll_popup = (RelativeLayout) menu_view.findViewById(R.id.ll_popup);

		list = (ListView) findViewById(R.id.list);
		/**************************************************/
		List<String> ls = new ArrayList<String>();
		// Rows are de-duplicated by item code. For products with codes A, B, A, two rows are made,
		// A and B, and the second A product's order item id is not used.
		for (OrderListOrderProDto item : order.getProdList()) {
			if (!ls.contains(item.getItemcode())) {
				NAddReviewDto nd = new NAddReviewDto();
				nd.setOrder_item_id(item.getOrderProductId());
				nd.setThumbnail_pic_url(item.getImageurl());
				nd.setItem_code(item.getItemcode());
				nd.setItem_id(item.getProductId());
				ls.add(item.getItemcode());
				items.add(nd);
			}
		}
		/***********************************************/

		footer = getLayoutInflater().inflate(R.layout.activity_add_review_footer, null);
		// The checkbox and submit button are found in the activity layout. The score widgets below
		// are found in the footer instead.
		btn_checkbox = (CheckBox) findViewById(R.id.btn_checkbox);
		btn_checkbox.setOnClickListener(this);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);

		tv_no_review_transaction = (TextView) footer
				.findViewById(R.id.tv_no_review_transaction);

		rg_small = (RadioGroup) footer.findViewById(R.id.rg_small);
		radio_smile01 = (RadioButton) footer.findViewById(R.id.radio_smile01);
		radio_smile02 = (RadioButton) footer.findViewById(R.id.radio_smile02);
		radio_smile03 = (RadioButton) footer.findViewById(R.id.radio_smile03);

		// Each choice sets the score string and shows its label only on the chosen radio, clearing
		// the other two. It also hides the "no overall score" tip. For example, choosing
		// radio_smile02 gives "0" with label review_order_grade[1].
		rg_small.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radio_smile01.getId() == checkedId) {
					rtransScorefxId = "1";
					radio_smile01.setText(review_order_grade[0]);
					radio_smile02.setText("");
					radio_smile03.setText("");
					tv_no_review_transaction.setVisibility(View.GONE);
				} else if (radio_smile02.getId() == checkedId) {
					rtransScorefxId = "0";
					radio_smile01.setText("");
					radio_smile02.setText(review_order_grade[1]);
					radio_smile03.setText("");
					tv_no_review_transaction.setVisibility(View.GONE);
				} else if (radio_smile03.getId() == checkedId) {
					rtransScorefxId = "-1";
					radio_smile01.setText("");
					radio_smile02.setText("");
					radio_smile03.setText(review_order_grade[2]);
					tv_no_review_transaction.setVisibility(View.GONE);
				}

			}
		});
		adapter = new AddReviewAdapter(context);
		adapter.addList(items);
		// The footer is added before setAdapter, which older ListView versions require.
		list.addFooterView(footer);
		list.setAdapter(adapter);
		adapter.setOnTackPhotoClick(new AddReviewAdapter.TackPhotoInterface() {

			@Override
			public void onItemClick(int position, GridView photo) {
				// The row and its grid are remembered before the popup opens, because the camera
				// or gallery result arrives later with no row information.
				pos = position;
				gv_photo = photo;
				BuyerApplication.sendTrack("APP_REVIEW_upload",
						"null",
						"null",
						"null",
						"null",
						"null");
				showPopMenuMenu();

			}

			@Override
			public void onGridViewClick(int position, int position_grid) {
				// The viewer gets the row's local paths and uploaded URLs as JSON, plus the tapped
				// index. It is expected to return the edited lists under the same keys, which the
				// VIEWPICREV_CODE branch reads.
				Intent intent = new Intent(AddReviewActivity.this.context,
						ViewPicReviewActivity.class);
				pos = position;
				Gson gson = new Gson();
				intent.putExtra("images", gson.toJson(items.get(position)
						.getLocal_pics()));
				intent.putExtra("urls", gson.toJson(items.get(position)
						.getUp_urls()));
				intent.putExtra("imageIndex", position_grid);
				intent.putExtra("imageLocal", false);

				AddReviewActivity.this.startActivityForResult(intent,
						VIEWPICREV_CODE);
			}

		});

	}

	@Override
	protected void ensureUi() {
		super.ensureUi();

		setTitleBarBackGround(R.drawable.titlebar_bg);

		// The title-bar back button goes through the same confirm dialog as the hardware back key.
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_REVIEW_back",
						"null",
						"null",
						"null",
						"null",
						"null");

				AddReviewActivity.this.goBack();
			}
		});

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_add_review;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.add_review_title;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Only a tracking event is sent here. The checked state itself is read when the review is
		// submitted.
		case R.id.btn_checkbox:
			BuyerApplication.sendTrack("APP_REVIEW_anony",
					"null",
					"null",
					"null",
					"null",
					"null");
			break;
		case R.id.bt_submit:
			BuyerApplication.sendTrack("APP_REVIEW_submit",
					"null",
					"null",
					"null",
					"null",
					"null");
			initData_addReview();
			break;
		case R.id.bt_take_pic:
			/** 拍照 */
			gotoPhoto();
			// Dismiss errors are swallowed so that a popup already gone does not stop the click.
			if (mpopupWindow_menu != null) {
				try {
					mpopupWindow_menu.dismiss();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.bt_cancel:
			if (mpopupWindow_menu != null) {
				try {
					mpopupWindow_menu.dismiss();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.bt_photo_galley:
			gotoPhotoFiles();
			if (mpopupWindow_menu != null) {
				try {
					mpopupWindow_menu.dismiss();
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}

	}

	private void gotoPhotoFiles() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The picker is wrapped in a chooser with an empty title.
		Intent wrapperIntent = Intent.createChooser(intent, "");
		startActivityForResult(wrapperIntent, SELECT_PHOTO_REQUEST_CODE);
	}

	private void gotoPhoto() {
		// The file name comes from the current time in milliseconds; a time of 123456 gives
		// "123456.jpg" in the image store path.
		long time = new Date().getTime();

		File carm = new File(
				StorageUtil.GetStorePath(StorageUtil.Type.image));
		// The folder is created first so the camera app can write into it.
		if (!carm.exists()) {
			carm.mkdirs();
		}
		File file = new File(
				StorageUtil.GetStorePath(StorageUtil.Type.image) ,
				time + ".jpg");

		// The camera writes to EXTRA_OUTPUT and returns no path. The path is therefore kept in
		// photoPath for onActivityResult to read.
		photoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@SuppressLint("StringFormatInvalid")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("add", "onActivityResult");
		// Results that are not RESULT_OK, such as a cancelled camera or picker, are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

				// 拍照并得到保存的文件
				if (TextUtils.isEmpty(photoPath)) {
					return;
				}
				// This queries the whole external images table. Its row count is only logged; the
				// photo itself comes from photoPath.
				imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				String[] proj = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.SIZE };
				Cursor cursor = getContentResolver().query(imageUri, proj,
						null, null, null);
				if (cursor == null) {
					Log.i("cursor", "cursor is null");
				} else {
					if (cursor.getCount() < 1) {
						Log.i("cursor", "count == 0");
					}
					cursor.close();
				}
				// If the row already lists this exact path, the photo is not processed or uploaded
				// again.
				if (!items.get(pos).getLocal_pics().contains(photoPath)) {
					compressPhoto(photoPath);
					flag_from_img1 = true;
				} else {
					flag_from_img1 = false;
				}

			} else if (requestCode == SELECT_PHOTO_REQUEST_CODE) {
				// 选择图库获得图片地址
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.SIZE };
				// The picked content URI is queried for its file path (DATA) and SIZE.
				Cursor cursor1 = getContentResolver().query(uri, proj, null,
						null, null);
				if (cursor1 != null) {
					cursor1.moveToFirst();
					int size = 0;
					// Column 1 is SIZE, by the order of proj. A null or non-numeric value becomes
					// 0.
					for (int col = 0; col < cursor1.getColumnCount(); col++) {
						if (col == 1) {
							try {
								size = Integer.valueOf(cursor1.getString(col));
							} catch (NumberFormatException e) {
								size = 0;
							}
						}
					}
					// This throws IllegalArgumentException if the provider has no DATA column.
					int file_ColumnIndex = cursor1
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 按我个人理解 这个是获得用户选择的图片的索引值
					photoPath = cursor1.getString(file_ColumnIndex);
					// 最后根据索引值获取图片路径
					if (cursor1 != null) {
						cursor1.close();
					}
					if (!items.get(pos).getLocal_pics().contains(photoPath)) {
						compressPhoto(photoPath);
						flag_from_img1 = true;
					} else {
						flag_from_img1 = false;
					}

				} else {
					String url = data.getData().toString();
					url = url.replace("file://", "");
					if (!items.get(pos).getLocal_pics().contains(url)) {
						photoPath = url;
						compressPhoto(photoPath);
						flag_from_img1 = true;
					} else {
						flag_from_img1 = false;
					}

				}
			} else if (requestCode == VIEWPICREV_CODE) {

				Bundle bundle = data.getExtras();

				if (bundle != null) {
					String imgs_ = bundle.getString("images");// 得到新Activity
					String urls_ = bundle.getString("urls");
					// 关闭后传回的数据
					items.get(pos).getLocal_pics().clear();
					items.get(pos).getBitmaps().clear();

					try {
						JSONArray array = new JSONArray(imgs_);// 将字符串转为：：：json格式
						for (int i = 0; i < array.length(); i++) {
							String jsonString = array.getString(i);
							addSmallImg(jsonString);
						}
						// Uploaded URLs are refilled only after the images. addSmallImg does not
						// touch up_urls, so the viewer's URL list is taken exactly as returned.
						items.get(pos).getUp_urls().clear();
						JSONArray array_urls = new JSONArray(urls_);// 将字符串转为：：：json格式
						for (int i = 0; i < array_urls.length(); i++) {
							String jsonString = array_urls.getString(i);
							items.get(pos).getUp_urls().add(jsonString);

						}
						// When no image is returned, addSmallImg never runs, so the grid is shrunk
						// here. Its width becomes 0 times the item size plus the pixel size of 6
						// dp, and it gets zero columns.
						if (array.length() == 0) {

							android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
									(Dip2PxUtil
											.dip2px(
													getApplicationContext(),
													gallaryItemWidth
															+ gallarySpacing))
											* (array.length())
											+ Dip2PxUtil
													.dip2px(
															getApplicationContext(),
															gallarySpacing),
									LinearLayout.LayoutParams.WRAP_CONTENT);
							items.get(pos).getGv_photo()
									.setLayoutParams(params1);
							items.get(pos).getGv_photo().setNumColumns(0);
							items.get(pos).getAdapter().notifyDataSetChanged();

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			flag_from_img = true;
		}
	}

	/**
	 * 处理拍照帖图。
	 */
	private String dealWithPhoto(String photoPath) {
		// BitmapUtil processes the photo. Its output path is returned only when result.success is
		// true, otherwise null is returned, and null stops the upload in compressPhoto.
		String photoPathRight = null;
		File photo = new File(photoPath);
		if (!photo.exists()) {
			if (photo.exists()) {
				photo.delete();
			}
			// A missing photo file is skipped and null is returned.
			return null;
		} else {
			BitmapUtil.PhotoDealResult result = BitmapUtil.dealWithPhoto(
					photoPath, false, false, false);
			if (result.success) {
				photoPathRight = result.photoPath;
			}
		}
		return photoPathRight;
	}

	/**
	 * 得到旋转的角度
	 * 
	 * @param path
	 *            图片路径
	 * @return 旋转角度
	 * @throws IOException
	 *             文件路径错误
	 */
	private int getRotateDegree(String path) throws IOException {

		// EXIF orientation is mapped to clockwise degrees. A missing tag, read as -1, and any
		// other value such as a mirrored orientation give 0.
		int degree = 0;

		ExifInterface exifInterface = new ExifInterface(path);
		int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				-1);

		if (tag == ExifInterface.ORIENTATION_ROTATE_90) {// 顺时针旋转90
			degree = 90;

		} else if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
			degree = 180;

		} else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
			degree = 270;

		}

		return degree;

	}

	/**
	 * 图片小图显示
	 * 
	 * @param photoPath2
	 *            图片路径
	 */
	private void addSmallImg(String photoPath2) {
		// The decode is sampled toward 100 by 100 to keep thumbnails small. A null bitmap means
		// nothing is added to the row.
		Bitmap newBitmap = BitmapUtil
				.decodeSampledBitmap(photoPath2, 100, 100);

		if (newBitmap != null) {
			isFileOk = true;
			int degree = 0;
			try {
				degree = getRotateDegree(photoPath2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Rotation by the EXIF degree, for example 90, makes the thumbnail upright. It
			// produces a new bitmap with the same pixel data turned.
			if (degree != 0) {
				Matrix m = new Matrix();
				m.postRotate(degree);
				newBitmap = Bitmap.createBitmap(newBitmap, 0, 0,
						newBitmap.getWidth(), newBitmap.getHeight(), m, true);
			}

			items.get(pos).getBitmaps().add(newBitmap);
			items.get(pos).getLocal_pics().add(photoPath2);

			// Once the row has four or more local pictures, its add-photo area is hidden, which
			// caps a row at four photos.
			if (items.get(pos).getLocal_pics().size() >= 4) {
				items.get(pos).getLl_images().setVisibility(View.GONE);
			} else {
				items.get(pos).getLl_images().setVisibility(View.VISIBLE);
			}
			flag_scrolltoend = true;

			// The grid width is the pixel size of 46 dp (item plus spacing) times the bitmap
			// count, plus that of 6 dp. With 2 bitmaps that is twice the 46 dp size plus the 6 dp
			// size. Setting the column count to the bitmap count keeps all thumbnails in one row.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(Dip2PxUtil.dip2px(getApplicationContext(),
							gallaryItemWidth + gallarySpacing))
							* (items.get(pos).getBitmaps().size())
							+ Dip2PxUtil.dip2px(getApplicationContext(),
									gallarySpacing), LinearLayout.LayoutParams.WRAP_CONTENT);
			items.get(pos).getGv_photo().setLayoutParams(params);
			items.get(pos).getGv_photo()
					.setNumColumns(items.get(pos).getBitmaps().size());
			items.get(pos).getAdapter().notifyDataSetChanged();

		} else {
			isFileOk = false;
		}

	}

	// 压缩照片
	private void compressPhoto(final String photoPath) {

		// Processing runs on the calling UI thread. An OutOfMemoryError is caught, and the photo
		// is then dropped without an upload or a message.
		try {
			String photoPathRight = dealWithPhoto(photoPath);

			// 如果拍照图片压缩成功、则上传图片
			if (photoPathRight != null) {
				initData_uploadPic(photoPathRight);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT_COMPRESS_PHOTO:
				break;
			default:
				break;
			}
		}
	};

	public long getFileSizes(File f) {
		// This returns the byte count from available() for an existing file. A missing file is
		// created empty and gives 0, and any exception also gives 0.
		long s = 0;
		try {
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				try {
					s = fis.available();
				} finally {
					fis.close();
				}
			} else {
				f.createNewFile();
			}
		} catch (Exception e) {

		}
		return s;
	}

	private void initData_uploadPic(String filePath) {
		// The form map is empty. The processed file is the only payload of this POST.
		Map<String, String> map = new HashMap<String, String>();
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);

		task = new TaskString<String>(this, load, map, new File(filePath)) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);

				// A body that ResultDto cannot parse leaves sp null, and that is shown as the
				// generic empty-response error.
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (sp == null) {
					onFailed(ResourceUtil.getString(R.string.request_empty));
				} else {
					// Success means the state equals err_0x0000 or is an empty string. Any other
					// state shows the server's message.
					if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
							|| "".equals(sp.getState())) {
						try {
							JSONObject json = new JSONObject(s);
							// The body's "data" string is taken as the uploaded picture URL. If it
							// is missing, JSONObject throws and the generic error is shown.
							String url = json.getString("data");
							// The URL is appended before the thumbnail, so up_urls and local_pics
							// grow in the same order. photoPath here is the activity field when
							// the response arrives. That is the source path, the same value the
							// duplicate check compares against, not the processed path.
							items.get(pos).getUp_urls().add(url);
							addSmallImg(photoPath);

						} catch (Exception e) {
							onFailed(ResourceUtil
									.getString(R.string.request_empty));
							return;
						}
					} else {
						onFailed(sp.getMessage());
					}
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				// A null or empty error is replaced with the generic request_empty text before the
				// dialog is shown.
				if (("").equals(error) || (error == null)) {
					error = res.getString(R.string.request_empty);
				}
				showDialog(res.getString(R.string.error_title), error,
						res.getString(R.string.ok), null, null);

			}
		};
		try {
			// If starting the request throws BuyerException, it is only printed and no dialog
			// appears.
			task.doPostWithFile("order-OrderReviews-uploadReviewsPicture.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private void initData_addReview() {
		Map<String, String> map = new HashMap<String, String>();
		// The form sends the order id as rfxId, and isAnonymous as "1" or "0" from the checkbox.
		map.put("rfxId", order.getOrderBaseInfoDTO().getOrderId());
		map.put("isAnonymous", btn_checkbox.isChecked() ? "1" : "0");
		
		List<NAddReviewRequestDto> requetlist = new ArrayList<NAddReviewRequestDto>();

		for (NAddReviewDto itm : items) {
			NAddReviewRequestDto itm_ = new NAddReviewRequestDto();
			itm_.setOrderitemid(itm.getOrder_item_id());
			itm_.setItemcode(itm.getItem_code());
			itm_.setItemid(itm.getItem_id());
			if (itm.getMsgContent() != null) {
				itm_.setContent(itm.getMsgContent().getText().toString());
			} else {
				itm_.setContent("");
			}
			// The rating is truncated to an int, so 0.5 stars becomes 0. The first row below one
			// star stops the whole submit and shows the adapter's rating tip. If the overall score
			// is also missing, the footer tip is shown too.
			int sco = (int) itm.getRb_rating().getRating();
			if (sco < 1) {// 没有打星
				adapter.setShowNoRatingTip(true);
				if (rtransScorefxId == null) {// 没打星，也没有CLICK总评图片
					radio_smile01.setText("");
					radio_smile02.setText("");
					radio_smile03.setText("");
					tv_no_review_transaction.setVisibility(View.VISIBLE);
				}
				return;
			}
			itm_.setScore((int) sco + "");
			// Uploaded URLs are joined with ";". For example, u1 and u2 give "u1;u2", and a row
			// with no photos gives "".
			StringBuffer urls = new StringBuffer();
			for (int i = 0; i < itm.getUp_urls().size(); i++) {
				if (i == itm.getUp_urls().size() - 1) {
					urls.append(itm.getUp_urls().get(i));
				} else {
					urls.append(itm.getUp_urls().get(i));
					urls.append(";");
				}
			}
			itm_.setImgUrl(urls.toString());
			requetlist.add(itm_);
		}

		map.put("prodsJson", (new Gson()).toJson(requetlist));
		// The overall score is checked only after every row has passed. Without it the footer tip
		// is shown and no request is sent.
		if (rtransScorefxId != null) {
			map.put("transScore", rtransScorefxId);
		} else {// 把CLICK总评图片出来
			radio_smile01.setText("");
			radio_smile02.setText("");
			radio_smile03.setText("");
			tv_no_review_transaction.setVisibility(View.VISIBLE);
			return;
		}

		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);

		task_addreview = new TaskString<String>(this, load, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);

				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (sp == null) {
					onFailed(ResourceUtil.getString(R.string.request_empty));
				} else {
					if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
							|| "".equals(sp.getState())) {
						// On success the done screen receives the raw response body under "data",
						// this screen is closed, and then the submit event is tracked.
						Intent intent = new Intent();
						intent.setClass(AddReviewActivity.this.context, AddReviewDoneActivity.class);
						intent.putExtra("data", s);

						AddReviewActivity.this.startActivity(intent);
						
						exitActivity();
						BuyerApplication
								.sendFireBaseTrack("myorder_review_submit");
					} else {
						onFailed(sp.getMessage());

					}
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				if (("").equals(error) || (error == null)) {
					error = res.getString(R.string.request_empty);
				}
				showDialog(res.getString(R.string.error_title), error,
						res.getString(R.string.ok), null, null);

			}
		};
		try {
			task_addreview.doPostWork2("order-OrderReviews-addReviews.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}

	}

	private void goBack() {

		// The left button ("no") only tracks and keeps the screen open. The right button ("yes")
		// tracks and closes the screen.
		showDialog(null, res.getString(R.string.add_review_exit),
				res.getString(R.string.no), res.getString(R.string.yes),
				new DialogListener() {
					public void leftBtnClick() {
						BuyerApplication
								.sendTrack(
										"APP_REVIEW_back_no",
										"null",
										"null",
										"null",
										"null",
										"null");

					}

					public void RightBtnClick() {
						BuyerApplication
								.sendTrack(
										"APP_REVIEW_back_yes",
										"null",
										"null",
										"null",
										"null",
										"null");

						AddReviewActivity.this.exitActivity();
					}

				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back key event is taken over by the confirm dialog. Auto-repeat events
		// while the key is held go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			goBack();

			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void showPopMenuMenu() {
		// The popup is created on first use only and then reused. It fills the screen and has an
		// empty BitmapDrawable background.
		if (mpopupWindow_menu == null) {
			mpopupWindow_menu = new PopupWindow(this);
			mpopupWindow_menu.setWidth(WindowManager.LayoutParams.FILL_PARENT);
			mpopupWindow_menu.setHeight(WindowManager.LayoutParams.FILL_PARENT);
			mpopupWindow_menu.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow_menu.setAnimationStyle(R.style.PopupAnimationSKU);
			mpopupWindow_menu.setOutsideTouchable(true);
		}

		mpopupWindow_menu.setContentView(menu_view);
		mpopupWindow_menu.showAtLocation(ll_popup, Gravity.CENTER, 0, 0);
		// Focusability is set after showing, and update() applies it to the popup that is already
		// on screen.
		mpopupWindow_menu.setFocusable(true);
		mpopupWindow_menu.update();
	}

}
