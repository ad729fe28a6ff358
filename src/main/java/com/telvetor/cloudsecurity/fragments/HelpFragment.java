/*
 * Shows a help screen with a list of six collapsible questions and rows for the forum, feedback
 * and troubleshooting, and asks the host to navigate by passing a destination screen name to
 * onResultError. onCreateView inflates the layout and lets ButterKnife fill the @BindView fields,
 * then builds the list and the toolbar, so both setup methods rely on that binding having happened
 * first. The adapter and the row click listener share the questionItems list: a click flips one
 * item's expanded flag and asks the adapter to redraw. The fragment registers itself on the Otto
 * bus in onCreate and unregisters in onDestroy.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.QuestionAdapter;
import com.telvetor.cloudsecurity.model.AdapterDataInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.Destination;
import unnamed.AppHelper;
import unnamed.EventBusProvider;
import unnamed.Logger;
import unnamed.BaseFragment;
import unnamed.ResultCallbacks;
import com.squareup.otto.Bus;

/**
 * Extends BaseFragment, which supplies the toolbar getters, the current activity, the root view
 * and the result callbacks used throughout this class.
 */
public final class HelpFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and null before that, so setupList must not run
     * any earlier.
     */
    @BindView(R.id.question_recycleview)
    public RecyclerView mQuestionListView;
    /**
     * These three rows are bound mainly for their clicks: the view binding attaches a listener to
     * each that forwards to onViewClicked.
     */
    @BindView(R.id.form_layout)
    public LinearLayout mForumLayout;
    @BindView(R.id.sendfeedback_layout)
    public LinearLayout mSendFeedbackLayout;
    @BindView(R.id.troubleshooting_layout)
    public LinearLayout mTroubleShootingLayout;
    /**
     * Created anew on each setupList call and handed to the RecyclerView.
     */
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Serves both as the screen name logged in setupList and as the log tag in the click listener.
     */
    public static final String TAG = HelpFragment.class.getSimpleName();
    /**
     * Backing data shared by the adapter and the click listener, which indexes it by row position,
     * so the adapter's rows must follow this list's order.
     */
    public final ArrayList<AdapterDataInfo> questionItems = new ArrayList<>();
    /**
     * Rebuilt on every setupList call; the click listener reaches it through getQuestionAdapter to
     * refresh the rows.
     */
    public QuestionAdapter questionAdapter;

    //companion object
    public static final HelpFragment.HelpFragmentCompanion companion = new HelpFragment.HelpFragmentCompanion(null);

    /**
     * Back sends the host to the dashboard by passing DASHBOARDFRAGMENT to onResultError; a null
     * host fails the check and throws rather than skipping the navigation.
     */
    @Override
    public void navigateBack() {
        super.navigateBack();
        ResultCallbacks host = this.getResultCallbacks();
        Intrinsics.checkNotNull(host);
        Destination.ScreenName screen = Destination.ScreenName.DASHBOARDFRAGMENT;
        host.onResultError(screen);
    }

    /**
     * Shows the menu-style navigation icon and the title Help, and sets the right-hand menu icon
     * INVISIBLE, so it keeps its space in the layout but cannot be seen. Each getter is checked
     * non-null, so a toolbar lacking one of these views throws here.
     */
    public final void setupToolbar() {
        ImageView icon = this.getToolbarNavIcon();
        Intrinsics.checkNotNull(icon);
        icon.setImageResource(R.drawable.nav_icon_menu);
        icon = this.getToolbarNavIcon();
        Intrinsics.checkNotNull(icon);
        icon.setVisibility(View.VISIBLE);
        TextView title = this.getToolbarTitle();
        Intrinsics.checkNotNull(title);
        title.setText("Help");
        icon = this.getToolbarMenuIcon();
        Intrinsics.checkNotNull(icon);
        icon.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run after the views are bound, because it dereferences mQuestionListView. It logs the
     * screen view, attaches a vertical LinearLayoutManager and a new QuestionAdapter, fills the
     * six questions and installs the toggle listener.
     */
    public final void setupList() {
        AppHelper.instance.logScreenView(this.getCurrentActivity(), TAG);
        RecyclerView listView = this.mQuestionListView;
        Intrinsics.checkNotNull(listView);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it need not re-measure itself on every update.
        listView.setHasFixedSize(true);
        Activity activity = this.getCurrentActivity();
        this.layoutManager = new LinearLayoutManager(activity);
        listView = this.mQuestionListView;
        Intrinsics.checkNotNull(listView);
        listView.setLayoutManager(this.layoutManager);
        Object companion = QuestionAdapter.Companion;
        Context context = this.getCurrentActivity();
        Intrinsics.checkNotNull(context);
        // The adapter is given the application context taken from the current activity, so the
        // activity must not be null at this point.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "mActivity!!.applicationContext");
        this.questionAdapter = new QuestionAdapter(applicationContext);
        // The questions are appended to a final list that is cleared first, so running this again
        // on the same instance, for example when the view is recreated, adds no second set of six.
        this.questionItems.clear();
        // Each question is a new AdapterDataInfo added with expended set to false, so the list
        // opens with no row expanded.
        AdapterDataInfo item = new AdapterDataInfo();
        item.setTitle("Q1. xxxxxxxxxx");
        item.setExpended(false);
        this.questionItems.add(item);
        item = new AdapterDataInfo();
        item.setTitle("Q2. xxxxxxxxxx");
        item.setExpended(false);
        this.questionItems.add(item);
        item = new AdapterDataInfo();
        item.setTitle("Q3. xxxxxxxxxx");
        item.setExpended(false);
        this.questionItems.add(item);
        item = new AdapterDataInfo();
        item.setTitle("Q4. xxxxxxxxxx");
        item.setExpended(false);
        this.questionItems.add(item);
        item = new AdapterDataInfo();
        item.setTitle("Q5. xxxxxxxxxx");
        item.setExpended(false);
        this.questionItems.add(item);
        item = new AdapterDataInfo();
        item.setTitle("Q6. xxxxxxxxxx");
        item.setExpended(false);
        this.questionItems.add(item);
        QuestionAdapter adapter = this.questionAdapter;
        Intrinsics.checkNotNull(adapter);
        // The adapter is handed the same list instance that the click listener later indexes into.
        adapter.setAdapterDataInfoList(this.questionItems);
        listView = this.mQuestionListView;
        Intrinsics.checkNotNull(listView);
        listView.setAdapter(this.questionAdapter);
        adapter = this.questionAdapter;
        Intrinsics.checkNotNull(adapter);
        // Runs on each row click and receives the clicked row's position.
        adapter.setOnItemClickListener(new QuestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tag is fetched through the static accessor because the listener is an
                // anonymous class.
                String tag = HelpFragment.getLogTag();
                Intrinsics.checkNotNullExpressionValue(tag, "TAG");
                Logger.INSTANCE.log(tag, "question item click on = " + position);
                // toggle the expanded state of the clicked question
                if (((AdapterDataInfo) HelpFragment.getQuestionItems(HelpFragment.this).get(position)).isExpended()) {
                    ((AdapterDataInfo) HelpFragment.getQuestionItems(HelpFragment.this).get(position)).setExpended(false);
                } else {
                    ((AdapterDataInfo) HelpFragment.getQuestionItems(HelpFragment.this).get(position)).setExpended(true);
                }

                // notifyDataSetChanged rebinds every row. For example, clicking row 2 while it is
                // collapsed sets item 2 to expanded, and the full refresh redraws it open; a
                // second click flips it back.
                RecyclerView.Adapter listAdapter = HelpFragment.getQuestionAdapter(HelpFragment.this);
                Intrinsics.checkNotNull(listAdapter);
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu below. The registration
     * here is undone in onDestroy, and both methods skip the bus call when the bus is null, so
     * they stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        EventBusProvider holder = EventBusProvider.getInstance();
        Intrinsics.checkNotNull(holder);
        Bus eventBus = holder.getEventBus();
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // Adds menu_transparent to the options menu after the superclass has added its own items.
        inflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The inflated view is stored as the root view before binding, and that same view is
        // returned to the framework.
        this.setRootView(inflater.inflate(R.layout.fragment_help, container, false));
        View rootView = this.getRootView();
        Intrinsics.checkNotNull(rootView);
        // Binding has to come before setupList and setupToolbar; without it mQuestionListView is
        // null and setupList throws.
        ButterKnife.bind(this, rootView);
        this.setupList();
        this.setupToolbar();
        return this.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider holder = EventBusProvider.getInstance();
        Intrinsics.checkNotNull(holder);
        Bus eventBus = holder.getEventBus();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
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
     * Reached through the listeners that the view binding puts on the three rows. The forum row
     * maps to FORUMFRAGMENT and the send-feedback row to CHOOSEFEEDBACKFRAGMENT. Any other id,
     * troubleshooting_layout included, hits default and returns before host is used.
     */
    @OnClick({R.id.form_layout, R.id.troubleshooting_layout, R.id.sendfeedback_layout})

    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        ResultCallbacks host = null;
        Destination.ScreenName page = null;

        switch (view.getId()) {
            case R.id.form_layout:
                host = this.getResultCallbacks();
                Intrinsics.checkNotNull(host);
                page = Destination.ScreenName.FORUMFRAGMENT;
                break;
            case R.id.sendfeedback_layout:
                host = this.getResultCallbacks();
                Intrinsics.checkNotNull(host);
                // SendFeedback needs the topic its chooser passes, so the chooser comes first.
                page = Destination.ScreenName.CHOOSEFEEDBACKFRAGMENT;
                break;
            default:
                return;
        }
        // Only the two cases that set both host and page reach this call, so host is non-null
        // here.
        host.onResultError(page);
    }

    /**
     * Holds no state and no methods; the marker constructor only delegates to the no-argument one.
     */
    public static final class HelpFragmentCompanion {
        public HelpFragmentCompanion() {
        }

        public HelpFragmentCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }

    // static accessors used by the item click listener
    public static final ArrayList getQuestionItems(HelpFragment fragment) {
        return fragment.questionItems;
    }

    public static final QuestionAdapter getQuestionAdapter(HelpFragment fragment) {
        return fragment.questionAdapter;
    }

    /**
     * Returns TAG for the click listener's log call.
     */
    public static final String getLogTag() {
        return TAG;
    }
}
