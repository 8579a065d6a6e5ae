// Stand-in for WhyNotImageCarousel (not served by any registry here): a horizontal, page-snapping RecyclerView of slides (default slides load with Glide) that auto-plays while its lifecycle is resumed.
package org.imaginativeworld.whynotimagecarousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;

import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener;
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem;

import java.util.ArrayList;
import java.util.List;

public class ImageCarousel extends FrameLayout implements DefaultLifecycleObserver {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<CarouselItem> items = new ArrayList<>();
    private final SlideAdapter adapter = new SlideAdapter();
    private CarouselListener carouselListener;

    private long autoPlayDelay = 3000;
    private boolean resumed = true;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                int current = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (current == RecyclerView.NO_POSITION) {
                    current = layoutManager.findFirstVisibleItemPosition();
                }
                int next = (Math.max(current, 0) + 1) % items.size();
                if (next == 0) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(next);
                }
            }
            scheduleNext();
        }
    };

    public ImageCarousel(@NonNull Context context) {
        this(context, null);
    }

    public ImageCarousel(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCarousel(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void registerLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void registerLifecycle(LifecycleOwner owner) {
        registerLifecycle(owner.getLifecycle());
    }

    public void setCarouselListener(CarouselListener listener) {
        this.carouselListener = listener;
        adapter.notifyDataSetChanged();
    }

    public void setAutoPlayDelay(int delayMillis) {
        this.autoPlayDelay = delayMillis;
        scheduleNext();
    }

    public void setData(List<CarouselItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
        scheduleNext();
    }

    public void addData(CarouselItem item) {
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
        scheduleNext();
    }

    public void addData(List<CarouselItem> data) {
        int start = items.size();
        items.addAll(data);
        adapter.notifyItemRangeInserted(start, data.size());
        scheduleNext();
    }

    public List<CarouselItem> getData() {
        return items;
    }

    private void scheduleNext() {
        removeCallbacks(nextSlide);
        if (resumed && items.size() > 1) {
            postDelayed(nextSlide, autoPlayDelay);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        resumed = true;
        scheduleNext();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumed = false;
        removeCallbacks(nextSlide);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        removeCallbacks(nextSlide);
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    private static final class SlideHolder extends RecyclerView.ViewHolder {
        final ViewBinding binding;

        SlideHolder(View view, ViewBinding binding) {
            super(view);
            this.binding = binding;
        }
    }

    private final class SlideAdapter extends RecyclerView.Adapter<SlideHolder> {

        @NonNull
        @Override
        public SlideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewBinding binding = carouselListener != null
                    ? carouselListener.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent)
                    : null;
            View view;
            if (binding != null) {
                view = binding.getRoot();
            } else {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = image;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new SlideHolder(view, binding);
        }

        @Override
        public void onBindViewHolder(@NonNull SlideHolder holder, int position) {
            CarouselItem item = items.get(position);
            // Default click handling first, so a listener set while binding wins.
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (carouselListener != null && at != RecyclerView.NO_POSITION) {
                    carouselListener.onClick(at, items.get(at));
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (carouselListener != null && at != RecyclerView.NO_POSITION) {
                    carouselListener.onLongClick(at, items.get(at));
                    return true;
                }
                return false;
            });
            if (holder.binding != null && carouselListener != null) {
                carouselListener.onBindViewHolder(holder.binding, item, position);
            } else if (holder.itemView instanceof ImageView) {
                ImageView image = (ImageView) holder.itemView;
                Glide.with(image).load(item.getImageUrl()).into(image);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
