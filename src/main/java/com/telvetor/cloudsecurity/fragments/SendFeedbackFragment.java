/*
 * Collects a feedback message, picks a support region, and sends a support email with the app's
 * logs attached as an encrypted zip. The layout is inflated and bound in onCreateView, which also
 * registers with the event bus and calls setupInput then setupViews. That order matters because
 * setupInput stores feedbackTitle from the arguments and the text watchers compare against it. Two
 * watchers keep the toolbar "Next" text enabled only while the inputs are long enough. A click
 * with id toolbar_text_right writes the logs to a file, zips it, and hands the zip's Uri to
 * AppHelper.sendSupportEmail. The recipient comes from the region list at selectedPosition.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.adapter.ChooseRegionAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppLogInfoManager;
import unnamed.AppHelper;
import unnamed.BaseFragment;
import kotlin.text.Charsets;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.ResultCallbacks;
import com.squareup.otto.Subscribe;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

/**
 * Navigation out of this screen goes through ResultCallbacks.onResultError with a target
 * ScreenName: back goes to the choose-feedback screen, and a "Send Mail" bus message goes to the
 * others screen.
 */
public final class SendFeedbackFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);

    public static final String TAG = SendFeedbackFragment.class.getSimpleName();

    @BindView(R.id.edit_send_feeback)
    public EditText editSendFeeback;

    @BindView(R.id.edit_send_feeback_bypass)
    public EditText editSendFeebackBypass;

    @BindView(R.id.choose_region_recycle)
    public RecyclerView chooseRegionRecycle;

    /**
     * Created in setupViews. Its click listener writes the tapped row back into selectedPosition.
     */
    public ChooseRegionAdapter regionAdapter;

    /**
     * Index into regionMailList of the chosen region. It starts at 0, the same row the adapter is
     * told to highlight at the end of setupViews.
     */
    public int selectedPosition;

    /**
     * Recipient addresses in the same order as the region names shown in the adapter, so the same
     * index picks the name and its address.
     */
    public ArrayList<String> regionMailList;

    /**
     * Topic string from the "sendFeedBackTitle" argument. It is used as the email subject and to
     * decide whether the second input field is required.
     */
    public String feedbackTitle;




    @Override
    public void navigateBack() {
        super.navigateBack();
        AppHelper.INSTANCE.hideKeyboard(getMActivity());
        ResultCallbacks callbacks = this.getResultCallbacks();
        if (callbacks != null) {
            callbacks.onResultError(Destination.ScreenName.CHOOSEFEEDBACKFRAGMENT);
        }
    }

    /**
     * Sets up the toolbar for this screen, then wires the two input watchers and the region list.
     * The "Next" text starts grey and disabled. Only the watchers turn it back on.
     */
    public final void setupViews() {
        TextView toolbar_title = this.getToolbarTitle();
        if (toolbar_title != null) {
            toolbar_title.setText(getString(R.string.toolbar_title_send_feedback));
        }
        ImageView back = this.getToolbarBackIcon();
        if (back != null) {
            back.setImageResource(R.drawable.back_icon);
        }
        ImageView setting_iv = this.getToolbarSetting();
        if (setting_iv != null) {
            setting_iv.setVisibility(View.GONE);
        }
        View rightLayout = this.getTitleBarLayout();
        if (rightLayout != null) {
            rightLayout.setVisibility(View.VISIBLE);
        }

        ImageView info_iv = this.getToolbarMenu();
        if (info_iv != null) {
            info_iv.setVisibility(View.GONE);
        }
        View rv1 = this.getToolbarRightText();
        if (rv1 != null) {
            rv1.setVisibility(View.VISIBLE);
        }
        TextView rtv = this.getToolbarRightText();
        if (rtv != null) rtv.setText(R.string.btn_next);

        // The settings and menu icons are hidden above and also disabled here, so a hidden icon
        // cannot take clicks.
        View rbv1 = this.getToolbarSetting();
        if (rbv1 != null) rbv1.setEnabled(false);

        View rbv2 = this.getToolbarMenu();
        if (rbv2 != null) rbv2.setEnabled(false);
        TextView rtv2 = this.getToolbarRightText();
        if (rtv2 != null) rtv2.setTextColor(getMActivity().getColor(R.color.button_invalid_color));
        TextView rtv3 =  this.getToolbarRightText();
        if (rtv3 != null)  rtv3.setEnabled(false);
        EditText bypass_et = editSendFeebackBypass;
        // Rechecks the enable rule whenever the second field changes. The second field is only
        // made visible for topic 8 in setupInput.
        if (bypass_et != null) bypass_et.addTextChangedListener(new TextWatcher() {
            @Override
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    String str = s.toString();

                    // Both inputs must pass: more than 48 characters here and more than 1 in the
                    // main field. For example, 49 characters here with "ok" in the main field
                    // enables Next. With 48 characters it stays disabled, whatever the main field
                    // holds.
                    if (str.length() > 48) {
                        EditText et = editSendFeeback;
                        if (String.valueOf(et != null ? et.getText() : null).length() > 1) {
                            TextView rightText = getToolbarRightText();
                            if (rightText != null)
                            rightText.setTextColor(getMActivity().getColor(R.color.default_theme_base_color));
                            TextView rightText1 = getToolbarRightText();
                            if (rightText1 != null)
                            rightText1.setEnabled(true);
                            return;
                        }
                    }
                    TextView rightText = getToolbarRightText();
                    if (rightText != null)
                    rightText.setTextColor(getMActivity().getColor(R.color.button_invalid_color));
                    TextView rightText1 = getToolbarRightText();
                    if (rightText1 != null)
                    rightText1.setEnabled(false);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        EditText editSendFeeback_et = this.editSendFeeback;
        if (editSendFeeback_et != null) {
            // Rechecks the enable rule whenever the main field changes. The rule depends on
            // feedbackTitle, so this watcher reads the title on each change.
            editSendFeeback_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");

                    // For topic 8, the main field needs more than 1 character and the second field
                    // needs more than 48. This is the same rule the other watcher applies, so
                    // editing either field gives the same result.
                    if (Intrinsics.areEqual(feedbackTitle, SendFeedbackFragment.this.getString(R.string.send_feed_back_topic_8))) {
                        if (s.toString().length() > 1) {
                            EditText et = editSendFeebackBypass;
                            if (String.valueOf(et != null ? et.getText() : null).length() > 48) {
                                TextView rightText = getToolbarRightText();
                                if (rightText != null)
                                rightText.setTextColor(getMActivity().getColor(R.color.default_theme_base_color));
                                TextView rightText1 = getToolbarRightText();
                                if (rightText1 != null)
                                rightText1.setEnabled(true);
                                return;
                            }
                        }
                        TextView rightText = getToolbarRightText();
                        if (rightText != null)
                        rightText.setTextColor(getMActivity().getColor(R.color.button_invalid_color));
                        TextView rightText1 = getToolbarRightText();
                        if (rightText1 != null)
                        rightText1.setEnabled(false);
                    } else {
                        // For any other topic only the main field counts. One character keeps Next
                        // disabled, and two or more enable it.
                        if (s.toString().length() > 1) {
                            TextView rightText = getToolbarRightText();
                            if (rightText != null)
                            rightText.setTextColor(getMActivity().getColor(R.color.default_theme_base_color));
                            TextView rightText1 = getToolbarRightText();
                            if (rightText1 != null)
                            rightText1.setEnabled(true);
                        } else {
                            TextView rightText = getToolbarRightText();
                            if (rightText != null)
                            rightText.setTextColor(getMActivity().getColor(R.color.button_invalid_color));
                            TextView rightText1 = getToolbarRightText();
                            if (rightText1 != null)
                            rightText1.setEnabled(false);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int  count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // The region names and the addresses below are two parallel lists. Each has seven entries,
        // and both must keep the same order and length, or selectedPosition would pick the wrong
        // address or go out of range.
        List<String> arrayList = Arrays.asList("EU", "USA", "Thailand", "Taiwan", "India", "Russia", "Others");
        final ArrayList<String> regionList = new ArrayList(arrayList);
        List<String> arrayList1 = Arrays.asList(
                "emea.support@vendor-eu.example",
                "support@vendor.example",
                "support@vendor-th.example",
                "retail@vendor-tw.example",
                "sales@vendor-in.example",
                "support@vendor-ru.example",
                "glosupport@vendor-tw.example");
        regionMailList = new ArrayList(arrayList1);
        RecyclerView recyclerView = chooseRegionRecycle;
        if (recyclerView != null) {
            // The list's size does not change after this, so fixed size lets RecyclerView skip
            // re-measuring itself on item changes.
            recyclerView.setHasFixedSize(true);
        }
        Activity activity = getMActivity();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        RecyclerView recyclerView1 = chooseRegionRecycle;
        if (recyclerView1 != null) recyclerView1.setLayoutManager(layoutManager);

        Object companion = ChooseRegionAdapter.Companion;
        regionAdapter = new ChooseRegionAdapter(getMActivity(), regionList);
        ChooseRegionAdapter chooseRegionAdapter = regionAdapter;
        Intrinsics.checkNotNull(chooseRegionAdapter);
        chooseRegionAdapter.setOnItemClickListener(new ChooseRegionAdapter.OnRegionClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Keeps the fragment's index and the adapter's highlight in step, so the email
                // goes to the row the user sees as selected.
                selectedPosition = position;
                ChooseRegionAdapter chooseRegionAdapter1 = regionAdapter;
                Intrinsics.checkNotNull(chooseRegionAdapter1);
                chooseRegionAdapter1.setSelectedPosition(position);

            }
        });
        RecyclerView recyclerView2 = chooseRegionRecycle;
        if (recyclerView2 != null) recyclerView2.setAdapter(regionAdapter);

        // Highlights the first region so the display matches selectedPosition's starting value of
        // 0.
        ChooseRegionAdapter chooseRegionAdapter2 = regionAdapter;
        if (chooseRegionAdapter2 != null)
        chooseRegionAdapter2.setSelectedPosition(0);
    }

    /**
     * Must run before setupViews (see onCreateView) so that feedbackTitle is set and the second
     * field's visibility is decided first.
     */
    public final void setupInput() {
        EditText editText = this.editSendFeeback;
        if (editText != null) {
            editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                // 6 is EditorInfo.IME_ACTION_DONE. Pressing Done on the keyboard closes it.
                if (actionId == 6) {
                    AppHelper.INSTANCE.hideKeyboard(getMActivity());
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false;
            });
        }
        Bundle bundle  = getArguments();
        // Throws if the fragment was created without arguments. Callers must always pass a Bundle.
        Intrinsics.checkNotNullExpressionValue(bundle, "getArguments()");
        String string = bundle.getString("sendFeedBackTitle");
        feedbackTitle = string;
        // Only topic 8 shows the extra field. Its text is placed before the main message in the
        // email body.
        if (Intrinsics.areEqual(string, getString(R.string.send_feed_back_topic_8))) {
            View bypass_et = editSendFeebackBypass;;
            if (bypass_et != null) {
                bypass_et.setVisibility(View.VISIBLE);
            }
        }
    }

    // Packs the log file into a password-protected zip archive.
    public final File comprtssLogFile(File appLogFile) {
        // Writes the archive to a fixed path under external storage and returns that file. It
        // returns null if zip4j throws a ZipException, and callers then pass null on to
        // getFileUri.
        try {
            String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(externalStorageDirectory, "getExternalStorageDirectory().getAbsolutePath()");
            ZipFile zipFile = new ZipFile(externalStorageDirectory + "/Android/data/com.telvetor.cloudsecurity/cloudSecurityAppLogFile.txt");
            ArrayList<File> arrayList = new ArrayList();
            arrayList.add(appLogFile);
            ZipParameters obj = new ZipParameters();
            obj.setCompressionMethod(8);
            obj.setCompressionLevel(5);
            obj.setEncryptFiles(true);
            obj.setEncryptionMethod(99);
            obj.setAesKeyStrength(3);
            obj.setPassword("ZIP_PASSWORD_PLACEHOLDER");
            // The single log file is added with deflate-level settings and AES encryption, using
            // the password set just above.
            zipFile.addFiles(arrayList, obj);
            return zipFile.getFile();
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView registers with the event bus so that receiveSendMail is called. onDestroyView
        // unregisters it, so one view creation and one view destruction form a pair.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        super.onCreateOptionsMenu(menu, menuInflater);
        // Inflates a menu resource so the fragment takes part in the options menu requested in
        // onCreate.
        menuInflater.inflate(R.menu.menu_transparent, menu);
    }

    /**
     * Binding must come before setupInput and setupViews, because both read the ButterKnife-bound
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_send_feedback, container, false);
        setRootLayout(view);
        ButterKnife.bind(this, view);
        EventBusProvider provider = EventBusProvider.SharedInstanceHolder.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                // Registration lets the @Subscribe method receiveSendMail get String events posted
                // on this bus.
                eventBus.register(this);
            }
        }
        setupInput();
        setupViews();
        return getRootLayout();
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the bus so a destroyed view no longer gets events. Together with
        // onCreateView this keeps one registration for each live view.
        super.onDestroyView();
        EventBusProvider provider = EventBusProvider.SharedInstanceHolder.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.unregister(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @OnClick
    public final void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (view.getId() == R.id.rl_parent) {
            AppHelper.INSTANCE.hideKeyboard(getMActivity());
        } else if (view.getId() == R.id.toolbar_text_right) {
            // The loading indicator is hidden at the end of this branch, after the send attempt,
            // whether or not the first send threw.
            showLoading(getContentView());
            // The send-log flag is set just before it is read, so this branch always runs.
            boolean logEnabled = true;
            Destination.setSendLogRequested(logEnabled);
            if (logEnabled) {
                Activity hostActivity = getMActivity();
                Intrinsics.checkNotNull(hostActivity);
                File externalFilesDir = hostActivity.getExternalFilesDir(null);

                // Log text goes to the app's own external files directory. The file is overwritten
                // on each send because FileOutputStream is opened without append.
                File file = new File(externalFilesDir, "appLogInfo.txt");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    AppLogInfoManager logManager = getAppLogInfoManager();
                    // All logs from the manager are written as UTF-8 bytes. If writing throws
                    // IOException, the trace is printed and the code still goes on to zip the
                    // file.
                    byte[] bytes = String.valueOf(logManager != null ? logManager.getAllLogs() : null).getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    out.write(bytes);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The zip may be null if compression failed. The logged Uri shows what was passed
                // to the email helper.
                File zipFile = comprtssLogFile(file);
                AppHelper companion1 = AppHelper.INSTANCE;
                Activity mActivity = getMActivity();
                Intrinsics.checkNotNull(mActivity);

                Context applicationContext = mActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "mActivity!!.getApplicationContext()");
                Uri appLogZipFileUri = companion1.getFileUri(applicationContext, zipFile);
                Logger logger1 = Logger.INSTANCE;
                String TAG = SendFeedbackFragment.TAG;
                Intrinsics.checkNotNullExpressionValue(TAG, "TAG");
                logger1.log(TAG, "appLogZipFileUri=" + appLogZipFileUri);
                try {
                    AppHelper companion2 = AppHelper.INSTANCE;
                    Activity activity = getMActivity();
                    Intrinsics.checkNotNull(activity);
                    Context context = activity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(context, "mActivity!!.getApplicationContext()");
                    String str = feedbackTitle;
                    Intrinsics.checkNotNull(str);
                    EditText editText = editSendFeebackBypass;
                    Intrinsics.checkNotNull(editText);
                    EditText editText2 = editSendFeeback;
                    Intrinsics.checkNotNull(editText2);
                    // Email body is the second field's text, a newline, then the main message. For
                    // topics other than 8, the second field is hidden, so its text is normally
                    // empty.
                    String str2 = String.valueOf(editText.getText()) + "\n" + editText2.getText();
                    ArrayList<String> arrayList = regionMailList;
                    Intrinsics.checkNotNull(arrayList);
                    // Subject is feedbackTitle, and the recipient is the address at the selected
                    // region's index.
                    companion2.sendSupportEmail(context, str, appLogZipFileUri, str2, arrayList.get(selectedPosition));
                } catch (Exception e2) {
                    // If the first send throws, the same email is built again and sent with the
                    // Activity as the context instead of the application context.
                    AppHelper companion4 = AppHelper.INSTANCE;
                    Activity activity2 = getMActivity();
                    Intrinsics.checkNotNull(activity2);
                    String str3 = feedbackTitle;
                    Intrinsics.checkNotNull(str3);
                    EditText bypass_ed = editSendFeebackBypass;
                    Intrinsics.checkNotNull(bypass_ed);
                    EditText send_ed = editSendFeeback;
                    Intrinsics.checkNotNull(send_ed);
                    String str5 = String.valueOf(bypass_ed.getText()) + "\n" + send_ed.getText();
                    ArrayList<String> arrayList2 = regionMailList;
                    Intrinsics.checkNotNull(arrayList2);
                    companion4.sendSupportEmail(activity2, str3, appLogZipFileUri, str5, arrayList2.get(selectedPosition));
                }
                hideLoading();
            }
        }
    }

    @Subscribe
    public final void receiveSendMail(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (Intrinsics.areEqual(msg, "Send Mail")) {
            ResultCallbacks callbacks = this.getResultCallbacks();
            if (callbacks != null) {
                callbacks.onResultError(Destination.ScreenName.OTHERSFRAGMENT);
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
