/*
 * The constructor copies the drawable ids of guide_pages into images once. The pager then calls
 * getItem per position, which puts that id into a new page's arguments, and the page sets it on
 * its ImageView when its view is built. getCount is the array length, so an empty array gives no
 * pages.
 */
package cn.ke.cloud.communication.simpleui.guide.ui.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.ke.cloud.communication.R;

/**
 * The guide's pages, one for each image of the guide_pages array, each showing its image.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final int[] images;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the page on screen is resumed; pages the pager keeps beside it
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        TypedArray array = context.getResources().obtainTypedArray(R.array.guide_pages);
        images = new int[array.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = array.getResourceId(i, 0);
        }
        // The ids were copied into images first, so recycling here leaves nothing that reads the
        // TypedArray later.
        array.recycle();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return GuidePageFragment.newInstance(images[position]);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    /**
     * One guide page: the image whose drawable id it is given.
     */
    public static class GuidePageFragment extends Fragment {

        private static final String ARG_IMAGE = "image";

        static GuidePageFragment newInstance(int image) {
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle bundle = new Bundle();
            // The id is kept in the arguments rather than a field, so it survives when the
            // platform recreates the fragment.
            bundle.putInt(ARG_IMAGE, image);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_guide_page, container, false);
            ImageView imageView = root.findViewById(R.id.iv_guide_page);
            // requireArguments throws if the page was built without newInstance and so has no
            // arguments.
            imageView.setImageResource(requireArguments().getInt(ARG_IMAGE));
            return root;
        }
    }
}
