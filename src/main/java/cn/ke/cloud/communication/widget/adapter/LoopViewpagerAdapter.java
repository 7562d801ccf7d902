/*
 * Serves the three fixed banner drawables to a ViewPager, one full-size ImageView per page. Pages
 * are made in instantiateItem and removed in destroyItem, and each view is also the key object
 * returned to the pager.
 */
package cn.ke.cloud.communication.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.ke.cloud.communication.R;

/**
 * @description :轮播图adapter
 **/

public class LoopViewpagerAdapter extends PagerAdapter {

    /**
     * The array length is the page count, and positions index it directly, so pages run from 0 to
     * 2.
     */
    private static final int res[] = new int[] {
            R.drawable.app_assets_images_banner01,
            R.drawable.app_assets_images_banner02,
            R.drawable.app_assets_images_banner03
    };
    @Override
    public int getCount() {
        return res.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(res[position]);
        // FIT_XY stretches each banner to fill the pager and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView,  ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
