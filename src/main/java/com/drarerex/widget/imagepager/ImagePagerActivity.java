/*
 * Full-screen image viewer. `start` packs a list of image paths and a starting index into the
 * Intent, and `onCreate` reads them back. It builds a pager adapter over the paths, jumps to the
 * starting page and shows a "current / total" label that the page-change listener keeps updated.
 * The adapter keeps a pool of detached `PinchImageView` pages: `destroyItem` queues a removed
 * page, and `instantiateItem` reuses a queued view after resetting its gesture state, then loads
 * the path into it through Glide. Tapping any page closes the activity.
 */
package com.drarerex.widget.imagepager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.base.util.image.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImagePagerActivity extends AppCompatActivity {
    public ArrayList<String> imagePaths;
    public int position;
    public ImagePreViewAdapter adapter;
    @BindView(R.id.pager)
    public ViewPagerFixed mViewPager;
    @BindView(R.id.number_tv)
    public TextView mNumberTv;

    /**
     * The extra keys "pathList" and "position" must match the ones read in `onCreate`; `position`
     * is a zero-based index into `pathList`.
     */
    public static void start(Context context, ArrayList<String> pathList, int position){
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("pathList", pathList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        ButterKnife.bind(this);
        imagePaths = getIntent().getStringArrayListExtra("pathList");
        // If the extra is absent, the index defaults to 0, which opens the first image.
        position = getIntent().getIntExtra("position", 0);
        adapter = new ImagePreViewAdapter(this, imagePaths);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
        // The label is set by hand here because the listener is only added afterwards, so the jump
        // above never reaches `onPageSelected`. For example, index 1 of 4 paths formats
        // `image_index` with 2 and 4.
        mNumberTv.setText(String.format(getString(R.string.image_index), position + 1, imagePaths.size()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // keep the "current / total" indicator in step with the visible page
                ImagePagerActivity.this.position = position;
                mNumberTv.setText(String.format(getString(R.string.image_index), position + 1, imagePaths.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public class ImagePreViewAdapter extends PagerAdapter{

        public Context context;
        //view 回收池
        public LinkedList<PinchImageView> recycledViews = new LinkedList<>();

        public List<String> paths;

        public ImagePreViewAdapter(Context context, List<String> paths){
            this.context = context;
            // When `ImageLoader.isEmpty` reports the list empty, an empty list is used instead, so
            // `getCount` returns 0 and the pager shows no pages.
            this.paths = ImageLoader.isEmpty(paths) ? new ArrayList<String>() : paths;
        }

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page object returned by `instantiateItem` is the view itself, so an identity
            // check is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PinchImageView imageView;
            // A reused view still carries the zoom, pan and touch state of its previous page. Each
            // field is cleared, and the matrix is applied and redrawn, so the new image starts
            // unscaled.
            if (recycledViews.size() > 0){
                imageView = recycledViews.remove();
                imageView.transformMatrix.reset();  //要先reset
                imageView.cancelAnimations();
                imageView.mask = null;
                imageView.touchMode = 0;
                imageView.lastMovePoint.set(0, 0);
                imageView.scaleCenter.set(0, 0);
                imageView.scaleBase = 0.0f;
                imageView.applyMatrix();
                imageView.invalidate();
            }else {
                imageView = new PinchImageView(context);
            }
            // If the lookup or load request throws, the error is only printed and the blank view
            // is still added, so the pager keeps one view per position.
            try {
                String path = paths.get(position);
                // `skipMemoryCache` makes Glide skip its memory cache for these loads, and
                // `image_placeholder` is shown when a load fails.
                RequestOptions options = new RequestOptions().skipMemoryCache(true).error(R.drawable.image_placeholder);
                RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(path);
                request.apply(options);
                request.into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(imageView);
            // The listener is set on every instantiation, replacing the one a reused view already
            // had.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // `object` is the view that `instantiateItem` returned for this position.
            PinchImageView imageView = (PinchImageView) object;
            container.removeView(imageView);
            // Queued at the tail; `instantiateItem` takes from the head, so the oldest detached
            // view is reused first.
            recycledViews.add(imageView);
        }

    }
}
