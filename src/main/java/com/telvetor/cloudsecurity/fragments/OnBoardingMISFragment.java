/*
 * Runs a three-page onboarding tutorial: a ViewPager of images with titles and details, three dot
 * indicators, and a button that reads Next until the last page and Close on it. onCreateView
 * inflates the layout, binds the views through ButterKnife, hides the host's title and bottom
 * bars, and then calls setupViewPager. setupViewPager builds the adapter, starts a five-second
 * auto-advance timer and sets the first button state. Page scrolls update currentPage, which
 * updateDots and updateNextButton read to redraw the indicators and rebind the button. Close
 * reports the dashboard screen through the base fragment's result callbacks, and onDestroy stops
 * the timer and leaves the Otto bus.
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

public final class OnBoardingMISFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final String TAG = OnBoardingMISFragment.class
            .getSimpleName();

    @BindView(R.id.view_pager_tutorial)
    public ViewPager viewPagerTutorial;

    @BindView(R.id.dot1)
    public ImageView dot1;

    @BindView(R.id.dot2)
    public ImageView dot2;

    @BindView(R.id.dot3)
    public ImageView dot3;

    @BindView(R.id.pager_dots)
    public LinearLayout pagerDots;


    @BindView(R.id.tv_next)
    public TextView tvNext;


    /**
     * Indicator views in page order, filled by setupViewPager and indexed by page number in
     * updateDots.
     */
    public ImageView[] dots;


    /**
     * Page count taken from the adapter; it bounds the loop in updateDots.
     */
    public int dotCount;


    /**
     * Index of the page last reported by onPageScrolled; it stays 0 until the first scroll
     * callback.
     */
    public int currentPage;

    public OnBoardingAdapter adapter;

    /**
     * Daemon timer, so its thread does not keep the process alive; it runs AutoScrollTask and is
     * cancelled in onDestroy.
     */
    public final Timer timer = new Timer(true);

    public OnBoardingMISFragment() {
        // Required empty public constructor
    }


    /**
     * Static bridges that the inner AutoScrollTask calls to reach this fragment.
     */
    public static final void refreshButton(OnBoardingMISFragment fragment) {
        fragment.updateNextButton();
    }

    public static final Activity activityOf(OnBoardingMISFragment fragment) {
        return fragment.getHostActivity();
    }


    private void onNextClick(View view) {
        // Advances one page and wraps after the third: from page 1 it goes to 2, but from page 2
        // the next index 3 fails the test, so it returns to 0.
        if ((viewPagerTutorial.getCurrentItem() + 1) < 3) {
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
        // Pages 0 and 1 show Next and page 2 shows Close; a new listener replaces the old one on
        // every call, and this runs on each scroll callback.
        if (currentPage < 2) {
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
        // The three arrays are parallel, so page i shows image i, title i and detail i; the titles
        // and details here therefore appear in the order 2, 3, 1.
        adapter = new OnBoardingAdapter(
                Objects.requireNonNull(getHostActivity()),
                new int[]{R.drawable.onboarding_mis_1, R.drawable.onboarding_mis_2, R.drawable.onboarding_mis_3},
                new String[]{getString(R.string.onboarding_title_2), getString(R.string.onboarding_title_3), getString(R.string.onboarding_title_1)},
                new String[]{getString(R.string.onboarding_detail_2), getString(R.string.onboarding_detail_3), getString(R.string.onboarding_detail_1)});

        viewPagerTutorial.setAdapter(adapter);
        // Makes onPageScrolled drive the dots and the button.
        viewPagerTutorial.addOnPageChangeListener(this);

        // The three writes below need dotCount of at least three, and updateDots requires every
        // slot below dotCount to be filled.
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];

        dots[0] = dot1;
        dots[1] = dot2;
        dots[2] = dot3;
        // First advance after five seconds, then every five seconds, on the timer's thread.
        timer.schedule(new AutoScrollTask(), 5000, 5000);
        // currentPage is still 0 here, so the button starts as Next.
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
        // The position argument is the index of the leftmost visible page, so while dragging from
        // page 1 toward 2 it stays 1 until page 2 settles.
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
        setRootView(inflater.inflate(R.layout.fragment_onboarding_mis, container, false));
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
        // Drops the lambda, which holds a reference to this fragment.
        tvNext.setOnClickListener(null);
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
     * Advances the pager using the same wrap rule as onNextClick, then refreshes the button.
     */
    public final class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // run executes on the timer's background thread, so the pager change is posted to the
            // host activity's UI thread; a null host activity throws on the timer thread.
            Objects.requireNonNull(activityOf(OnBoardingMISFragment.this)).runOnUiThread(() -> {
                if ((viewPagerTutorial.getCurrentItem() + 1) < 3) {
                    viewPagerTutorial.setCurrentItem(viewPagerTutorial.getCurrentItem() + 1);
                } else {
                    viewPagerTutorial.setCurrentItem(0);
                }
                // Rebinds the button for the newly selected page without waiting for a scroll
                // callback.
                refreshButton(OnBoardingMISFragment.this);
            });
        }
    }

}
