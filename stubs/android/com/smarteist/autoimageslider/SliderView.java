/*
 * Stand-in for the smarteist AutoImageSlider library (not served by any registry): shows one page
 * of its adapter at a time and, with auto cycle on, moves to the next page every 4 seconds.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SliderView extends FrameLayout {

    private static final long CYCLE_DELAY_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position;
    private boolean autoCycle;
    private boolean cycling;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!autoCycle) {
                return;
            }
            if (adapter != null && adapter.getCount() > 1) {
                position = (position + 1) % adapter.getCount();
                refresh();
            }
            handler.postDelayed(this, CYCLE_DELAY_MS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        holder = null;
        position = 0;
        removeAllViews();
        if (adapter != null) {
            adapter.attach(this);
        }
        refresh();
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            cycling = false;
            handler.removeCallbacks(nextPage);
        }
    }

    public void startAutoCycle() {
        handler.removeCallbacks(nextPage);
        cycling = autoCycle;
        if (cycling) {
            handler.postDelayed(nextPage, CYCLE_DELAY_MS);
        }
    }

    // This stub rebinds a single holder for the current page and offers no swiping, unlike the
    // library's SliderView, which pages through its adapter in a pager the user can swipe.
    void refresh() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            position = 0;
            removeAllViews();
            return;
        }
        if (position >= count) {
            position = count - 1;
        }
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
        }
        adapter.onBindViewHolder(holder, position);
        if (holder.itemView.getParent() != this) {
            removeAllViews();
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, CYCLE_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
