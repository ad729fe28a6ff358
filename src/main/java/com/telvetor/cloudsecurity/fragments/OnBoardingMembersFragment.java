/*
 * Runs a two-page onboarding tutorial: a ViewPager of images with titles and details, two dot
 * indicators, and a button that reads Next on the first page and Close after it. onCreateView
 * inflates the member layout, binds the views, hides the host's title and bottom bars, and calls
 * setupViewPager. setupViewPager builds the adapter, starts a five-second auto-advance timer and
 * sets the first button state. onPageScrolled stores the page index that updateDots and
 * updateNextButton read to redraw the indicators and rebind the button. Close reports the
 * dashboard screen through the base fragment's result callbacks, and onDestroy stops the timer and
 * leaves the Otto bus.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.OnBoardingAdapter;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.BaseFragment;

public final class OnBoardingMembersFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final String TAG = OnBoardingMembersFragment.class
            .getSimpleName();

    @BindView(R.id.view_pager_tutorial)
    public ViewPager viewPagerTutorial;

    @BindView(R.id.dot1)
    public ImageView dot1;

    @BindView(R.id.dot3)
    public ImageView dot3;

    @BindView(R.id.pager_dots)
    public LinearLayout pagerDots;


    @BindView(R.id.tv_next)
    public TextView tvNext;


    /**
     * Indicator views in page order: slot 0 holds dot1 and slot 1 holds dot3.
     */
    public ImageView[] dots;

    /**
     * Page count from the adapter; it bounds the loop in updateDots.
     */
    public int dotCount;


    /**
     * Index of the page last reported by onPageScrolled; it stays 0 until the first scroll
     * callback.
     */
    public int currentPage;

    public OnBoardingAdapter adapter;

    /**
     * Daemon timer that runs AutoScrollTask and is cancelled in onDestroy.
     */
    public final Timer timer = new Timer(true);

    public OnBoardingMembersFragment() {
        // Required empty public constructor
    }


    /**
     * Static bridges that the inner AutoScrollTask calls to reach this fragment.
     */
    public static final void refreshButton(OnBoardingMembersFragment fragment) {
        fragment.updateNextButton();
    }

    public static final Activity activityOf(OnBoardingMembersFragment fragment) {
        return fragment.getHostActivity();
    }


    private void onNextClick(View view) {
        // Advances and wraps after the second page: from 0 it goes to 1, but from 1 the next index
        // 2 fails the test, so it returns to 0.
        if ((viewPagerTutorial.getCurrentItem() + 1) < 2) {
            viewPagerTutorial.setCurrentItem(viewPagerTutorial.getCurrentItem() + 1);
        } else {
            viewPagerTutorial.setCurrentItem(0);
        }
    }

    private void onCloseClick(View view) {
        // Detaches the listener before reporting, so further taps on the button do nothing.
        tvNext.setOnClickListener(null);
        getResultCallbacks().onResultError(Destination.ScreenName.DASHBOARDFRAGMENT);
    }

    public final void updateNextButton() {
        // Only page 0 shows Next and every other index shows Close; the listener is replaced on
        // each call.
        if (currentPage == 0) {
            tvNext.setText(getString(R.string.btn_next));
            tvNext.setOnClickListener((itemView) -> onNextClick(itemView));
        } else {
            tvNext.setText(getString(R.string.btn_close));
            tvNext.setOnClickListener((itemView) -> onCloseClick(itemView));
        }
    }


    public final void hideNavigation() {
        // Throws NullPointerException if the base fragment has no title bar or bottom tab layout.
        Objects.requireNonNull(getTitleBarLayout()).setVisibility(View.GONE);
        Objects.requireNonNull(getBottomTabLayout()).setVisibility(View.GONE);
    }


    public final void setupViewPager() {
        // Parallel arrays, so page i shows image i, title i and detail i across the two pages.
        adapter = new OnBoardingAdapter(
                Objects.requireNonNull(getHostActivity()),
                new int[]{R.drawable.onboarding_member_1, R.drawable.onboarding_member_2},
                new String[]{getString(R.string.onboarding_title_2), getString(R.string.onboarding_title_3)},
                new String[]{getString(R.string.onboarding_detail_2), getString(R.string.onboarding_detail_3)});
        viewPagerTutorial.setAdapter(adapter);
        viewPagerTutorial.addOnPageChangeListener(this);

        // The two writes below need dotCount of at least two, and any slot below dotCount left
        // empty makes updateDots throw.
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];

        dots[0] = dot1;
        // The second page's indicator is the dot3 view, since this fragment binds no dot2.
        dots[1] = dot3;
        // First advance after five seconds, then every five seconds, on the timer's thread; the
        // button starts as Next because currentPage is 0.
        timer.schedule(new AutoScrollTask(), 5000, 5000);
        updateNextButton();
    }

    public final void updateDots() {
        for (int i = 0; i < dotCount; i++) {
            if (i == currentPage) {
                Objects.requireNonNull(dots[i]).setImageDrawable(getResources().getDrawable(R.drawable.tutorial_select_dot));
            } else {
                Objects.requireNonNull(dots[i]).setImageDrawable(getResources().getDrawable(R.drawable.tutorial_unselect_dot));
            }
        }
        updateNextButton();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // The position argument is the leftmost visible page, so while dragging from page 0 toward
        // 1 the button stays Next until page 1 settles.
        currentPage = i;
        updateDots();
    }

    @Override
    public void onPageSelected(int i) {
        // Ignore usage in this class
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Ignore usage in this class
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Lets onCreateOptionsMenu add the menu_transparent items.
        setHasOptionsMenu(true);

        // Registered here and unregistered in onDestroy; both steps are skipped when the provider
        // has no bus.
        Bus eventBus = EventBusProvider.SharedInstanceHolder.getInstance().getEventBus();
        if (eventBus != null) {
            eventBus.register(this);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_transparent, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setRootView(inflater.inflate(R.layout.fragment_onboarding_member, container, false));
        // Binding has to come before setupViewPager, which reads the pager, dot and button fields.
        ButterKnife.bind(this, Objects.requireNonNull(getRootView()));
        hideNavigation();
        setupViewPager();
        return getRootView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further auto-advance runs for this fragment.
        timer.cancel();
        Bus eventBus = EventBusProvider.SharedInstanceHolder.getInstance().getEventBus();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Advances the pager using the same two-page wrap rule as onNextClick, then refreshes the
     * button.
     */
    public final class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // run executes on the timer's background thread, so the pager change is posted to the
            // host activity's UI thread.
            Objects.requireNonNull(activityOf(OnBoardingMembersFragment.this)).runOnUiThread(() -> {
                if ((viewPagerTutorial.getCurrentItem() + 1) < 2) {
                    viewPagerTutorial.setCurrentItem(viewPagerTutorial.getCurrentItem() + 1);
                } else {
                    viewPagerTutorial.setCurrentItem(0);
                }
                refreshButton(OnBoardingMembersFragment.this);
            });
        }
    }
}
