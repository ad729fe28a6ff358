/*
 * Shows one of four ranked lists from a MISOverview in a RecyclerView: blocked IPs, blocked
 * websites, most-visited websites or most-visited IPs. setData stores the overview and the list
 * type, and getItemCount and onBindViewHolder both branch on that type to read the same list.
 * setData must therefore run before the adapter is queried, and it does not notify the adapter
 * itself. Every row is inflated from one layout into an ItemViewHolder whose five text views
 * ButterKnife binds. Blocked rows show a hit count, usage rows show a formatted traffic size, and
 * only blocked IPs show a category.
 */
package com.telvetor.cloudsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.MISOverview;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import unnamed.AppHelper;
import kotlin.collections.CollectionsKt;

public final class OverviewWebsiteIPDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion();
    public static final String TAG = OverviewWebsiteIPDetailAdapter.class.getSimpleName();
    public final Context context;
    /**
     * Both overview and displayType stay null until setData runs, and getItemCount dereferences
     * overview, so counting before setData throws a NullPointerException.
     */
    public MISOverview overview;
    public AppHelper.TrafficRecordType displayType;

    public OverviewWebsiteIPDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        List<?> items;
        if (this.displayType == AppHelper.TrafficRecordType.BLOCKED_IP) {
            items = this.overview.getTopblocked().getIp();
        } else if (this.displayType == AppHelper.TrafficRecordType.WEBSITE_USAGE) {
            items = this.overview.getMostvisited().getWebsite();
        } else if (this.displayType == AppHelper.TrafficRecordType.IP_USAGE) {
            items = this.overview.getMostvisited().getIp();
        } else {
            items = this.overview.getTopblocked().getWebsite();
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The percent pattern multiplies by 100 and keeps at most two decimals, so 0.1234 prints
        // "12.34%" and 0.5 prints "50%".
        NumberFormat percentageFormat = new DecimalFormat("##.##%");
        // This default is read only in the IP_USAGE branch, where it leaves the flag prefix empty
        // when the country code is null.
        String country_code = "";
        String string;
        String str_ip_result;
        if (this.displayType == AppHelper.TrafficRecordType.BLOCKED_IP) {
            OverviewWebsiteIPDetailAdapter.ItemViewHolder iip = (OverviewWebsiteIPDetailAdapter.ItemViewHolder) holder;  
            TextView target = iip.tvTarget;
            target.setText(this.overview.getTopblocked().getIp().get(position).getTarget_ip());
            TextView st_des = iip.tvDes;
            String market = AppHelper.INSTANCE.countryCodeToFlagEmoji(this.overview.getTopblocked().getIp().get(position).getCountry_code());
            String country_name0 = this.overview.getTopblocked().getIp().get(position).getCountry_name();
            String city_name0 = this.overview.getTopblocked().getIp().get(position).getCity_name();
            // This first sets flag plus "Germany | Berlin"; the checks below may then replace it.
            st_des.setText(market + country_name0 + " | " + city_name0);
            // Show only the country when the city is missing, or "N/A" when both are missing
            if (!this.overview.getTopblocked().getIp().get(position).getCountry_name().equals("N/A") && !this.overview.getTopblocked().getIp().get(position).getCountry_name().equals("") || (!this.overview.getTopblocked().getIp().get(position).getCity_name().equals("N/A") && !this.overview.getTopblocked().getIp().get(position).getCity_name().equals(""))) {
                // If both names are valid, the combined text above is kept. It is also kept when
                // only the city is valid, even if the country reads "N/A".
                if (this.overview.getTopblocked().getIp().get(position).getCity_name().equals("N/A")
                        || this.overview.getTopblocked().getIp().get(position).getCity_name().equals("")) {
                    String market2 = AppHelper.INSTANCE.countryCodeToFlagEmoji(this.overview.getTopblocked().getIp().get(position).getCountry_code());
                    String country_name3 = market2 + this.overview.getTopblocked().getIp().get(position).getCountry_name();
                    iip.tvDes.setText(country_name3);
                }
            }
            else {
                // Reached only when both country and city are "N/A" or empty.
                iip.tvDes.setText("N/A");
            }
            // The _hits string is appended straight after the count with no separator added here,
            // so a count of 42 prints "42" followed by that string.
            string = this.context.getString(R.string._hits);
            TextView tv_count = iip.tvCount;
            tv_count.setText(this.overview.getTopblocked().getIp().get(position).getCount() + string);
            TextView topblock_per = iip.tvPercentage;
            str_ip_result = percentageFormat.format(this.overview.getTopblocked().getIp().get(position).getPercentage());
            topblock_per.setText("(" + str_ip_result + ")");
            // Holders are recycled across rows, so each branch sets the category visibility
            // explicitly. Otherwise a reused row could keep the state of its previous row.
            iip.tvCategory.setVisibility(View.VISIBLE);
            iip.tvCategory.setText(this.overview.getTopblocked().getIp().get(position).getCategory());
        }
        else if (this.displayType == AppHelper.TrafficRecordType.WEBSITE_USAGE) {
            OverviewWebsiteIPDetailAdapter.ItemViewHolder itemHolder = (OverviewWebsiteIPDetailAdapter.ItemViewHolder) holder;  
            itemHolder.tvTarget.setText(this.overview.getMostvisited().getWebsite().get(position).getTarget_domain_fld());
            TextView st_des0 = itemHolder.tvDes;
            // Only the first URL category is shown; an empty list shows none.
            st_des0.setText(CollectionsKt.firstOrNull(this.overview.getMostvisited().getWebsite().get(position).getUrl_cate()));
            TextView tv_count0 = itemHolder.tvCount;
            // Usage rows show traffic volume from getSrc_io_all, formatted by AppHelper, where
            // blocked rows show a hit count.
            tv_count0.setText(AppHelper.INSTANCE.formatFileSize(this.overview.getMostvisited().getWebsite().get(position).getSrc_io_all()));
            TextView mostpoint_per = itemHolder.tvPercentage;
            str_ip_result = percentageFormat.format(this.overview.getMostvisited().getWebsite().get(position).getPercentage());
            mostpoint_per.setText("(" + str_ip_result + ")");
            itemHolder.tvCategory.setVisibility(View.GONE);
        }
        else if (this.displayType == AppHelper.TrafficRecordType.BLOCKED_WEBSITE) {
            OverviewWebsiteIPDetailAdapter.ItemViewHolder itemHolder =  (OverviewWebsiteIPDetailAdapter.ItemViewHolder) holder;  
            TextView target0 = itemHolder.tvTarget;
            if (target0 != null) {
                target0.setText(this.overview.getTopblocked().getWebsite().get(position).getTarget_domain());
            }
            TextView st_des1 = itemHolder.tvDes;
            // As for most-visited websites, only the first URL category is shown.
            st_des1.setText(CollectionsKt.firstOrNull(this.overview.getTopblocked().getWebsite().get(position).getUrl_cate()));
            string = this.context.getString(R.string._hits);
            TextView tv_count1 = itemHolder.tvCount;
            tv_count1.setText(this.overview.getTopblocked().getWebsite().get(position).getCount() + string);
            TextView topblock_per0 = itemHolder.tvPercentage;
            str_ip_result = percentageFormat.format(this.overview.getTopblocked().getWebsite().get(position).getPercentage());
            topblock_per0.setText("(" + str_ip_result + ")");
            itemHolder.tvCategory.setVisibility(View.GONE);
        }
        else if (this.displayType == AppHelper.TrafficRecordType.IP_USAGE) {
            OverviewWebsiteIPDetailAdapter.ItemViewHolder itemHolder =  (OverviewWebsiteIPDetailAdapter.ItemViewHolder) holder;  
            itemHolder.tvTarget.setText(this.overview.getMostvisited().getIp().get(position).getTarget_ip());
            TextView st_des2 = itemHolder.tvDes;
            String country_code0 = this.overview.getMostvisited().getIp().get(position).getCountry_code();
            // Unlike blocked IPs, this branch shows only flag and country name, never the city. It
            // also checks the country code for null before building the flag.
            if (country_code0 != null) {
                country_code = AppHelper.INSTANCE.countryCodeToFlagEmoji(country_code0);
            }
            StringBuilder sb = new StringBuilder(String.valueOf(country_code));
            sb.append(this.overview.getMostvisited().getIp().get(position).getCountry_name());
            st_des2.setText(sb.toString());
            TextView tv_count2 = itemHolder.tvCount;
            tv_count2.setText(AppHelper.INSTANCE.formatFileSize(this.overview.getMostvisited().getIp().get(position).getSrc_io_all()));
            TextView mostpoint_per0 = itemHolder.tvPercentage;
            str_ip_result = percentageFormat.format(this.overview.getMostvisited().getIp().get(position).getPercentage());
            mostpoint_per0.setText("(" + str_ip_result + ")");
            itemHolder.tvCategory.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int what) {
        // attachToRoot is false because RecyclerView attaches the row itself. The viewType
        // argument is ignored since all rows share one layout.
        View v_adapater = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_overview_web_ip_detail, parent, false);
        return new OverviewWebsiteIPDetailAdapter.ItemViewHolder(v_adapater);
    }

    /**
     * Only references are stored. Later binds read whatever the given MISOverview holds at that
     * time.
     */
    public final void setData(MISOverview overview, AppHelper.TrafficRecordType type) {
        this.overview = overview;
        this.displayType = type;
    }

    /**
     * Holds no members or state.
     */
    public static final class Companion {
        public Companion() {
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_target)
        public TextView tvTarget;
        @BindView(R.id.tv_des)
        public TextView tvDes;
        @BindView(R.id.tv_count)
        public TextView tvCount;
        @BindView(R.id.tv_percentage)
        public TextView tvPercentage;
        @BindView(R.id.tv_category)
        public TextView tvCategory;

        public ItemViewHolder(View v) {
            super(v);
            // ButterKnife.bind fills the @BindView fields below through the generated binding
            // class, which looks up each id in v.
            ButterKnife.bind(this, v);
        }
    }
}
