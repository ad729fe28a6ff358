/*
 * Edits one member's username. onCreateView binds four views and calls populateForm, which decodes
 * the current member and the member list from JSON arguments, fills the form and adds a
 * duplicate-name watcher; setupToolbar then shows a back icon and a Done text button. A Done tap
 * calls AstraAccountManager.editFolk with the member's account id, the typed name and the group
 * id, behind a loading dialog. The fragment is registered on the Otto bus from onCreate to
 * onDestroy, and an EDIT_FOLK_SUCCESSFUL FolkEvent hides the loading and reports to the result
 * callbacks. Going back serializes the member and the list into a Bundle for the folk detail
 * screen.
 */
package com.telvetor.cloudsecurity.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetor.cloudsecurity.R;
import com.telvetor.cloudsecurity.model.LicenseAndFolkList;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.AstraAccountManager;
import unnamed.BaseFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destination;
import com.squareup.otto.Bus;
import unnamed.EventBusProvider;
import unnamed.FolkEvent;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallbacks;
import com.squareup.otto.Subscribe;

public final class EditFolkFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);

    @BindView(R.id.alert_tv)
    public TextView alertTv;

    @BindView(R.id.email_tv)
    public TextView emailTv;

    @BindView(R.id.phone_number_tv)
    public TextView phoneNumberTv;

    @BindView(R.id.username_et)
    public EditText usernameEt;

    /**
     * Set in populateForm from the currentFolksBean argument and null before that. If it stays
     * null, onViewClicked does nothing, and populateForm throws while usernameEt is bound.
     */
    public LicenseAndFolkList.MembersBean currentMember;
    /**
     * Decoded from folksBeanList. The watcher walks it by index and compares each entry's account
     * id with currentMember's to skip the member being edited.
     */
    public ArrayList<LicenseAndFolkList.MembersBean> memberList;

    public static final String TAG = EditFolkFragment.class.getSimpleName();

    /**
     * These static accessors let the anonymous TextWatcher in populateForm read the enclosing
     * fragment's fields and getters.
     */
    public static final LicenseAndFolkList.MembersBean currentMemberOf(EditFolkFragment fragment) {
        return fragment.currentMember;
    }

    public static final ArrayList memberListOf(EditFolkFragment fragment) {
        return fragment.memberList;
    }

    public static final Activity hostActivityOf(EditFolkFragment fragment) {
        return fragment.getHostActivity();
    }

    public static final TextView rightTextButtonOf(EditFolkFragment fragment) {
        return fragment.getRightTextButton();
    }

    @Override
    public void navigateBack() {
        // Throws if the fragment no longer has a host activity, since hiding the keyboard needs
        // it.
        super.navigateBack();
        Activity activity = getHostActivity();
        Intrinsics.checkNotNull(activity);
        AppHelper.INSTANCE.hideKeyboard(activity);
        Bundle bundle = new Bundle();
        // Encodes currentMember as it was decoded; the typed name is never written back into it
        // here. If a field was never set, Gson writes the JSON text null.
        bundle.putString("currentFolksBean", new Gson().toJson(currentMember));
        bundle.putString("folksBeanList", new Gson().toJson(memberList));
        // FolkDetail also reads the group list it handed over.
        bundle.putString("groupList", getArguments() != null ? getArguments().getString("groupList") : null);
        // The Bundle is delivered only if callbacks exist; otherwise it is dropped after
        // super.navigateBack has run.
        ResultCallbacks callbacks = getResultCallbacks();
        if (callbacks != null) {
            callbacks.onResultReceived(Destination.ScreenName.FOLKDETAILFRAGMENT, bundle);
        }
    }

    /**
     * Clears the title and makes the right icon invisible while keeping its space, and shows the
     * Done text button; the watcher in populateForm later sets its enabled state and colour.
     */
    public final void setupToolbar() {
        ImageView leftIcon = getLeftIcon();
        if (leftIcon != null) {
            leftIcon.setVisibility(View.VISIBLE);
        }
        ImageView leftIcon2 = getLeftIcon();
        if (leftIcon2 != null) {
            leftIcon2.setImageResource(R.drawable.back_icon);
        }
        TextView title = getTitleView();
        if (title != null) {
            title.setText("");
        }
        ImageView rightIcon = getRightIcon();
        if (rightIcon != null) {
            rightIcon.setVisibility(View.INVISIBLE);
        }
        TextView doneButton = getRightTextButton();
        if (doneButton != null) {
            doneButton.setVisibility(View.VISIBLE);
        }
        TextView doneButton2 = getRightTextButton();
        if (doneButton2 != null) {
            doneButton2.setText(R.string.btn_done);
        }
    }

    /**
     * The toolbar's right text ("Done"), forwarded by MainActivity as for FolkDetail and AddFolk:
     * sends the new name with the member's group; EDIT_FOLK_SUCCESSFUL then leaves the screen.
     */
    public final void onViewClicked(View view) {
        // Requires all three conditions. A tap before populateForm has run, or after the views are
        // unbound, does nothing and shows no dialog.
        Intrinsics.checkNotNullParameter(view, "view");
        if (view.getId() == R.id.toolbar_text_right && currentMember != null && usernameEt != null) {
            Activity activity = getAttachedActivity();
            // Throws if no activity is attached at tap time, before the dialog is shown.
            Intrinsics.checkNotNull(activity);
            AppHelper.INSTANCE.hideKeyboard(activity);
            // Stays up until receiveFolkEvent handles EDIT_FOLK_SUCCESSFUL; no other path in this
            // class hides it.
            showLoadingDialog(getContentView());
            AstraAccountManager accountManager = getAstraAccountManager();
            if (accountManager != null) {
                // Sends the name exactly as typed, without trimming. The watcher blocks only names
                // equal to another member's username.
                accountManager.editFolk(currentMember.getAcctId(), usernameEt.getText().toString(), currentMember.getGroupId());
            }
        }
    }

    /**
     * Must run after ButterKnife.bind, because it fills the bound views and attaches the watcher
     * to usernameEt.
     */
    public final void populateForm() {
        AppHelper.INSTANCE.logScreenView(getHostActivity(), TAG);
        Bundle arguments = getArguments();
        // Throws if the fragment was created without arguments.
        Intrinsics.checkNotNullExpressionValue(arguments, "getArguments()");
        // MembersListTypeToken supplies the generic list type, so Gson builds MembersBean elements
        // rather than plain maps.
        this.memberList = (ArrayList) new Gson().fromJson(arguments.getString("folksBeanList"), new MembersListTypeToken().getType());
        LicenseAndFolkList.MembersBean membersBean = (LicenseAndFolkList.MembersBean) new Gson().fromJson(arguments.getString("currentFolksBean"), LicenseAndFolkList.MembersBean.class);
        this.currentMember = membersBean;
        TextView textView = this.usernameEt;
        if (textView != null) {
            Intrinsics.checkNotNull(membersBean);
            // Set before the watcher is added below, so filling the form does not trigger the
            // duplicate check.
            textView.setText(membersBean.getUsername());
        }
        TextView textView2 = this.emailTv;
        if (textView2 != null) {
            LicenseAndFolkList.MembersBean member = this.currentMember;
            Intrinsics.checkNotNull(member);
            // A null email fails this comparison and is passed to setText unchanged.
            if (Intrinsics.areEqual(member.getEmail(), "")) {
                textView2.setText("N/A");
            } else {
                LicenseAndFolkList.MembersBean membersBean2 = this.currentMember;
                Intrinsics.checkNotNull(membersBean2);
                textView2.setText(membersBean2.getEmail());
            }
        }
        TextView textView3 = this.usernameEt;
        if (textView3 != null) {
            // Disables the done button while another member already uses the typed name.
            textView3.addTextChangedListener(new TextWatcher() {
                // Walks memberList by index. For each entry not matching the current member's
                // account id, a name equal to the typed text (case-sensitive) shows the alert,
                // greys and disables Done, and returns. Every other step hides the alert and
                // enables Done, so Done ends enabled unless some other member matches. Example:
                // members A(1, "Ann") and B(2, "Bob"), editing A, typing "Bob": at i=0 A is
                // skipped and Done is enabled; at i=1 the name matches, so Done is disabled and
                // the method returns. With an empty list, nothing changes.
                @Override
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    ArrayList list = EditFolkFragment.memberListOf(EditFolkFragment.this);
                    // Throws if memberList is null, for example when folksBeanList was missing or
                    // held the JSON text null.
                    Intrinsics.checkNotNull(list);
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        LicenseAndFolkList.MembersBean current = EditFolkFragment.currentMemberOf(EditFolkFragment.this);
                        int sameMember;
                        // With no current member, sameMember stays 0 for every entry, so every
                        // username is compared, including the edited member's own.
                        if (current != null) {
                            ArrayList members = EditFolkFragment.memberListOf(EditFolkFragment.this);
                            Intrinsics.checkNotNull(members);
                            if (((LicenseAndFolkList.MembersBean) members.get(i)).getAcctId() == current.getAcctId()) {
                                sameMember = 1;
                            } else {
                                sameMember = 0;
                            }
                        } else {
                            sameMember = 0;
                        }
                        if (sameMember == 0) {
                            String name = s.toString();
                            ArrayList members = EditFolkFragment.memberListOf(EditFolkFragment.this);
                            Intrinsics.checkNotNull(members);
                            if (Intrinsics.areEqual(name, ((LicenseAndFolkList.MembersBean) members.get(i)).getUsername())) {
                                View alert = EditFolkFragment.this.alertTv;
                                if (alert != null) {
                                    alert.setVisibility(View.VISIBLE);
                                }
                                Context context = EditFolkFragment.hostActivityOf(EditFolkFragment.this);
                                if (context != null) {
                                    TextView doneButton = EditFolkFragment.rightTextButtonOf(EditFolkFragment.this);
                                    if (doneButton != null) {
                                        doneButton.setTextColor(context.getColor(R.color.default_gray_color));
                                    }
                                }
                                TextView doneButton = EditFolkFragment.rightTextButtonOf(EditFolkFragment.this);
                                if (doneButton != null) {
                                    doneButton.setEnabled(false);
                                }
                                return;
                            }
                        }
                        View alert = EditFolkFragment.this.alertTv;
                        if (alert != null) {
                            alert.setVisibility(View.GONE);
                        }
                        Context context = EditFolkFragment.hostActivityOf(EditFolkFragment.this);
                        if (context != null) {
                            TextView doneButton = EditFolkFragment.rightTextButtonOf(EditFolkFragment.this);
                            if (doneButton != null) {
                                doneButton.setTextColor(context.getColor(R.color.default_theme_base_color));
                            }
                        }
                        TextView doneButton = EditFolkFragment.rightTextButtonOf(EditFolkFragment.this);
                        if (doneButton != null) {
                            doneButton.setEnabled(true);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                }
            });
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Registration lets receiveFolkEvent get posts; it is skipped silently if the provider or
        // bus is null, and onDestroy repeats the same checks.
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.register(this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_transparent, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        setRootView(layoutInflater.inflate(R.layout.fragment_edit_folk, viewGroup, false));
        View rootView = getRootView();
        Intrinsics.checkNotNull(rootView);
        ButterKnife.bind(this, rootView);
        populateForm();
        setupToolbar();
        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusProvider provider = EventBusProvider.Companion.getInstance();
        if (provider != null) {
            Bus eventBus = provider.getEventBus();
            if (eventBus != null) {
                eventBus.unregister(this);
            }
        }
        // Throws if the host activity is already gone when onDestroy runs.
        Activity activity = getHostActivity();
        Intrinsics.checkNotNull(activity);
        AppHelper.INSTANCE.hideKeyboard(activity);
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
     * Otto calls this only while the fragment is registered, that is between onCreate and
     * onDestroy.
     */
    @Subscribe
    public final void receiveFolkEvent(FolkEvent folkEvent) {
        Intrinsics.checkNotNullParameter(folkEvent, "notifyMISFolkEvent");
        // Other event types are ignored, which leaves any loading dialog from onViewClicked on
        // screen. On success it reports through onResultError with the account service screen and
        // sends no Bundle, unlike navigateBack.
        switch (folkEvent.getType()) {
            case EDIT_FOLK_SUCCESSFUL: {
                hideLoading();
                ResultCallbacks callbacks = getResultCallbacks();
                if (callbacks != null) {
                    callbacks.onResultError(Destination.ScreenName.ACCOUNTSERVICEFRAGMENT);
                }
                break;
            }
            default:
                break;
        }
    }
}
