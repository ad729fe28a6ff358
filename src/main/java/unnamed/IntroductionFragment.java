/*
 * onCreateView inflates the layout and stores it with setContentView before ButterKnife binds to
 * it. It then logs the screen view and hides the shared bars. The click handler reads the stored
 * sign-in flag and hands the next screen's name to the host's ResultCallbacks through
 * onResultError.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;

/**
 * Introduction screen: MainActivity opens it (INTRDUCTIONFRAGMENT) after the consent requests
 * that are not the VPN's and after the device is signed out. Toolbar and bottom bar are hidden;
 * its one button goes on to the tutorial when the device is signed in, else to the login screen.
 */
public final class IntroductionFragment extends BaseFragment {
    public static final String TAG = IntroductionFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater.inflate(R.layout.fragment_introduction, container, false));
        ButterKnife.bind(this, getContentView());
        AppHelper.INSTANCE.logScreenView(getAttachedActivity(), TAG);
        // Either bar getter may return null; a missing bar is simply left alone.
        if (getTitleBarLayout() != null) {
            getTitleBarLayout().setVisibility(View.GONE);
        }
        if (getBottomTabLayout() != null) {
            getBottomTabLayout().setVisibility(View.GONE);
        }
        return getContentView();
    }

    @OnClick(R.id.btn_start)
    public final void onViewClicked(View view) {
        ResultCallbacks callbacks = getResultCallbacks();
        // With no callbacks attached there is no receiver for the next screen's name, so the tap
        // does nothing.
        if (callbacks == null) {
            return;
        }
        // LOGIN_STATUS is set by the account manager on sign-in and cleared on sign-out.
        if (AppPrefs.INSTANCE.getPrefBoolean(getAttachedActivity(), "LOGIN_STATUS")) {
            callbacks.onResultError(Destination.ScreenName.TUTORIALFRAGMENT);
        } else {
            callbacks.onResultError(Destination.ScreenName.LOGINFRAGMENT);
        }
    }
}
