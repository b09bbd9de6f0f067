/*
 * Supplies image views as wide as the screen to a Gallery, from an array of image URLs. The
 * constructor reads the screen width once. getView sizes each new ImageView to that width and the
 * gallery's full height, then loads the URL through ImageUtil. The display options show a loading
 * drawable while loading, for an empty URI and on failure, and cache images in memory and on disc.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garrinex.buyermob.R;
import com.garrinex.libs.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class IndexGalleryImageAdapter  extends BaseAdapter{
      
    private String[] mImageIds;   
	private final Context mContext;
	private static final int ITEM_WIDTH = 320;
	private static final int ITEM_HEIGHT = 220;
	private int imageViewWidth;
	
	/**
	 * Built once per adapter and shared by every getView call.
	 */
	private  DisplayImageOptions options= new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.icon_loading)          // 设置图片下载期间显示的图片
	.showImageForEmptyUri(R.drawable.icon_loading)  // 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.icon_loading)       // 设置图片加载或解码过程中发生错误显示的图片	
	.cacheInMemory()                        // 设置下载的图片是否缓存在内存中
	.cacheOnDisc()                          // 设置下载的图片是否缓存在SD卡中
	.displayer(new SimpleBitmapDisplayer())
	.build(); // 创建配置过得DisplayImageOption对象
	

    public IndexGalleryImageAdapter(Context c, String[] dataInfos) {   
        mContext = c;  
        new ArrayList<String>();
        mImageIds = dataInfos;  
        
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        // The width is in pixels and is read only at construction, so new items keep this width
        // after a rotation unless a new adapter is made.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        imageViewWidth = screenWidth;
        
   } 

    public int getCount() {  
        return mImageIds.length;  
    }  

    public Object getItem(int position) {  
        // Returns the position itself, not the URL; to get the URL, index the array with it.
        return position;  
    }  

    public long getItemId(int position) {  
        return position;  
    }  

    // create a new ImageView for each item referenced by the Adapter  
    public View getView(int position, View convertView, ViewGroup parent) {  
        ImageView i = null;  

        // Only a new view gets the background and layout params; a recycled convertView is cast on
        // the assumption that this adapter created it.
        if (convertView == null) {  
            i = new ImageView(mContext);  
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            i.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            i.setLayoutParams(new android.widget.Gallery.LayoutParams(imageViewWidth, Gallery.LayoutParams.MATCH_PARENT));  
        } else {  
            i = (ImageView) convertView;  
        }  
        String url =  mImageIds[position];
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio. It is set
        // again on reused views and after loading completes.
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        final ImageView ii=i;
        // The listener only acts on completion; at start, failure or cancel the view is left to
        // the drawables from the options.
        ImageUtil.getInstance().loadImage(url, i, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				ii.setScaleType(ImageView.ScaleType.FIT_XY);
			
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
        return i;  
    } 

}
