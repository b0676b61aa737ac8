/*
 * Stand-in for CarouselView (com.synnapps:carouselview), which the registry does not serve.
 * A ViewPager of setPageCount image pages, each filled by the ImageListener and reporting taps to
 * the ImageClickListener; it moves to the next page every few seconds while playing. Written from
 * the app's calls.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends FrameLayout {

    private static final long SLIDE_INTERVAL_MS = 3500;

    private final ViewPager pager;
    private int pageCount;
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;
    private boolean playing;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % pageCount);
            postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as slideInterval, fillColor and autoPlay are ignored, and no page
     * indicator dots are drawn, unlike the real CarouselView. Every carousel here starts sliding
     * at once, every 3.5 s.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageListener == null ? 0 : pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageListener.setImageForPosition(position, image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) imageClickListener.onClick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playCarousel();
    }

    public void setPageCount(int count) {
        pageCount = count;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setImageListener(ImageListener listener) {
        imageListener = listener;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    public void pauseCarousel() {
        playing = false;
        removeCallbacks(slide);
    }

    public void playCarousel() {
        if (playing) return;
        playing = true;
        postDelayed(slide, SLIDE_INTERVAL_MS);
    }
}
