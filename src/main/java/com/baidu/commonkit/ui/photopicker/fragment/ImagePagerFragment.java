/*
 * Shows one folder's photos in a ViewPager. newInstance packs the paths and the start index into
 * the arguments, and onCreateView reads them back to build the adapter. exit lets the host fade
 * the pages out before it acts.
 */
package com.baidu.commonkit.ui.photopicker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.commonkit.ui.photopicker.R;
import com.baidu.commonkit.ui.photopicker.adapter.PhotoPagerAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pages of the photos of one folder, opened at the photo that was tapped.
 */
public class ImagePagerFragment extends Fragment {

    /**
     * Fade-out length in milliseconds.
     */
    private static final long EXIT_DURATION = 200;

    private ViewPager viewPager;

    public static ImagePagerFragment newInstance(List<String> paths, int currentItem) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle stores string lists only in that form.
        args.putStringArrayList("PATHS", new ArrayList<>(paths));
        args.putInt("ARG_CURRENT_ITEM", currentItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.image_pager_fragment, container, false);
        viewPager = root.findViewById(R.id.vp_photos);
        List<String> paths = getArguments().getStringArrayList("PATHS");
        viewPager.setAdapter(new PhotoPagerAdapter(Glide.with(getContext()), paths));
        // The index defaults to 0, and an out-of-range index is clamped by the pager.
        viewPager.setCurrentItem(getArguments().getInt("ARG_CURRENT_ITEM", 0));
        return root;
    }

    /**
     * Fades the pages out, then runs endAction. Without a view it runs endAction at once.
     */
    public void exit(final Runnable endAction) {
        View root = getView();
        // No view yet or any more, so nothing to fade.
        if (root == null) {
            endAction.run();
            return;
        }
        // endAction runs when the fade ends normally. If the animation is cancelled, it does not
        // run.
        root.animate().alpha(0f).setDuration(EXIT_DURATION).withEndAction(endAction).start();
    }
}
