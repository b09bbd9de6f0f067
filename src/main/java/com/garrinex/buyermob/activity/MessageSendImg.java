/*
 * Lets the user pick one gallery image and hands its saved copy back to the caller. onCreate
 * launches the picker at once. Any result other than RESULT_OK closes the screen. An OK result
 * goes through bitMapUtil, which finds a file path for the chosen URI, decodes a downsampled
 * bitmap with getImageThumbnail, previews it and writes it with saveImage. The send button returns
 * whatever imgPath holds at that moment, which stays null if the copy was never written; cancel
 * returns RESULT_CANCELED.
 */
package com.garrinex.buyermob.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens the gallery right away, shows a thumbnail of the chosen image, saves a JPEG copy under
 * garrinex/uploadImage, and on send returns its path as "imgPath".
 */
public class MessageSendImg extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code for the picker, matched in onActivityResult.
	 */
	private final static int GET_PIC_ALBUM =0x100;
	private Button send_img;
	private Button cancel_img;
	private ImageView iv_display;
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, GET_PIC_ALBUM);
	}

	private void initView(){
		send_img = (Button)findViewById(R.id.send_img);
		cancel_img = (Button)findViewById(R.id.cancel_img);
		iv_display = (ImageView)findViewById(R.id.img_display);
		send_img.setOnClickListener(this);
		cancel_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.send_img:
			intent.putExtra("imgPath", imgPath);
			this.setResult(RESULT_OK, intent);
			exitActivity();
			break;
		case R.id.cancel_img:
			this.setResult(RESULT_CANCELED);
			exitActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getTitleBarType() {
		return super.getTitleBarType();
	}

	@Override
	protected int getActivityTitle() {
		return 0;
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_message_send_img;
	}

	@Override
	protected boolean getShowTitleBar() {
		return false;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected String getFlurryKey() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick closes the screen; an IOException from bitMapUtil is only printed,
		// leaving the screen open without a preview.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_PIC_ALBUM:
				try {
					bitMapUtil(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}else{
			this.exitActivity();
		}
	}

	@SuppressWarnings("deprecation")
	private void bitMapUtil(Intent data) throws IOException{
		String path ;
		Uri uri = data.getData();
		ContentResolver resolver = getContentResolver();
		MediaStore.Images.Media.getBitmap(resolver, uri);
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);

		if (null != cursor) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// An empty cursor, or a null path, ends in an IOException, which onActivityResult
			// catches.
			if (!cursor.moveToFirst()) {
				throw new IOException("No image row");
			}
			path = cursor.getString(column_index);
		} else {
			path = data.getData().toString().replace("file://", "");
		}
		if (path == null) {
			throw new IOException("No image path");
		}
		String fileStr = path.substring(path.lastIndexOf("/")+1);
		// 去掉扩展名（如有），统一保存为 jpg
		int dotIndex = fileStr.indexOf(".");
		if (dotIndex >= 0) {
			fileStr = fileStr.substring(0, dotIndex);
		}
		fileStr = fileStr+".jpg";
		// 500 by 500 is the target for downsampling, not an exact output size.
		Bitmap bmp = getImageThumbnail(path, 500, 500);
		iv_display.setImageBitmap(bmp);
		//保存
		saveImage(bmp, fileStr);
	}

	private Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the bounds into options and returns no pixels.
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高，注意此处的bitmap为null
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false; //设为 false
		// 计算缩放比
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		// The smaller of the two ratios is used so neither side drops below the target: a 4000 by
		// 3000 image gives 8 and 6, so 6. BitmapFactory rounds the sample size down to a power of
		// two, so the image decodes at a quarter size, 1000 by 750.
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		// An image smaller than the target gives a ratio of 0, and a failed bounds read leaves
		// sizes of -1, which also divide to 0; both fall back to 1, a full-size decode.
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		return bitmap;
	}

	private void saveImage(Bitmap bm ,String filename){
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		try {
			// Creates the garrinex/uploadImage folder on external storage if it is missing.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/garrinex/uploadImage/");
			Log.i("GRD", file.getAbsolutePath());
			if(!file.exists()){
				file.mkdirs();
			}
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/garrinex/uploadImage/"+filename);
			// The path is set only after the file has been written.
			OutputStream stream = new FileOutputStream(file);
			try {
				// Writes JPEG at quality 80; the stream is closed in finally even if compress
				// throws.
				bm.compress(format, 80, stream);
			} finally {
				stream.close();
			}
			imgPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/garrinex/uploadImage/"+filename;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
