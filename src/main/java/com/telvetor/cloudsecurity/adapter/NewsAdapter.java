/*
 * Shows a list of AdapterDataInfo rows, each with a title, a date-time line and a tagged or
 * untagged favor icon. setItems stores the caller's list and sorts it in place by the sort type
 * read from the WHATS_NEW_FILTER_TYPE preference, so the positions used in binding and in clicks
 * are those of the sorted list. Each inner ItemViewHolder listens for clicks on its row layout and
 * its favor icon and forwards them, with the current adapter position, to the item or favor
 * listener registered through setListeners.
 */
package com.telvetor.cloudsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.AdapterDataInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AppPrefs;
import unnamed.DateTimeAscendingComparator;
import unnamed.DateTimeDescendingComparator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TypeComparator;

public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = NewsAdapter.class.getSimpleName();
    /**
     * The same object the caller passed to setItems, not a copy, so sorting also reorders the
     * caller's list.
     */
    public ArrayList<AdapterDataInfo> dataList;
    public Context context;
    /**
     * Receives clicks on the favor icon; see ItemViewHolder.onClick for when it is reached.
     */
    public OnFavorClickListener onFlavorClickListener;
    public OnItemClickListener onItemClickListener;
    /**
     * Compared literally against Time Descending Sort, Time Ascending Sort and Type in setItems.
     */
    public String sortType;

    public interface OnFavorClickListener {
        void onFavorClick(View view, int i);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public NewsAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // This default holds only until setItems runs; every call overwrites it from prefs.
        this.sortType = "Time Descending Sort";
    }

    /**
     * Both listeners are replaced at once and read at click time, so new listeners apply to rows
     * already on screen.
     */
    public final void setListeners(OnItemClickListener onItemClickListener, OnFavorClickListener onFlavorClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onFlavorClickListener = onFlavorClickListener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public final OnFavorClickListener getOnFavorClickListener() {
        return this.onFlavorClickListener;
    }

    @Override
    public int getItemCount() {
        ArrayList<AdapterDataInfo> arrayList = this.dataList;
        // dataList must be set through setItems before the RecyclerView first asks for the
        // count.
        Intrinsics.checkNotNull(arrayList);
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        ArrayList<AdapterDataInfo> arrayList = this.dataList;
        Intrinsics.checkNotNull(arrayList);
        // get(i) relies on i being below the list size, which holds while the count comes from
        // this same list.
        AdapterDataInfo adapterDataInfo = arrayList.get(i);
        Intrinsics.checkNotNullExpressionValue(adapterDataInfo, "adapterDataInfoArrayList!![position]");
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        TextView titleView = itemViewHolder.myTitle;
        // Title and date-time views are skipped if unbound, but the favor icon below is asserted
        // non-null.
        if (titleView != null) {
            titleView.setText(adapterDataInfo.getTitle());
        }
        TextView descriptionView = itemViewHolder.myDescription;
        if (descriptionView != null) {
            descriptionView.setText(adapterDataInfo.getDateTime());
        }
        // isFavor picks the tagged or untagged drawable on every bind, so a recycled row never
        // keeps the previous item's icon.
        if (adapterDataInfo.isFavor()) {
            ImageView imageView = itemViewHolder.myFlavor;
            Intrinsics.checkNotNull(imageView);
            imageView.setImageResource(R.drawable.main_icon_tagged);
        } else {
            ImageView imageView2 = itemViewHolder.myFlavor;
            Intrinsics.checkNotNull(imageView2);
            imageView2.setImageResource(R.drawable.main_icon_untagged);
        }
        View flavorView = itemViewHolder.myFlavor;
        Intrinsics.checkNotNull(flavorView);
        // Both the icon and the whole row carry the bind-time position as an Integer tag; onClick
        // itself uses getAdapterPosition instead.
        flavorView.setTag(Integer.valueOf(i));
        viewHolder.itemView.setTag(Integer.valueOf(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the view type i is
        // ignored, so every row uses this layout.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …news_item, parent, false)");
        return new ItemViewHolder(inflate);
    }

    /**
     * Inner rather than static, so onClick can reach this adapter's listeners through
     * NewsAdapter.this.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.news_date_time)
        public TextView myDescription;
        @BindView(R.id.news_favour)
        public ImageView myFlavor;
        @BindView(R.id.news_item)
        public RelativeLayout myItem;
        @BindView(R.id.news_title)
        public TextView myTitle;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNull(view);
            ButterKnife.bind((Object) this, view);
            // Binding must come first: the click listeners are set on fields that ButterKnife.bind
            // has just filled, and each is asserted non-null.
            View itemLayout = this.myItem;
            Intrinsics.checkNotNull(itemLayout);
            // One listener serves both views; onClick tells them apart by comparing the clicked
            // view with myFlavor.
            itemLayout.setOnClickListener(this);
            View flavorView = this.myFlavor;
            Intrinsics.checkNotNull(flavorView);
            flavorView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            // Both kinds of click are gated on the item listener, so with only a flavor listener
            // set nothing is delivered. A flavor click also needs a flavor listener to pass the
            // null check. While a layout update is pending getAdapterPosition is
            // RecyclerView.NO_POSITION (-1), and the click is ignored.
            if (NewsAdapter.this.getOnItemClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Identity comparison: only the icon view itself counts as a favor click, and any
                // other view, i.e. the row layout, goes to the item listener.
                if (view == this.myFlavor) {
                    OnFavorClickListener onFlavorClickListener = NewsAdapter.this.getOnFavorClickListener();
                    Intrinsics.checkNotNull(onFlavorClickListener);
                    onFlavorClickListener.onFavorClick(view, getAdapterPosition());
                } else {
                    OnItemClickListener onItemClickListener = NewsAdapter.this.getOnItemClickListener();
                    Intrinsics.checkNotNull(onItemClickListener);
                    onItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }

    /**
     * No notify call is made here, so the RecyclerView shows the new list only once it is
     * refreshed.
     */
    public final void setItems(ArrayList<AdapterDataInfo> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "adapterDataInfoArrayList");
        this.dataList = arrayList;
        // If the lookup returns null, String.valueOf turns it into the text null, which matches
        // none of the sort types below.
        this.sortType = String.valueOf(AppPrefs.INSTANCE.getPrefString(this.context.getApplicationContext(), "WHATS_NEW_FILTER_TYPE"));
        Comparator comparator;
        if (Intrinsics.areEqual(this.sortType, "Time Descending Sort")) {
            comparator = new DateTimeDescendingComparator();
        } else if (Intrinsics.areEqual(this.sortType, "Time Ascending Sort")) {
            comparator = new DateTimeAscendingComparator();
        } else {
            // Unknown sort types leave the list in its given order
            if (!Intrinsics.areEqual(this.sortType, "Type")) {
                return;
            }
            comparator = new TypeComparator();
        }
        // Sorts the stored list in place, so dataList and the caller's list share the new order.
        Collections.sort(arrayList, comparator);
    }

    /**
     * Holds no state; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
