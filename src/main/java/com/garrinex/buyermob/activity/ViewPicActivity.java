/*
 * Full-screen pager for browsing a list of image URIs passed in the intent, opened at a given
 * index. Images come through the shared Universal Image Loader instance, configured here with a
 * disc cache under the app's own cache directory. Each page is a plain ImageView. Once its bitmap
 * arrives, PhotoViewAttacher adds zoom, and a tap closes the viewer. A page-change listener keeps
 * _position and the "n/total" counter current. A tap on the bottom bar also exits, and finish
 * plays a pop-up exit animation.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.view.GarriNexViewPager;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.log.MyLoger;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPicActivity extends BaseActivity {
	private int index = 0;
	private ImageLoader _imageLoader;
	private DisplayImageOptions _displayImageOptions;
	private View _contentView;
	private GarriNexViewPager _viewPager;
	private String[] images;
	private TextView _imageIndexTextView;
	private int _position;
	private boolean imageLocal;
	private Button _downloadImageButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dontSlid = true;

		_contentView = getLayoutInflater().inflate(R.layout.activity_view_pic,
				null);
		setContentView(_contentView);

		_imageLoader = ImageLoader.getInstance();
		// The cache directory is named "garrinex" inside the storage chosen by StorageUtils.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "garrinex");

		// Create configuration for ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(new WeakMemoryCache())
				.memoryCacheExtraOptions(960, 1800).build();
		// Initialize ImageLoader with created configuration
		_imageLoader.init(config);

		// The loading icon covers the stub, an empty URI and failures. Images are cached on disc
		// only. IN_SAMPLE_INT decodes with a power-of-two-style integer sample size. RGB_565 uses
		// two bytes per pixel. Images fade in over 300 ms.
		_displayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading)
				.showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(false).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The launching intent must carry these extras: "images" as a String array, "imageIndex"
		// and "imageLocal". getCount and the counter read images.length.
		Bundle bundle = this.getIntent().getExtras();
		images = (String[]) bundle.getSerializable("images");
		index = bundle.getInt("imageIndex");
		imageLocal = bundle.getBoolean("imageLocal");
		
		RelativeLayout _bottomBar = (RelativeLayout) _contentView.findViewById(R.id.BottomBar);
		if(_bottomBar != null && _bottomBar.getBackground() != null){
			// 128 of 255 makes the bar's background about half transparent.
			_bottomBar.getBackground().setAlpha(128);
			_bottomBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {					
					exitActivity();
				}
			});
		}
		_imageIndexTextView = (TextView) _contentView.findViewById(R.id.ImageIndexTextView);
		// Java evaluates left to right, so index+1 is added before concatenation; index 0 with
		// five images shows "1/5".
		_imageIndexTextView.setText(index+1 + "/" + images.length);
		_downloadImageButton = (Button) _contentView.findViewById(R.id.DownloadImageButton);
		if(_downloadImageButton != null){
			_downloadImageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
				}
			});
		}
		_viewPager = (GarriNexViewPager) _contentView.findViewById(R.id.ImageViewPager);
		_viewPager.setBackgroundColor(getResources().getColor(R.color.black));
		PagerAdapter samplePagerAdapter = new SamplePagerAdapter();
		_viewPager.setAdapter(samplePagerAdapter);
		_viewPager.setOnPageChangeListener(new ViewPagerChangeListener());
		// _position is set directly as well, not left to the page-change listener.
		_viewPager.setCurrentItem(index, true);
		_position = index;
	}
	
	private void scanPhotos(String filePath, Context context) {
		   // Broadcasts a media-scanner request for the file at filePath so the system media index
		   // picks it up.
		   Intent intent= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		   Uri uri = Uri.fromFile(new File(filePath));
		   intent.setData(uri);   
		   context.sendBroadcast(intent);
		}
	
	private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {			
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps _position and the counter in step with the page the user lands on, for example
			// position 2 of 5 shows "3/5".
			ViewPicActivity.this._position = position;
			_imageIndexTextView.setText(position+1 + "/" + images.length);			
		}
		
	}
	
	class SamplePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page gets a fresh ImageView filling the pager. The view itself is returned as
			// the page key, which isViewFromObject matches by identity.
			final ImageView imageView = new ImageView(ViewPicActivity.this);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			ViewPicActivity.this._imageLoader.displayImage(
					images[position], imageView,
					_displayImageOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							// Maps the failure type to a short message for the log; any other type
							// leaves message null.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							default:
								break;
							}
							MyLoger.e("***** ViewPage Image Loading Failed",
									message);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// The zoom attacher is added only after a bitmap is present, and uses
							// the same CENTER_INSIDE scaling as the view. Its tap listener lets a
							// single tap on the image close the viewer.
							PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
							mAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
								
								@Override
								public void onViewTap(View view, float x, float y) {
									ViewPicActivity.this.exitActivity();
								}
							});
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					},

					new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
						}
					});

			container.addView(imageView);

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Clears the bitmap before removing the page, so the discarded view stops referencing
			// the image.
			if (object instanceof ImageView)
				((ImageView) object).setImageBitmap(null);
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish. 0 means no enter animation for the screen underneath, and
		// popup_exit_anim is played for this one.
		overridePendingTransition(0, R.anim.popup_exit_anim);
	}

	@Override
	protected int getLayout() {
		// The content view is inflated and set directly in onCreate rather than through this
		// resource id.
		return 0;
	}

	@Override
	protected int getActivityTitle() {
		return 0;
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
		return BuyerApplication.getFlurryKey();
	}
}
