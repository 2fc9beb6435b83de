/*
 * Shows a full-screen pager of images loaded by URL, with a "current/total" indicator. onCreate
 * reads the URL array, turning null into an empty array. It builds an adapter that creates one
 * ImageView per page and hands it to the image loader. It then jumps to the requested start index.
 * Both page changes and the starting page update the indicator through showIndicator.
 */
package self.androidbase.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import self.androidbase.R;

/**
 * 全屏查看图片：extra "image_urls"（String[]）逐张翻页，从 "image_index" 开始；点图片关闭。
 */
public class ImagePagerActivity extends Activity {

    /**
     * Never null after onCreate. A missing extra becomes an empty array, so getCount returns 0.
     */
    private String[] urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.android_base_image_detail_pager);
        urls = getIntent().getStringArrayExtra("image_urls");
        if (urls == null) {
            urls = new String[0];
        }
        indicator = (TextView) findViewById(R.id.android_base_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.android_base_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any page closes the whole viewer.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(urls[position], imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view that instantiateItem created for this position.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        // An index outside the array falls back to the first page. For example, image_index 5 with
        // 3 URLs opens page 0.
        if (index < 0 || index >= urls.length) {
            index = 0;
        }
        pager.setCurrentItem(index);
        // Called directly because selecting the page that is already current, such as index 0 on a
        // new pager, delivers no page-selected callback.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Shows a one-based position, e.g. position 0 of 3 URLs gives "1/3". With no URLs the text
        // is empty.
        indicator.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
    }
}
