/*
 * Bottom sheet that shows one member's name and two lists built from the same MemberBlockedData:
 * one adapter receives the flag true and the other false, and each fills its own RecyclerView.
 * Tapping either header switches which list is visible and recolors both headers and underlines so
 * the chosen one uses the theme base color. The constructor must set the content view before
 * calling ButterKnife.bind, and must bind before touching any annotated field, since those fields
 * are null until then.
 */
package com.telvetor.cloudsecurity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.MemberHitsDetailAdapter;
import com.telvetor.cloudsecurity.model.MISOverview;
import com.telvetor.cloudsecurity.model.MemberBlockedData;

public final class MemberHitDialog extends BottomSheetDialog {

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_blocked_website_title)
    public TextView tvBlockedWebsiteTitle;
    @BindView(R.id.v_blocked_website_line)
    public View vBlockedWebsiteLine;
    @BindView(R.id.ll_blocked_website)
    public LinearLayout llBlockedWebsite;
    @BindView(R.id.rv_blocked_website)
    public RecyclerView rvBlockedWebsite;
    @BindView(R.id.tv_blocked_ip_title)
    public TextView tvBlockedIpTitle;
    @BindView(R.id.v_blocked_ip_line)
    public View vBlockedIpLine;
    @BindView(R.id.ll_blocked_ip)
    public LinearLayout llBlockedIp;
    @BindView(R.id.rv_blocked_ip)
    public RecyclerView rvBlockedIp;

    /**
     * Both adapters are assigned once in the constructor; they receive the same MemberBlockedData
     * and differ only in the flag passed to setData.
     */
    public final MemberHitsDetailAdapter blockedWebsiteAdapter;
    public final MemberHitsDetailAdapter blockedIpAdapter;

    public MemberHitDialog(Context context, MISOverview.UserthreatBean userthreatBean, MemberBlockedData memberBlockedData) {
        super(context);

        // The layout must be in place first, because ButterKnife.bind looks up the annotated views
        // inside it.
        setContentView(R.layout.dialog_member_hit);
        ButterKnife.bind(this);

        // userthreatBean supplies only the displayed name; both lists come from memberBlockedData.
        tvName.setText(userthreatBean.getUsername());

        rvBlockedWebsite.setLayoutManager(new LinearLayoutManager(context));
        blockedWebsiteAdapter = new MemberHitsDetailAdapter(context);
        blockedWebsiteAdapter.setData(memberBlockedData, true);
        rvBlockedWebsite.setAdapter(blockedWebsiteAdapter);

        rvBlockedIp.setLayoutManager(new LinearLayoutManager(context));
        blockedIpAdapter = new MemberHitsDetailAdapter(context);
        blockedIpAdapter.setData(memberBlockedData, false);
        rvBlockedIp.setAdapter(blockedIpAdapter);
    }

    /**
     * Works as a two-tab switch. The tapped header's title and underline take the theme color and
     * its list becomes VISIBLE, while the other header returns to underline_color and the divider
     * color and its list becomes GONE. Views with any other id fall through the switch with no
     * change.
     */
    @OnClick({R.id.ll_blocked_website, R.id.ll_blocked_ip})
    public final void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_blocked_website:
                tvBlockedIpTitle.setTextColor(getContext().getColor(R.color.underline_color));
                vBlockedIpLine.setBackgroundColor(getContext().getColor(R.color.send_feedback_bg_divider));
                tvBlockedWebsiteTitle.setTextColor(getContext().getColor(R.color.default_theme_base_color));
                vBlockedWebsiteLine.setBackgroundColor(getContext().getColor(R.color.default_theme_base_color));
                rvBlockedWebsite.setVisibility(View.VISIBLE);
                rvBlockedIp.setVisibility(View.GONE);
                break;
            case R.id.ll_blocked_ip:
                tvBlockedWebsiteTitle.setTextColor(getContext().getColor(R.color.underline_color));
                vBlockedWebsiteLine.setBackgroundColor(getContext().getColor(R.color.send_feedback_bg_divider));
                tvBlockedIpTitle.setTextColor(getContext().getColor(R.color.default_theme_base_color));
                vBlockedIpLine.setBackgroundColor(getContext().getColor(R.color.default_theme_base_color));
                rvBlockedIp.setVisibility(View.VISIBLE);
                rvBlockedWebsite.setVisibility(View.GONE);
                break;
        }
    }
}
