/*
 * Feeds a RecyclerView the top blocked entries of one MemberBlockedData, either its website list
 * or its IP list depending on the showWebsite flag. setData stores both values without notifying
 * the RecyclerView of the change. getItemCount counts the chosen list and asserts that every step
 * on the way is non-null. onBindViewHolder walks the same path with null checks at each step and
 * fills the target, description and hit-count texts of an ItemViewHolder created in
 * onCreateViewHolder.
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
import com.telvetor.cloudsecurity.model.MemberBlockedData;

import java.util.List;

import unnamed.AppHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MemberHitsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = MemberHitsDetailAdapter.class.getSimpleName();
    /**
     * Set only through setData; it is null until then, which getItemCount does not tolerate.
     */
    public MemberBlockedData blockedData;
    public Context context;
    /**
     * true selects the website list and false the IP list; getItemCount and onBindViewHolder read
     * it afresh on each call.
     */
    public boolean showWebsite;

    public MemberHitsDetailAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Replaces data and mode together with no notify call, so rows already bound keep their old
     * text until the RecyclerView rebinds them.
     */
    public final void setData(MemberBlockedData memberBlockedData, boolean showWebsite) {
        this.blockedData = memberBlockedData;
        this.showWebsite = showWebsite;
    }

    @Override
    public int getItemCount() {
        boolean showWebsite = this.showWebsite;
        MemberBlockedData memberBlockedData = this.blockedData;
        // Each checkNotNull throws NullPointerException, so counting needs setData to have
        // supplied data whose topblocked holder and selected list are present; an empty list gives
        // zero rows.
        Intrinsics.checkNotNull(memberBlockedData);
        MemberBlockedData.TopblockedBean topblocked = memberBlockedData.getTopblocked();
        Intrinsics.checkNotNull(topblocked);
        List<?> website;
        // E.g. with showWebsite true, three website entries and five IP entries, the count is 3.
        if (showWebsite) {
            website = topblocked.getWebsite();
        } else {
            website = topblocked.getIp();
        }
        Intrinsics.checkNotNull(website);
        return website.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // count stays null unless the selected entry is found; both branches fill it, and the
        // shared line at the end turns it into the count text.
        Integer count = null;
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        TextView tvCount;
        StringBuilder sb;
        if (this.showWebsite) {
            TextView tvTarget = itemViewHolder.tvTarget;
            if (tvTarget != null) {
                MemberBlockedData memberBlockedData = this.blockedData;
                MemberBlockedData.TopblockedBean topblocked;
                List<MemberBlockedData.TopblockedBean.WebsiteBean> website;
                MemberBlockedData.TopblockedBean.WebsiteBean websiteBean;
                String targetDomain;
                // Any missing link in the chain, including a null element at position i, falls
                // back to an empty target.
                if (memberBlockedData == null || (topblocked = memberBlockedData.getTopblocked()) == null
                        || (website = topblocked.getWebsite()) == null || (websiteBean = website.get(i)) == null
                        || (targetDomain = websiteBean.getTarget_domain()) == null) {
                    targetDomain = "";
                }
                tvTarget.setText(targetDomain);
            }
            TextView tvDes = itemViewHolder.tvDes;
            if (tvDes != null) {
                MemberBlockedData memberBlockedData = this.blockedData;
                MemberBlockedData.TopblockedBean topblocked;
                List<MemberBlockedData.TopblockedBean.WebsiteBean> website;
                MemberBlockedData.TopblockedBean.WebsiteBean websiteBean;
                List<String> urlCate;
                String category;
                // Only the first URL category is shown. An empty url_cate list shows an empty
                // string, like a null one.
                if (memberBlockedData == null || (topblocked = memberBlockedData.getTopblocked()) == null
                        || (website = topblocked.getWebsite()) == null || (websiteBean = website.get(i)) == null
                        || (urlCate = websiteBean.getUrl_cate()) == null || urlCate.isEmpty()
                        || (category = urlCate.get(0)) == null) {
                    category = "";
                }
                tvDes.setText(category);
            }
            // A null tvCount ends the bind here, skipping the shared count line below.
            tvCount = itemViewHolder.tvCount;
            if (tvCount == null) {
                return;
            }
            sb = new StringBuilder();
            MemberBlockedData memberBlockedData = this.blockedData;
            MemberBlockedData.TopblockedBean topblocked;
            List<MemberBlockedData.TopblockedBean.WebsiteBean> website;
            MemberBlockedData.TopblockedBean.WebsiteBean websiteBean;
            // Unlike getItemCount, this chain tolerates nulls; a missing entry leaves count null.
            if (memberBlockedData != null && (topblocked = memberBlockedData.getTopblocked()) != null
                    && (website = topblocked.getWebsite()) != null && (websiteBean = website.get(i)) != null) {
                count = websiteBean.getCount();
            }
        } else {
            TextView tvTarget = itemViewHolder.tvTarget;
            if (tvTarget != null) {
                MemberBlockedData memberBlockedData = this.blockedData;
                MemberBlockedData.TopblockedBean topblocked;
                List<MemberBlockedData.TopblockedBean.IpBean> ip;
                MemberBlockedData.TopblockedBean.IpBean ipBean;
                String targetIp;
                // Here a missing link yields null rather than the empty string used in the website
                // branch.
                if (memberBlockedData != null && (topblocked = memberBlockedData.getTopblocked()) != null
                        && (ip = topblocked.getIp()) != null && (ipBean = ip.get(i)) != null) {
                    targetIp = ipBean.getTarget_ip();
                } else {
                    targetIp = null;
                }
                tvTarget.setText(targetIp);
            }
            TextView tvDes = itemViewHolder.tvDes;
            if (tvDes != null) {
                // The description is the flag text that AppHelper derives from the country code,
                // followed directly by the country name with no separator; e.g. flag text F and
                // name Japan give FJapan.
                StringBuilder desBuilder = new StringBuilder();
                MemberBlockedData memberBlockedData = this.blockedData;
                MemberBlockedData.TopblockedBean topblocked;
                List<MemberBlockedData.TopblockedBean.IpBean> ip;
                MemberBlockedData.TopblockedBean.IpBean ipBean;
                String countryCode;
                String flag;
                if (memberBlockedData != null && (topblocked = memberBlockedData.getTopblocked()) != null
                        && (ip = topblocked.getIp()) != null && (ipBean = ip.get(i)) != null
                        && (countryCode = ipBean.getCountry_code()) != null) {
                    flag = AppHelper.INSTANCE.countryCodeToFlagEmoji(countryCode);
                } else {
                    flag = null;
                }
                StringBuilder withFlag = desBuilder.append(flag);
                // The entry is looked up again from the start for the name, so a null country code
                // does not stop the name from being read.
                MemberBlockedData memberBlockedData2 = this.blockedData;
                MemberBlockedData.TopblockedBean topblocked2;
                List<MemberBlockedData.TopblockedBean.IpBean> ip2;
                MemberBlockedData.TopblockedBean.IpBean ipBean2;
                String countryName;
                if (memberBlockedData2 != null && (topblocked2 = memberBlockedData2.getTopblocked()) != null
                        && (ip2 = topblocked2.getIp()) != null && (ipBean2 = ip2.get(i)) != null) {
                    countryName = ipBean2.getCountry_name();
                } else {
                    countryName = null;
                }
                tvDes.setText(withFlag.append(countryName).toString());
            }
            tvCount = itemViewHolder.tvCount;
            // As in the website branch, a null tvCount returns before the count text is built.
            if (tvCount == null) {
                return;
            }
            sb = new StringBuilder();
            MemberBlockedData memberBlockedData = this.blockedData;
            MemberBlockedData.TopblockedBean topblocked;
            List<MemberBlockedData.TopblockedBean.IpBean> ip;
            MemberBlockedData.TopblockedBean.IpBean ipBean;
            if (memberBlockedData != null && (topblocked = memberBlockedData.getTopblocked()) != null
                    && (ip = topblocked.getIp()) != null && (ipBean = ip.get(i)) != null) {
                count = ipBean.getCount();
            }
        }
        // Runs for both branches: count is followed directly by the _hits string resource, so a
        // count of 12 becomes 12 immediately followed by that resource's text.
        tvCount.setText(sb.append(count).append(this.context.getString(R.string._hits)).toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // lets the layout's own parameters apply. The view type i is ignored, so every row uses
        // this one layout.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_member_hits_detail, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …ts_detail, parent, false)");
        return new ItemViewHolder(inflate);
    }

    /**
     * Row holder whose three TextView fields are filled by
     * MemberHitsDetailAdapter$ItemViewHolder_ViewBinding when ButterKnife.bind runs; Butter Knife
     * finds that class from the holder's class name, and the returned Unbinder is dropped.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_count)
        public TextView tvCount;
        @BindView(R.id.tv_des)
        public TextView tvDes;
        @BindView(R.id.tv_target)
        public TextView tvTarget;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNull(view);
            ButterKnife.bind((Object) this, view);
        }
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
