/*
 * Wraps one Universal Image Loader instance behind a lazily built singleton that configures
 * caching once and then forwards display and load requests. The constructor builds default display
 * options and a loader configuration from the application context, then initialises the library's
 * shared loader. Every public method just calls that loader, choosing the option-less overload
 * when no options are given.
 */
package com.garrinex.libs.utils;

import android.content.Context;
import android.widget.ImageView;

import com.garrinex.libs.BaseApplication;
import com.garrinex.libs.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageUtil {
	/**
	 * Static and set inside the constructor, so it is usable only after getInstance has run at
	 * least once.
	 */
	private static ImageLoader mImageLoader;
	private static ImageUtil instance = null;

	public static ImageUtil getInstance() {
		if(instance == null)
			instance = new ImageUtil(BaseApplication.getInstance());
		return instance;
	}
	
	private ImageUtil(Context context){
	
		// Both the placeholder and the failure image use the loading drawable. The configuration
		// caps the disk cache at 50 * 1024 * 1024 = 52,428,800 bytes and the memory cache at 2 *
		// 1024 * 1024 = 2,097,152 bytes, keeping only one decoded size per image in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_loading) 		// resource or drawable显示图片在加载
		.showImageOnFail(R.drawable.icon_loading) 		// 加载失败resource or drawable
		.cacheInMemory(true) 					// 内存缓存
		.cacheOnDisc(true) 					// 磁盘卡缓存
		.build();
		// 配置图片加载及显示选项
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCache(new WeakMemoryCache())
		.discCacheSize(50 * 1024 * 1024)
		.memoryCacheSize(2 * 1024 * 1024)
		.denyCacheImageMultipleSizesInMemory()
		.defaultDisplayImageOptions(options)
		.build();
		
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(config);	
	}
	
	/**
	 * 使用默认的DisplayImageOptions
	 * @param imgageUri
	 * @param imageView
	 */
	public void showImageUrl(String imgageUri, ImageView imageView) {
		mImageLoader.displayImage(imgageUri, imageView);
	}
	
	/**
	 * 获取到图片Bitmap，传递options参数可以设定图片的大小，如果options为null，那么将使用默认的DisplayImageOption
	 * @param imgageUri
	 * @param options
	 * @param imageListener
	 */
	public void getImageUrlBitmap(String imgageUri, DisplayImageOptions options, SimpleImageLoadingListener imageListener) {
		// The bitmap is delivered only through the listener's callbacks and is not returned.
		if(options != null)
		mImageLoader.loadImage(imgageUri, options , imageListener);
		else
			mImageLoader.loadImage(imgageUri, imageListener);
	}
	
	public void showImageUrlToSize(String imgageUri, ImageView imageView, int w, int h, DisplayImageOptions options, SimpleImageLoadingListener imageListener) {
		// The request is scaled toward a target of w by h pixels, so 200 and 100 give an ImageSize
		// of 200x100; the result reaches the listener as in getImageUrlBitmap.
		if(options != null)
			mImageLoader.loadImage(imgageUri, new ImageSize(w, h), options, imageListener);
			else
				mImageLoader.loadImage(imgageUri,new ImageSize(w, h), imageListener);
	}
	
	/**
	 * 加载图片
	 * @param url
	 * @param imageView
	 * @param options 显示项，如果传递null，将使用默认的DisplayImageOption
	 */
	public void loadImage(String url, ImageView imageView, DisplayImageOptions options){
		 mImageLoader.displayImage(url, imageView, options);
	}
	
	/**
	 * 加载图片，添加异步监听接口
	 * @param url
	 * @param imageView
	 * @param options 显示项目，如果传递null，将使用默认的DisplayImageOption
	 * @param imageListener 图片加载过程监听接口
	 */
	public void loadImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageListener){
		mImageLoader.displayImage(url, imageView, options, imageListener);
	}

}
