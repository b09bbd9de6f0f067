/*
 * Shows a list of local image files in a swipeable pager so the user can page through them and
 * delete some, then returns the remaining lists to the caller. onCreate reads two JSON string
 * arrays, images and urls, plus a starting index from the intent extras. The adapter reads the
 * images list directly, so removing an entry and calling notifyDataSetChanged rebuilds the pages.
 * _position holds the page on screen; the page-change listener updates it and the delete action
 * uses it. Every exit goes through exitActivity, which first stores the edited lists as JSON in
 * the result intent.
 */
package com.garrinex.buyermob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.view.GarriNexViewPager;
import com.garrinex.libs.BaseActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewPicReviewActivity extends BaseActivity {
    private ImageLoader _imageLoader;
    private GarriNexViewPager _viewPager;
    private DisplayImageOptions _displayImageOptions;
    private TextView _imageIndexTextView;
    private Button _downloadImageButton;
    /**
     * Zero-based index of the page on screen; the delete action removes this entry from both
     * lists.
     */
    private int _position;
    private boolean imageLocal;
    PagerAdapter samplePagerAdapter = new SamplePagerAdapter();
    /**
     * images and urls are parallel lists: entries are removed at the same index so the two stay
     * aligned.
     */
    private List<String> images = new ArrayList<String>();
    private List<String> urls = new ArrayList<String>();
    /**
     * Starting page taken from the "imageIndex" extra.
     */
    private int index = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dontSlid = true;
        // The shared loader singleton is configured here with an unlimited disc cache in an
        // app-owned cache folder, weak in-memory references and decoded images capped at 960x1800.
        _imageLoader = ImageLoader.getInstance();

        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "appcache"); //目录文件夹
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .memoryCache(new WeakMemoryCache())
                .memoryCacheExtraOptions(960, 1800)
                .build();

        _imageLoader.init(config);

        // The loading icon stands in for pending, empty-URI and failed loads. Images are cached on
        // disc but not in memory, downsampled by an integer factor, decoded as RGB_565 (2 bytes
        // per pixel) and faded in over 300 ms.
        _displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        Bundle bundle = getIntent().getExtras();
        String imgs_ = bundle.getString("images");
        String urls_ = bundle.getString("urls");
        JSONArray jArray = null;
        JSONArray jArray_urls = null;
        // Both arrays are parsed in one try block: if the images JSON is malformed, urls parsing
        // is skipped and urls stays empty; if only urls fails, images are already filled.
        try {
            jArray = new JSONArray(imgs_);
            for (int j = 0; j < jArray.length(); j++) {
                String jsonString = jArray.getString(j);
                images.add(jsonString);
            }
            jArray_urls = new JSONArray(urls_);
            for (int j = 0; j < jArray_urls.length(); j++) {
                String jsonString = jArray_urls.getString(j);
                urls.add(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getInt yields 0 when the extra is absent, so the pager opens on the first image.
        index = bundle.getInt("imageIndex");
        imageLocal = bundle.getBoolean("imageLocal");

        RelativeLayout _bottomBarLayout = (RelativeLayout) findViewById(R.id.BottomBar);
        if (_bottomBarLayout != null && _bottomBarLayout.getBackground() != null) {
            _bottomBarLayout.getBackground().setAlpha(128);
            _bottomBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitActivity();
                }
            });
        }
        _imageIndexTextView = (TextView) findViewById(R.id.ImageIndexTextView);
        // Left-to-right evaluation adds 1 before string concatenation, so index 2 with 5 images
        // shows "3/5".
        _imageIndexTextView.setText(index + 1 + "/" + images.size());
        setActivityTitle((index + 1) + "/" + images.size());
        _downloadImageButton = (Button) findViewById(R.id.DownloadImageButton);
        if (_downloadImageButton != null) {
            _downloadImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                }
            });
        }

        _viewPager = (GarriNexViewPager) findViewById(R.id.ImageViewPager);
        _viewPager.setBackgroundColor(getResources().getColor(R.color.white));
        _viewPager.setAdapter(samplePagerAdapter);
        _viewPager.setOnPageChangeListener(new ViewPagerChangeListener());
        _viewPager.setCurrentItem(index , true);

        // Set directly so the delete action uses the starting entry even before the listener
        // reports a page.
        _position = index;
    }


    /**
     * Only onPageSelected does work: it keeps _position, the counter text and the title in step
     * with the pager.
     */
    private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            _position = position;
            _imageIndexTextView.setText((position + 1) + "/" + images.size());
            setActivityTitle((position + 1) + "/" + images.size());
        }

    }

    /**
     * Broadcasts a media-scanner request for the given file path so the media store indexes that
     * file.
     */
    private void scanPhotos(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new java.io.File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_view_pic_review;
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        // The back action sends a tracking event and then exits through exitActivity, so the
        // result is still set.
        setLeftAction(R.drawable.ic_titlebar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                        exitActivity();
                    }
                });
        setRightAction(R.drawable.titlebar_review_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the shown entry from both lists at the same index.
                images.remove(_position);
                urls.remove(_position);
                if (images.size() != 0) {
                    // If an entry still follows the deleted one, the pager stays on the same index
                    // and the counter keeps _position + 1; otherwise the last entry was removed
                    // and the counter shows the new last page. With 5 images, deleting at 2 gives
                    // "3/4"; deleting at 3 or 4 gives "4/4".
                    if (images.size() > _position + 1) {
                        setActivityTitle((_position + 1) + "/" + images.size());
                        _imageIndexTextView.setText((_position + 1) + "/" + images.size());
                    } else {
                        setActivityTitle((images.size()) + "/" + images.size());
                        _imageIndexTextView.setText((images.size()) + "/" + images.size());
                    }
                    // Goes through the adapter's override, which arms getItemPosition so the pages
                    // are rebuilt from the shortened list.
                    samplePagerAdapter.notifyDataSetChanged();
                } else {
                    // Deleting the final image exits at once, returning empty lists.
                    exitActivity();
                }
            }
        });
    }

    class SamplePagerAdapter extends PagerAdapter {
        /**
         * Number of upcoming getItemPosition queries that still get POSITION_NONE; reset to the
         * item count on each notify.
         */
        int mChildCount = 0;
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        // Forces the pager to rebuild every page after the data changed.
        @Override
        public int getItemPosition(Object object)   {
            if ( mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ViewPicReviewActivity.this);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            _imageLoader.displayImage("file://" + images.get(position), imageView, _displayImageOptions);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof ImageView) {
                ImageView img = (ImageView) object;
                // Drops the bitmap reference before the view leaves the container.
                img.setImageBitmap(null);
            }
            container.removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // matches page to view.
            return view == object;
        }
    }

    @Override
    protected int getActivityTitle() {
        return R.string.spin_title;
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
    protected int getTitleBarType() {
        return 0;
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    @Override
    protected void exitActivity() {
        // The result must be set before the base class finishes the activity, or the caller would
        // not receive the edited lists.
        toResult();
        super.exitActivity();
    }

    private void toResult() {
        Intent resultIntent = new Intent();

        Gson gson = new Gson();
        // Lists are written as JSON arrays, the same form onCreate parsed; the "boolean" extra is
        // always true.
        resultIntent.putExtra("images", gson.toJson(images));
        resultIntent.putExtra("urls", gson.toJson(urls));
        resultIntent.putExtra("boolean", true);
        setResult(Activity.RESULT_OK, resultIntent);
        // No enter animation; the popup exit animation plays as the screen closes.
        overridePendingTransition(0, R.anim.popup_exit_anim);
    }
}
