/*
 * Hosts the app's single fragment container and switches screens in it by ScreenName. setUpViews
 * reads an optional FRAGMENT extra from the launching intent and passes the chosen screen to
 * onResultError. onResultError and onResultReceived replace the fragment in fragment_place, record
 * the new instance in both its own field and the shared currentFragment, and reset the toolbar;
 * onResultReceived also hands a Bundle to the new fragment as arguments. Toolbar views live in the
 * companion so other classes can read them, and the companion's click handlers and onBackPressed
 * act on whichever fragment type currentFragment holds. When the network type reads 0, no screen
 * is placed and an alert dialog is shown instead.
 */
package com.telvetor.cloudsecurity

import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.telvetor.cloudsecurity.fragments.AccountServiceFragment
import com.telvetor.cloudsecurity.fragments.ActivityLogsFragment
import com.telvetor.cloudsecurity.fragments.AddFolkFragment
import com.telvetor.cloudsecurity.fragments.AnnouncementFragment
import com.telvetor.cloudsecurity.fragments.BlockIPsHitFragment
import com.telvetor.cloudsecurity.fragments.BlockWebsitesHitFragment
import com.telvetor.cloudsecurity.fragments.ChooseFeedbackFragment
import com.telvetor.cloudsecurity.fragments.DashboardFragment
import com.telvetor.cloudsecurity.fragments.DeleteAccountFragment
import com.telvetor.cloudsecurity.fragments.DeviceLimitedFragment
import com.telvetor.cloudsecurity.fragments.EditFolkFragment
import com.telvetor.cloudsecurity.fragments.FAQFragment
import com.telvetor.cloudsecurity.fragments.FolkDetailFragment
import com.telvetor.cloudsecurity.fragments.ForgetAccessKeyFragment
import com.telvetor.cloudsecurity.fragments.ForumFragment
import com.telvetor.cloudsecurity.fragments.GeneralQuestionsFragment
import com.telvetor.cloudsecurity.fragments.GroupMemberFragment
import com.telvetor.cloudsecurity.fragments.HelpFragment
import com.telvetor.cloudsecurity.fragments.IPProtectionFragment
import com.telvetor.cloudsecurity.fragments.IPsUsageFragment
import com.telvetor.cloudsecurity.fragments.LicenseExpiredFragment
import com.telvetor.cloudsecurity.fragments.LoginFragment
import com.telvetor.cloudsecurity.fragments.MemberHitsFragment
import com.telvetor.cloudsecurity.fragments.MemberLicenseExpiredFragment
import com.telvetor.cloudsecurity.fragments.MemberSSOFragment
import com.telvetor.cloudsecurity.fragments.MenuTermOfUseFragment
import com.telvetor.cloudsecurity.fragments.NeedHelpFragment
import com.telvetor.cloudsecurity.fragments.NoLicenseFoundFragment
import com.telvetor.cloudsecurity.fragments.NotificationFragment
import com.telvetor.cloudsecurity.fragments.OnBoardingMISFragment
import com.telvetor.cloudsecurity.fragments.OnBoardingMembersFragment
import com.telvetor.cloudsecurity.fragments.OthersFragment
import com.telvetor.cloudsecurity.fragments.OverviewFragment
import com.telvetor.cloudsecurity.fragments.SSOFragment
import com.telvetor.cloudsecurity.fragments.SendFeedbackFragment
import com.telvetor.cloudsecurity.fragments.SettingsFragment
import com.telvetor.cloudsecurity.fragments.TermOfUseFragment
import com.telvetor.cloudsecurity.fragments.ThreatStatisticsFragment
import com.telvetor.cloudsecurity.fragments.TutorialFragment
import com.telvetor.cloudsecurity.fragments.UserAgreementFragment
import com.telvetor.cloudsecurity.fragments.WebSiteProtectionFragment
import com.telvetor.cloudsecurity.fragments.WebsitesUsageFragment

import unnamed.AppPrefs
import unnamed.AppHelper
import unnamed.Destination
import unnamed.Destination.ScreenName
import unnamed.Destination.TabType
import unnamed.EventBusProvider
import unnamed.IntroductionFragment
import unnamed.ResultCallbacks
import unnamed.WhatsNewFragment

/**
 * Implements ResultCallbacks, so fragments and the alert handlers can ask for a screen change
 * through onResultError or onResultReceived. Both methods dereference the companion's toolbar
 * views and the tab icons with !!, so setUpViews must have filled the views and ButterKnife must
 * have bound the icons before either is called.
 */
class MainActivity : BaseActivity(), ResultCallbacks {

    //Fragments
    var sendFeedbackFragment: SendFeedbackFragment? = null
    /**
     * Public holders for the last instance created for these screens. Like the private fields
     * below, each one is overwritten with a new instance every time its screen is shown, and
     * nothing in this class clears it.
     */
    var settingsFragment: SettingsFragment? = null
    var faqFragment: FAQFragment? = null
    var forumFragment: ForumFragment? = null
    var whatNewFragment: WhatsNewFragment? = null
    @JvmField
    @BindView(R.id.img_dashboard)
    var imgDashboard: ImageView? = null

    /**
     * Also assigned by findViewById in setUpViews. Every onResultError call sets its visibility
     * from the account identity.
     */
    @JvmField
    @BindView(R.id.img_members)
    var imgMembers: ImageView? = null

    @JvmField
    @BindView(R.id.img_others)
    var imgOthers: ImageView? = null

    /**
     * onResultError sets this icon to GONE each time it runs, whichever screen is requested.
     */
    @JvmField
    @BindView(R.id.img_overview)
    var imgOverview: ImageView? = null

    /**
     * Each field holds the instance most recently placed by onResultError or onResultReceived for
     * its type. The companion's toolbar handlers test the type of currentFragment but then call
     * these fields, so a field must be assigned in the same step that sets currentFragment, or a
     * click reaches a stale or null instance.
     */
    private var activityLogsFragment: ActivityLogsFragment? = null
    private var dashboardFragment: DashboardFragment? = null
    private var helpFragment: HelpFragment? = null
    private var accountServiceFragment: AccountServiceFragment? = null
    private var announcementFragment: AnnouncementFragment? = null
    private var userAgreementFragment: UserAgreementFragment? = null
    private var loginFragment: LoginFragment? = null
    private var introductionFragment: IntroductionFragment? = null
    private var tutorialFragment: TutorialFragment? = null
    private var threatStatisticsFragment: ThreatStatisticsFragment? = null
    private var notificationFragment: NotificationFragment? = null
    private var ssoFragment: SSOFragment? = null
    private var folkDetailFragment: FolkDetailFragment? = null
    private var addFolkFragment: AddFolkFragment? = null
    private var editFolkFragment: EditFolkFragment? = null
    private var forgetAccessKeyFragment: ForgetAccessKeyFragment? = null
    private var webSiteProtectionFragment: WebSiteProtectionFragment? = null
    private var ipProtectionFragment: IPProtectionFragment? = null
    private var othersFragment: OthersFragment? = null
    private var generalQuestionsFragment: GeneralQuestionsFragment? = null
    private var chooseFeedbackFragment: ChooseFeedbackFragment? = null
    private var licenseExpiredFragment: LicenseExpiredFragment? = null
    private var onBoardingMembersFragment: OnBoardingMembersFragment? = null
    private var onBoardingMISFragment: OnBoardingMISFragment? = null
    private var termOfUseFragment: TermOfUseFragment? = null
    private var menuTermOfUseFragment: MenuTermOfUseFragment? = null
    private var overviewFragment: OverviewFragment? = null
    private var memberHitsFragment: MemberHitsFragment? = null
    private var blockWebsitesHitFragment: BlockWebsitesHitFragment? = null
    private var blockIPsHitFragment: BlockIPsHitFragment? = null
    private var websitesUsageFragment: WebsitesUsageFragment? = null
    private var ipsUsageFragment: IPsUsageFragment? = null
    private var needHelpFragment: NeedHelpFragment? = null
    private var memberSSOFragment: MemberSSOFragment? = null
    private var groupMemberFragment: GroupMemberFragment? = null
    private var deviceLimitedFragment: DeviceLimitedFragment? = null
    private var noLicenseFoundFragment: NoLicenseFoundFragment? = null
    private var memberLicenseExpiredFragment: MemberLicenseExpiredFragment? = null
    private var deleteAccountFragment: DeleteAccountFragment? = null

    private val handler = Handler()


    // Prevent duplicated dialogs shown (If user has interacted with device several times, only one alert dialog shown)
    private var alertShown: Boolean = false


    /**
     * Layout for this activity. It must contain fragment_place, the toolbar and title-bar ids
     * looked up in setUpViews, and the four tab icons; otherwise the !! dereferences in this class
     * throw.
     */
    override fun getLayoutId() = R.layout.activity_main

    /**
     * Truly set landing fragment and other toolbar attributes.
     */
    public override fun setUpViews() {
        // Registers this activity with the shared event bus when the provider has one. onDestroy
        // unregisters it before calling super.onDestroy.
        EventBusProvider.SharedInstanceHolder.instance?.eventBus?.register(this)

        // Fills the companion's shared view references. Every later !! on these views depends on
        // this step running before any screen switch.
        toolbarLeftText = findViewById<TextView>(R.id.toolbar_left_tv)
        toolbarMenu = findViewById<ImageView>(R.id.toolbar_menu)
        bottomTabLayout = findViewById<RelativeLayout>(R.id.bottom_tab_layout)
        toolbarSetting = findViewById<ImageView>(R.id.toolbar_setting)
        titleBarLayout = findViewById<RelativeLayout>(R.id.title_bar_layout)
        toolbarHome = findViewById<ImageView>(R.id.toolbar_home)
        toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTextRight = findViewById<TextView>(R.id.toolbar_text_right)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The same id is also bound by ButterKnife. This lookup makes imgMembers non-null here
        // whether or not binding has already run.
        imgMembers = findViewById<ImageView>(R.id.img_members)

        // Both calls dereference titleBarLayout, toolbarHome and toolbarMenu with !!, so they must
        // come after the lookups above. The last argument is 400 for the home icon and 40 for the
        // menu icon.
        AppHelper.postExpandTouchArea(titleBarLayout!!, toolbarHome!!, 400)
        AppHelper.postExpandTouchArea(titleBarLayout!!, toolbarMenu!!, 40)

        // Initial toolbar state. Each successful switch later sets home visible, setting invisible
        // and the left and right texts gone, but never changes the menu icon's visibility.
        toolbarHome?.visibility = View.VISIBLE
        toolbarSetting?.visibility = View.VISIBLE
        toolbarMenu?.visibility = View.VISIBLE
        toolbarLeftText?.visibility = View.GONE

        // The listeners call companion functions that take the activity explicitly, because
        // companion code has no instance of its own. Each function chooses what to do from the
        // type of currentFragment.
        toolbarTextRight?.setOnClickListener { view -> onToolbarTextRightClicked(this@MainActivity, view) }
        toolbarSetting?.setOnClickListener { view -> onToolbarSettingClicked(view) }
        toolbarMenu?.setOnClickListener { view -> onToolbarMenuClicked(this@MainActivity, view) }
        toolbarLeftText?.setOnClickListener { view -> onToolbarLeftTextClicked(view) }
        toolbarHome?.setOnClickListener { view -> onToolbarHomeClicked(this@MainActivity, view) }

        // Picks the first screen from the FRAGMENT extra, which must hold a ScreenName or nothing.
        // When the intent has no extras at all, the tutorial is shown.
        val extras = intent.extras
        val screenName: ScreenName
        if (extras != null) {
            // A null or unlisted value falls to else and returns, leaving fragment_place
            // untouched. For example, SSOFRAGMENT is not accepted here, although onResultError can
            // show it.
            when (extras.get("FRAGMENT") as ScreenName?) {
                // Most values pass through unchanged; this when only limits which screens may be
                // opened at launch.
                ScreenName.MYZYXELCLOUDFRAGMENT -> screenName = ScreenName.MYZYXELCLOUDFRAGMENT
                ScreenName.TUTORIALFRAGMENT -> screenName = ScreenName.TUTORIALFRAGMENT
                ScreenName.SETTINGSFRAGMENT -> screenName = ScreenName.SETTINGSFRAGMENT
                ScreenName.INTRDUCTIONFRAGMENT -> screenName = ScreenName.INTRDUCTIONFRAGMENT
                ScreenName.LOGINFRAGMENT -> screenName = ScreenName.LOGINFRAGMENT
                // Dashboard and account service also highlight a tab here. onResultError
                // highlights DASHBOARD a second time, but sets no tab for ACCOUNTSERVICEFRAGMENT,
                // so this call is the only thing that marks the members icon on that path.
                ScreenName.DASHBOARDFRAGMENT -> {
                    setTabSelected(TabType.DASHBOARD)
                    screenName = ScreenName.DASHBOARDFRAGMENT
                }
                ScreenName.ACCOUNTSERVICEFRAGMENT -> {
                    setTabSelected(TabType.MEMBERS)
                    screenName = ScreenName.ACCOUNTSERVICEFRAGMENT
                }
                // Overview only changes the tab icons and returns. No fragment is placed,
                // onResultError is not called, and the loading dialog is not dismissed on this
                // path.
                ScreenName.OVERVIEWFRAGMENT -> {
                    setTabSelected(TabType.OVERVIEW)
                    return
                }
                ScreenName.TERMOFUSEFRAGMENT -> screenName = ScreenName.TERMOFUSEFRAGMENT
                ScreenName.NOLICENSEFOUNDFRAGMENT -> screenName = ScreenName.NOLICENSEFOUNDFRAGMENT
                ScreenName.LICENSEEXPIREDFRAGMENT -> screenName = ScreenName.LICENSEEXPIREDFRAGMENT
                ScreenName.MEMBERLICENSEEXPIREDFRAGMENT -> screenName = ScreenName.MEMBERLICENSEEXPIREDFRAGMENT
                ScreenName.DEVICELIMITEDFRAGMENT -> screenName = ScreenName.DEVICELIMITEDFRAGMENT
                else -> return
            }
        } else {
            screenName = ScreenName.TUTORIALFRAGMENT
        }
        // Launch reuses the same switcher that fragments call, so the network check applies here
        // too: starting while offline shows the alert instead of the first screen.
        onResultError(screenName)
    }

    /**
     * Replaces the fragment in fragment_place with a new, argument-less instance for screenName.
     * Callers include setUpViews, the tab icons in onViewClicked and onNetworkAlertConfirm. A null
     * or unmatched value, including the screens that only onResultReceived handles, still
     * dismisses the loading dialog and changes tab and toolbar visibility, but places nothing.
     */
    override fun onResultError(screenName: ScreenName?) {


        // This is a plain let, not ?.let, so the block runs whatever presenter holds; it only
        // groups the code.
        presenter.let {

            // Dismisses any loading dialog before the network check, so the dialog closes even
            // when the offline alert follows.
            loadingDialog?.dismiss()

            // The members tab is shown only for the MIS account identity; any other value hides
            // it.
            if (AppPrefs.INSTANCE.accountIdentity == AppHelper.ServiceMode.MIS) {
                imgMembers!!.visibility = View.VISIBLE
            } else {
                imgMembers!!.visibility = View.GONE
            }
            imgOverview!!.visibility = View.GONE

            // 0: no network connection
            if (AppHelper.getNetworkType(this) != 0) {

                // A successful switch hides the title bar and the toolbar. A screen that needs
                // them has to make them visible again after this runs.
                toolbarLeftText!!.visibility = View.GONE
                titleBarLayout!!.visibility = View.GONE
                toolbar!!.visibility = View.GONE

                // The home icon is the only toolbar control left visible here. Its click handler
                // decides what to do from currentFragment.
                toolbarHome!!.visibility = View.VISIBLE

                toolbarTextRight!!.visibility = View.GONE
                // INVISIBLE rather than GONE hides the setting icon but keeps its space in the
                // layout. An invisible view also receives no clicks.
                toolbarSetting!!.visibility = View.INVISIBLE
                // The What's-new screen puts its own listener on the menu icon; the next screen
                // (IP protection among them) gets the activity's handler back.
                toolbarMenu?.setOnClickListener { view -> onToolbarMenuClicked(this@MainActivity, view) }


                // Every branch follows the same order: create the fragment, store it in
                // currentFragment and in its field, keep the transaction in fragmentTransaction,
                // replace the content of fragment_place under a fixed tag, and commit. No branch
                // calls addToBackStack, so the system back stack stays empty and back navigation
                // relies on onBackPressed and each fragment's navigateBack.
                when (screenName) {
                    // Introduction commits with commitAllowingStateLoss. Unlike commit(), that
                    // call does not throw when the activity has already saved its state.
                    ScreenName.INTRDUCTIONFRAGMENT -> {
                        val introductionFragment = IntroductionFragment()
                        currentFragment = introductionFragment.also { this.introductionFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, introductionFragment, "IntroductionFragment")
                            it.commitAllowingStateLoss()
                        }
                        return
                    }
                    // Tutorial is the default for a launch without extras. It is also the screen
                    // onNetworkAlertConfirm asks for.
                    ScreenName.TUTORIALFRAGMENT -> run {
                        val tutorialFragment = TutorialFragment()
                        currentFragment = tutorialFragment.also { this.tutorialFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, tutorialFragment, "TutorialFragment")
                            // commit() throws IllegalStateException if it runs after the activity
                            // has saved its state. Only the introduction and send-feedback
                            // branches here avoid that by using commitAllowingStateLoss.
                            it.commit()
                        }
                    }
                    ScreenName.LOGINFRAGMENT -> run {
                        titleBarLayout!!.visibility = View.GONE
                        val loginFragment = LoginFragment()
                        currentFragment = loginFragment.also { this.loginFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, loginFragment, "LoginFragment")
                            it.commit()
                        }
                    }
                    // Settings, dashboard and overview are the only screens here that also update
                    // the tab icons. Every other screen keeps whichever icon was last highlighted.
                    ScreenName.SETTINGSFRAGMENT -> run {
                        setTabSelected(TabType.OTHERS)
                        val settingsFragment = SettingsFragment()
                        currentFragment = settingsFragment.also { this.settingsFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, settingsFragment, "SettingsFragment")
                            it.commit()
                        }
                    }
                    ScreenName.DASHBOARDFRAGMENT -> run {
                        setTabSelected(TabType.DASHBOARD)
                        val dashboardFragment = DashboardFragment()
                        currentFragment = dashboardFragment.also { this.dashboardFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, dashboardFragment, "DashboardFragment")
                            it.commit()
                        }
                    }
                    // Reached only when a caller passes OVERVIEWFRAGMENT directly. Neither
                    // setUpViews nor the overview icon sends that value here.
                    ScreenName.OVERVIEWFRAGMENT -> run {
                        setTabSelected(TabType.OVERVIEW)
                        val overviewFragment = OverviewFragment()
                        currentFragment = overviewFragment.also { this.overviewFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, overviewFragment, "OverviewFragment")
                            it.commit()
                        }
                    }
                    // Makes no tab change. The callers that want the members icon highlighted,
                    // setUpViews and onViewClicked, call setTabSelected(MEMBERS) themselves.
                    ScreenName.ACCOUNTSERVICEFRAGMENT -> run {
                        val accountServiceFragment = AccountServiceFragment()
                        currentFragment = accountServiceFragment.also { this.accountServiceFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, accountServiceFragment, "AccountServiceFragment")
                            it.commit()
                        }
                    }
                    ScreenName.TERMOFUSEFRAGMENT -> run {
                        val termOfUseFragment = TermOfUseFragment()
                        currentFragment = termOfUseFragment.also { this.termOfUseFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, termOfUseFragment, "TermOfUseFragment")
                            it.commit()
                        }
                    }
                    ScreenName.NOLICENSEFOUNDFRAGMENT -> run {
                        val noLicenseFoundFragment = NoLicenseFoundFragment()
                        currentFragment = noLicenseFoundFragment.also { this.noLicenseFoundFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, noLicenseFoundFragment, "NoLicenseFoundFragment")
                            it.commit()
                        }
                    }
                    ScreenName.LICENSEEXPIREDFRAGMENT -> run {
                        val licenseExpiredFragment = LicenseExpiredFragment()
                        currentFragment = licenseExpiredFragment.also { this.licenseExpiredFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, licenseExpiredFragment, "LicenseExpiredFragment")
                            it.commit()
                        }
                    }
                    ScreenName.MEMBERLICENSEEXPIREDFRAGMENT -> run {
                        val memberLicenseExpiredFragment = MemberLicenseExpiredFragment()
                        currentFragment = memberLicenseExpiredFragment.also { this.memberLicenseExpiredFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, memberLicenseExpiredFragment, "MemberLicenseExpiredFragment")
                            it.commit()
                        }
                    }
                    ScreenName.DEVICELIMITEDFRAGMENT -> run {
                        val deviceLimitedFragment = DeviceLimitedFragment()
                        currentFragment = deviceLimitedFragment.also { this.deviceLimitedFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, deviceLimitedFragment, "DeviceLimitedFragment")
                            it.commit()
                        }
                    }
                    // Tags such as SSOFRAGMENT, MEMBERSSOFRAGMENT and WhatNewFragment do not match
                    // their class names. A lookup by tag must use the exact string passed to
                    // replace.
                    ScreenName.SSOFRAGMENT -> run {
                        val ssoFragment = SSOFragment()
                        currentFragment = ssoFragment.also { this.ssoFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, ssoFragment, "SSOFRAGMENT")
                            it.commit()
                        }
                    }
                    ScreenName.MEMBERSSOFRAGMENT -> run {
                        val memberSSOFragment = MemberSSOFragment()
                        currentFragment = memberSSOFragment.also { this.memberSSOFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, memberSSOFragment, "MEMBERSSOFRAGMENT")
                            it.commit()
                        }
                    }
                    ScreenName.NOTIFICATIONFRAGMENT -> run {
                        val notificationFragment = NotificationFragment()
                        currentFragment = notificationFragment.also { this.notificationFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, notificationFragment, "NotificationFragment")
                            it.commit()
                        }
                    }
                    ScreenName.MENUTERMOFUSEFRAGMENT -> run {
                        val menuTermOfUseFragment = MenuTermOfUseFragment()
                        currentFragment = menuTermOfUseFragment.also { this.menuTermOfUseFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, menuTermOfUseFragment, "MenuTermOfUseFragment")
                            it.commit()
                        }
                    }
                    ScreenName.USERAGREEMENT -> run {
                        val userAgreementFragment = UserAgreementFragment()
                        currentFragment = userAgreementFragment.also {this.userAgreementFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it }.also {
                            it.replace(R.id.fragment_place, userAgreementFragment, "UserAgreementFragment")
                            it.commit()
                        }
                    }
                    ScreenName.ANNOUNCEMENTFRAGMENT -> run {
                        val announcementFragment = AnnouncementFragment()
                        currentFragment = announcementFragment.also { this.announcementFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, announcementFragment, "AnnouncementFragment")
                            it.commit()
                        }
                    }
                    ScreenName.FORGETACCESSKEYFRAGMENT -> run {
                        val forgetAccessKeyFragment = ForgetAccessKeyFragment()
                        currentFragment = forgetAccessKeyFragment.also { this.forgetAccessKeyFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, forgetAccessKeyFragment, "ForgetAccessKeyFragment")
                            it.commit()
                        }
                    }
                    ScreenName.THREATSTATISTICSFRAGMENT -> run {
                        val threatStatisticsFragment = ThreatStatisticsFragment()
                        currentFragment = threatStatisticsFragment.also { this.threatStatisticsFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, threatStatisticsFragment, "ThreatStatisticsFragment")
                            it.commit()
                        }
                    }
                    ScreenName.ACTIVITYLOGSFRAGMENT -> run {
                        val activityLogsFragment = ActivityLogsFragment()
                        currentFragment = activityLogsFragment.also { this.activityLogsFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, activityLogsFragment, "ActivityLogsFragment")
                            it.commit()
                        }
                    }
                    ScreenName.GENERALQUESTIONSFRAGMENT -> run {
                        val generalQuestionsFragment = GeneralQuestionsFragment()
                        currentFragment = generalQuestionsFragment.also { this.generalQuestionsFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, generalQuestionsFragment, "GeneralQuestionsFragment")
                            it.commit()
                        }
                    }
                    ScreenName.HELPFRAGMENT -> run {
                        val helpFragment = HelpFragment()
                        currentFragment = helpFragment.also { this.helpFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, helpFragment, "HelpFragment")
                            it.commit()
                        }
                    }
                    ScreenName.CHOOSEFEEDBACKFRAGMENT -> run {
                        val chooseFeedbackFragment = ChooseFeedbackFragment()
                        currentFragment = chooseFeedbackFragment.also { this.chooseFeedbackFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, chooseFeedbackFragment, "ChooseFeedbackFragment")
                            it.commit()
                        }
                    }
                    // This branch commits with commitAllowingStateLoss, while most others use
                    // commit(). onResultReceived has its own send-feedback branch, which also
                    // passes its bundle as arguments.
                    ScreenName.SENDFEEDBACKFRAGMENT -> run {
                        val sendFeedbackFragment = SendFeedbackFragment()
                        currentFragment = sendFeedbackFragment.also { this.sendFeedbackFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, sendFeedbackFragment, "SendFeedbackFragment")
                            it.commitAllowingStateLoss()
                        }

                    }
                    // The screen behind the others tab icon. Like account service, it sets no tab
                    // here; onViewClicked sets OTHERS before calling this.
                    ScreenName.OTHERSFRAGMENT -> run {
                        val othersFragment = OthersFragment()
                        currentFragment = othersFragment.also { this.othersFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, othersFragment, "OthersFragment")
                            it.commit()
                        }
                    }
                    ScreenName.WEBSITEPROTECTIONFRAGMENT -> run {
                        val websiteProtectionFragment = WebSiteProtectionFragment()
                        currentFragment = websiteProtectionFragment.also { this.webSiteProtectionFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, websiteProtectionFragment, "WebSiteProtectionFragment")
                            it.commit()
                        }
                    }
                    // While this screen is current, a tap on the toolbar menu icon is forwarded to
                    // ipProtectionFragment.onViewClicked.
                    ScreenName.IPPROTECTIONFRAGMENT -> run {
                        val ipProtectionFragment = IPProtectionFragment()
                        currentFragment = ipProtectionFragment.also { this.ipProtectionFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, ipProtectionFragment, "IPProtectionFragment")
                            it.commit()
                        }
                    }
                    ScreenName.DELETEACCOUNTFRAGMENT -> run {
                        val deleteAccountFragment = DeleteAccountFragment()
                        currentFragment = deleteAccountFragment.also { this.deleteAccountFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, deleteAccountFragment, "DeleteAccountFragment")
                            it.commit()
                        }
                    }
                    ScreenName.FAQFRAGMENT -> run {
                        val faqFragment = FAQFragment()
                        currentFragment = faqFragment.also { this.faqFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, faqFragment, "FAQFragment")
                            it.commit()
                        }
                    }
                    ScreenName.FORUMFRAGMENT -> run {
                        val forumFragment = ForumFragment()
                        currentFragment = forumFragment.also { this.forumFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, forumFragment, "ForumFragment")
                            it.commit()
                        }
                    }
                    // NEWSLOGSFRAGMENT maps to WhatsNewFragment, which is kept in the
                    // whatNewFragment field.
                    ScreenName.NEWSLOGSFRAGMENT -> run {
                        val whatsNewFragment = WhatsNewFragment()
                        currentFragment = whatsNewFragment.also { this.whatNewFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, whatsNewFragment, "WhatNewFragment")
                            it.commit()
                        }
                    }
                    ScreenName.ONBOARDINGMEMBERSFRAGMENT -> run {
                        val onBoardingMembersFragment = OnBoardingMembersFragment()
                        currentFragment = onBoardingMembersFragment.also { this.onBoardingMembersFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, onBoardingMembersFragment, "OnBoardingMembersFragment")
                            it.commit()
                        }
                    }
                    ScreenName.ONBOARDINGMISFRAGMENT -> run {
                        val onBoardingMISFragment = OnBoardingMISFragment()
                        currentFragment = onBoardingMISFragment.also { this.onBoardingMISFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, onBoardingMISFragment, "OnBoardingMISFragment")
                            it.commit()
                        }
                    }
                    ScreenName.NEEDHELPFRAGMENT -> run {
                        val needHelpFragment = NeedHelpFragment()
                        currentFragment = needHelpFragment.also { this.needHelpFragment = it }
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, needHelpFragment, "NeedHelpFragment")
                            it.commit()
                        }
                    }
                    else -> {}
                }

            } else {

                // Offline path: the requested screen is dropped, not queued. The switch only
                // happens if a caller requests it again after the network returns.
                if (!isFinishing) {

                    val activity = this

                    // alertShown allows one offline alert at a time, so further offline calls do
                    // nothing while one is up. Only the confirm button clears the flag, through
                    // onAlertDismiss; after that, the next offline call shows a fresh alert.
                    if (!alertShown) {
                        alertShown = true
                        // buildProgressDialog is used here as a builder, chained through
                        // setPositiveButton, create and show.
                        buildProgressDialog(R.string.alert_network)
                                .setPositiveButton(R.string.alert_confirm) { di, which -> onAlertDismiss(activity, di, which)}
                                .create()
                                .show()
                    }
                }
            }
        }
    }

    /**
     * Works like onResultError, but for screens that need input: the bundle becomes the new
     * fragment's arguments before the transaction. It does not dismiss loadingDialog, change the
     * tab icons or reset the menu listener. An unmatched screenName changes only toolbar
     * visibility.
     */
    override fun onResultReceived(screenName: ScreenName?, bundle: Bundle?) {
        presenter.let{

            // 0: no network connection
            if (AppHelper.getNetworkType(applicationContext) != 0) {

                // Applies the same toolbar state as a successful onResultError switch, before the
                // fragment is placed.
                toolbarLeftText!!.visibility = View.GONE
                titleBarLayout!!.visibility = View.GONE
                toolbar!!.visibility = View.GONE

                toolbarHome!!.visibility = View.VISIBLE

                toolbarTextRight!!.visibility = View.GONE
                toolbarSetting!!.visibility = View.INVISIBLE

                when (screenName) {
                    // Arguments are set before replace and commit, because a fragment's arguments
                    // cannot be changed once it is added and its state is saved. A null bundle
                    // leaves the fragment without arguments.
                    ScreenName.FOLKDETAILFRAGMENT -> run {
                        val folkDetailFragment = FolkDetailFragment()
                        currentFragment = folkDetailFragment.also { this.folkDetailFragment = it }
                        folkDetailFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, folkDetailFragment, "FolkDetailFragment")
                            it.commitAllowingStateLoss()
                        }
                    }
                    ScreenName.ADDFOLKFRAGMENT -> run {
                        val addFolkFragment = AddFolkFragment()
                        currentFragment = addFolkFragment.also { this.addFolkFragment = it }
                        addFolkFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, addFolkFragment, "AddFolkFragment")
                            it.commitAllowingStateLoss()
                        }
                    }
                    ScreenName.EDITFOLKFRAGMENT -> run {
                        val editFolkFragment = EditFolkFragment()
                        currentFragment = editFolkFragment.also { this.editFolkFragment = it }
                        editFolkFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, editFolkFragment, "EditFolkFragment")
                            it.commitAllowingStateLoss()
                        }
                    }
                    ScreenName.SENDFEEDBACKFRAGMENT -> run {
                        val sendFeedbackFragment = SendFeedbackFragment()
                        currentFragment = sendFeedbackFragment.also { this.sendFeedbackFragment = it }
                        sendFeedbackFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, sendFeedbackFragment, "SendFeedbackFragment")
                            it.commitAllowingStateLoss()
                        }

                    }
                    // Group member is the only branch in this method that uses commit(), which
                    // throws if it runs after the activity has saved its state. The other branches
                    // here use commitAllowingStateLoss.
                    ScreenName.GROUPMEMBERFRAGMENT -> run {
                        val groupMemberFragment = GroupMemberFragment()
                        currentFragment = groupMemberFragment.also { this.groupMemberFragment = it }
                        groupMemberFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, groupMemberFragment, "GroupMemberFragment")
                            it.commit()
                        }
                    }
                    // The remaining branches differ only in fragment class, field and tag.
                    ScreenName.MEMBERHITSFRAGMENT -> run {
                        val memberHitsFragment = MemberHitsFragment()
                        currentFragment = memberHitsFragment.also { this.memberHitsFragment = it }
                        memberHitsFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, memberHitsFragment, "MemberHitsFragment")
                            it.commitAllowingStateLoss()
                        }
                    }
                    ScreenName.BLOCKWEBSITESHITFRAGMENT -> run {
                        val blockWebsitesHitFragment = BlockWebsitesHitFragment()
                        currentFragment = blockWebsitesHitFragment.also { this.blockWebsitesHitFragment = it }
                        blockWebsitesHitFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, blockWebsitesHitFragment, "BlockWebsitesHitFragment")
                            it.commitAllowingStateLoss()
                        }
                    }
                    ScreenName.BLOCKIPSHITFRAGMENT -> run {
                        val blockIPsHitFragment = BlockIPsHitFragment()
                        currentFragment = blockIPsHitFragment.also { this.blockIPsHitFragment = it }
                        blockIPsHitFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, blockIPsHitFragment, "BlockIPsHitFragment")
                            it.commitAllowingStateLoss()
                        }
                    }
                    ScreenName.WEBSITESUSAGEFRAGMENT -> run {
                        val websitesUsageFragment = WebsitesUsageFragment()
                        currentFragment = websitesUsageFragment.also { this.websitesUsageFragment = it }
                        websitesUsageFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, websitesUsageFragment, "WebsitesUsageFragment")
                            it.commitAllowingStateLoss()
                        }
                    }
                    ScreenName.IPSUSAGEFRAGMENT -> run {
                        val ipsUsageFragment = IPsUsageFragment()
                        currentFragment = ipsUsageFragment.also { this.ipsUsageFragment = it }
                        ipsUsageFragment.setArguments(bundle)
                        fragmentManager.beginTransaction().also { fragmentTransaction =it}.also {
                            it.replace(R.id.fragment_place, ipsUsageFragment, "IPsUsageFragment")
                            it.commitAllowingStateLoss()
                        }
                    }

                    else -> {}
                }


            } else {

                // This path has no alertShown guard, so each offline call shows its own dialog.
                // Its confirm button rechecks the network. If still offline, it calls
                // onResultError(TUTORIALFRAGMENT), which then shows the guarded alert. If the
                // network is back, nothing happens and the requested screen is not retried.
                if (!isFinishing) {

                    val activity = this

                    buildProgressDialog(R.string.alert_network)
                            .setPositiveButton(R.string.alert_confirm) { di, which -> onNetworkAlertConfirm(activity, di, which) }
                            .create()
                            .show()
                }
            }
        }
    }

    /**
     * Handles back entirely by fragment type; super.onBackPressed is never called. Screens not
     * listed below, such as tutorial, login, overview, others and the license screens, get no back
     * handling.
     */
    override fun onBackPressed() {

        // Used only for logging: getRunningTasks(1) returns at most one task, and the class name
        // of that task's top activity is logged under logTag.
        val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskInfo = am.getRunningTasks(1)
        val componentInfo = taskInfo[0].topActivity
        logger?.log(logTag, "current activity = " + componentInfo!!.className)

        // currentFragment belongs to BaseActivity's companion and is reassigned, so Kotlin cannot
        // smart-cast it after an is check; each branch casts explicitly. Checks run top to bottom
        // and the first match wins.
        when (currentFragment) {
            is FAQFragment -> (currentFragment as FAQFragment?)?.navigateBack()
            is ForumFragment -> (currentFragment as ForumFragment?)?.navigateBack()
            is SendFeedbackFragment -> (currentFragment as SendFeedbackFragment?)?.navigateBack()
            is SettingsFragment -> (currentFragment as SettingsFragment?)?.navigateBack()
            is WhatsNewFragment -> (currentFragment as WhatsNewFragment?)?.navigateBack()
            is ActivityLogsFragment -> (currentFragment as ActivityLogsFragment?)?.navigateBack()
            is DashboardFragment -> (currentFragment as DashboardFragment?)?.navigateBack()
            is HelpFragment -> (currentFragment as HelpFragment?)?.navigateBack()
            is AnnouncementFragment -> (currentFragment as AnnouncementFragment?)?.navigateBack()
            is AccountServiceFragment -> (currentFragment as AccountServiceFragment?)?.navigateBack()
            is ThreatStatisticsFragment -> (currentFragment as ThreatStatisticsFragment?)?.navigateBack()
            is NotificationFragment -> (currentFragment as NotificationFragment?)?.navigateBack()
            is SSOFragment -> (currentFragment as SSOFragment?)?.navigateBack()
            is MemberSSOFragment -> (currentFragment as MemberSSOFragment?)?.navigateBack()
            is AddFolkFragment -> (currentFragment as AddFolkFragment?)?.navigateBack()
            is FolkDetailFragment -> (currentFragment as FolkDetailFragment?)?.navigateBack()
            is EditFolkFragment -> (currentFragment as EditFolkFragment?)?.navigateBack()
            is ForgetAccessKeyFragment -> (currentFragment as ForgetAccessKeyFragment?)?.navigateBack()
            is WebSiteProtectionFragment -> (currentFragment as WebSiteProtectionFragment?)?.navigateBack()
            is IPProtectionFragment -> (currentFragment as IPProtectionFragment?)?.navigateBack()
            is GeneralQuestionsFragment -> (currentFragment as GeneralQuestionsFragment?)?.navigateBack()
            is ChooseFeedbackFragment -> (currentFragment as ChooseFeedbackFragment?)?.navigateBack()
            is MemberHitsFragment -> (currentFragment as MemberHitsFragment?)?.navigateBack()
            is BlockWebsitesHitFragment -> (currentFragment as BlockWebsitesHitFragment?)?.navigateBack()
            is BlockIPsHitFragment -> (currentFragment as BlockIPsHitFragment?)?.navigateBack()
            is WebsitesUsageFragment -> (currentFragment as WebsitesUsageFragment?)?.navigateBack()
            is IPsUsageFragment -> (currentFragment as IPsUsageFragment?)?.navigateBack()
            is NeedHelpFragment -> (currentFragment as NeedHelpFragment?)?.navigateBack()
            is GroupMemberFragment -> (currentFragment as GroupMemberFragment?)?.navigateBack()
            is MenuTermOfUseFragment -> (currentFragment as MenuTermOfUseFragment?)?.navigateBack()
            is DeleteAccountFragment -> (currentFragment as DeleteAccountFragment?)?.navigateBack()
        }
    }

    /**
     * ButterKnife attaches this handler to the four tab icons during ButterKnife.bind in onCreate.
     */
    @OnClick(R.id.img_dashboard, R.id.img_members, R.id.img_others, R.id.img_overview)
    fun onViewClicked(view: View) {

        // Each tab sets its icon, then opens its screen through onResultError. For example,
        // tapping img_members shows member_icon_on and, when online, places a new
        // AccountServiceFragment. When offline, the icon still changes but the alert appears
        // instead. The dashboard icon ends up set twice, here and in the DASHBOARDFRAGMENT branch.
        when (view.id) {
            R.id.img_dashboard -> {
                setTabSelected(TabType.DASHBOARD)
                onResultError(ScreenName.DASHBOARDFRAGMENT)
                }
            R.id.img_members -> {
                setTabSelected(TabType.MEMBERS)
                onResultError(ScreenName.ACCOUNTSERVICEFRAGMENT)
                }
            R.id.img_others -> {
                setTabSelected(TabType.OTHERS)
                onResultError(ScreenName.OTHERSFRAGMENT)
            }
            // The overview icon only changes which icon is highlighted and places no fragment, the
            // same as the overview path in setUpViews.
            R.id.img_overview -> {
                setTabSelected(TabType.OVERVIEW)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    /**
     * Unregisters from the event bus before super.onDestroy, pairing with the registration in
     * setUpViews. It then calls onDetach directly on the shared current fragment, and finish.
     */
    override fun onDestroy() {
        EventBusProvider.SharedInstanceHolder.instance?.eventBus?.unregister(this)
        super.onDestroy()
        BaseActivity.currentFragment?.onDetach()
        finish()
    }

    /**
     * onStart, onStop and setContentView only defer to the superclass and add no behaviour.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
    }

    /**
     * Highlights exactly one of the four tab icons by giving it its _on drawable and resetting the
     * other three. Unselected dashboard is dashboard_icon but selected is home_icon_on; members
     * pairs members_icon with member_icon_on. A new tab therefore needs a branch that resets every
     * icon. All four image views must be non-null.
     */
    fun setTabSelected(tab: Destination.TabType) {
        when (tab) {
            Destination.TabType.DASHBOARD -> {
                imgDashboard!!.setImageResource(R.drawable.home_icon_on)
                imgMembers!!.setImageResource(R.drawable.members_icon)
                imgOthers!!.setImageResource(R.drawable.other_icon)
                imgOverview!!.setImageResource(R.drawable.overview_icon)
            }
            Destination.TabType.MEMBERS -> {
                imgDashboard!!.setImageResource(R.drawable.dashboard_icon)
                imgMembers!!.setImageResource(R.drawable.member_icon_on)
                imgOthers!!.setImageResource(R.drawable.other_icon)
                imgOverview!!.setImageResource(R.drawable.overview_icon)
            }
            Destination.TabType.OTHERS -> {
                imgDashboard!!.setImageResource(R.drawable.dashboard_icon)
                imgMembers!!.setImageResource(R.drawable.members_icon)
                imgOthers!!.setImageResource(R.drawable.other_icon_on)
                imgOverview!!.setImageResource(R.drawable.overview_icon)
            }
            Destination.TabType.OVERVIEW -> {
                imgDashboard!!.setImageResource(R.drawable.dashboard_icon)
                imgMembers!!.setImageResource(R.drawable.members_icon)
                imgOthers!!.setImageResource(R.drawable.other_icon)
                imgOverview!!.setImageResource(R.drawable.overview_icon_on)
            }
        }
    }

    companion object {

        /**
         * Simple class name, used as the log tag in onBackPressed.
         */
        private val logTag = MainActivity::class.java.simpleName

        /**
         * Shared toolbar and layout views that any class can read as MainActivity.toolbar and so
         * on, but only this class can write. setUpViews assigns them, and nothing shown here
         * clears them.
         */
        var bottomTabLayout: RelativeLayout? = null
            private set
        var toolbar: Toolbar? = null
            private set
        var toolbarTextRight: TextView? = null
            private set
        var toolbarSetting: ImageView? = null
            private set
        var toolbarMenu: ImageView? = null
            private set
        var toolbarHome: ImageView? = null
            private set
        var toolbarTitle: TextView? = null
            private set
        var toolbarLeftText: TextView? = null
            private set
        var titleBarLayout: RelativeLayout? = null
            private set

        /**
         * Read-only alias for toolbar.
         */
        val currentToolbar: Toolbar?
            get() = toolbar

        /**
         * Confirm handler of the guarded offline alert in onResultError. Clearing alertShown lets
         * the next offline call show a new alert; the dialog and button arguments are not used.
         */
        private fun onAlertDismiss(activity: MainActivity, dialog: DialogInterface, which: Int) {
            activity.alertShown = false
        }

        /**
         * Confirm handler of onResultReceived's offline alert. It goes through the ResultCallbacks
         * interface, and the cast always holds because activity is a MainActivity.
         */
        private fun onNetworkAlertConfirm(activity: MainActivity, dialog: DialogInterface, which: Int) {

            // 0: no network connection
            if (AppHelper.getNetworkType(activity.applicationContext) == 0) {
                (activity as ResultCallbacks).onResultError(ScreenName.TUTORIALFRAGMENT)
            }
        }

        /**
         * Handles clicks on the right-hand toolbar text for folk detail, add folk, edit folk and
         * send feedback, passing the text view to that fragment's onViewClicked; other screens
         * ignore it. The call goes to the activity's field for that type, which the switchers set
         * together with currentFragment.
         */
        private fun onToolbarTextRightClicked(activity: MainActivity, view: View) {
            when (currentFragment) {
                is FolkDetailFragment -> run {
                    activity.folkDetailFragment?.onViewClicked(toolbarTextRight!!)
                }
                is AddFolkFragment -> run {
                    activity.addFolkFragment?.onViewClicked(toolbarTextRight!!)
                }
                is EditFolkFragment -> activity.editFolkFragment?.onViewClicked(toolbarTextRight!!)
                is SendFeedbackFragment -> run {
                    activity.sendFeedbackFragment?.onViewClicked(toolbarTextRight!!)
                }
            }
        }

        /**
         * Does nothing. After any successful switch the setting icon is INVISIBLE and receives no
         * clicks anyway.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onToolbarSettingClicked(view: View) {

        }

        /**
         * Acts only while IP protection is current, passing the menu view to that fragment's
         * onViewClicked; on every other screen the tap does nothing.
         */
        private fun onToolbarMenuClicked(activity: MainActivity, view: View) {
            when (currentFragment) {
                is IPProtectionFragment -> run {
                    activity.ipProtectionFragment?.onViewClicked(toolbarMenu!!)
                }
            }
        }

        /**
         * Only add folk reacts, by navigating back. This activity only ever sets the left text to
         * GONE, so this handler fires only after something makes that view visible.
         */
        private fun onToolbarLeftTextClicked(view: View) {
            when (currentFragment) {
                is AddFolkFragment -> run {
                    (currentFragment as AddFolkFragment?)?.navigateBack()
                }
            }
        }

        /**
         * Announcement goes through activity.onBackPressed, which ends in the same navigateBack.
         * User agreement, login, tutorial and introduction match an empty branch and do nothing,
         * and most other screens call navigateBack. FAQ, what's new, dashboard, help and account
         * service are handled by onBackPressed but not here, so the home icon does nothing on
         * them.
         */
        private fun onToolbarHomeClicked(activity: MainActivity, view: View) {
            when (currentFragment) {
                is AnnouncementFragment -> run {
                    activity.onBackPressed()
                }
                is UserAgreementFragment,
                is LoginFragment,
                is TutorialFragment,
                is IntroductionFragment -> run {
                }
                is SSOFragment -> run {
                    (currentFragment as SSOFragment?)?.navigateBack()
                }
                is MemberSSOFragment -> run {
                    (currentFragment as MemberSSOFragment?)?.navigateBack()
                }
                is SendFeedbackFragment -> run {
                    (currentFragment as SendFeedbackFragment?)?.navigateBack()
                }
                is NotificationFragment -> run {
                    (currentFragment as NotificationFragment?)?.navigateBack()
                }
                is FolkDetailFragment -> run {
                    (currentFragment as FolkDetailFragment?)?.navigateBack()
                }
                is EditFolkFragment -> run {
                    (currentFragment as EditFolkFragment?)?.navigateBack()
                }
                is ForgetAccessKeyFragment -> run {
                    (currentFragment as ForgetAccessKeyFragment?)?.navigateBack()
                }
                is WebSiteProtectionFragment -> run {
                    (currentFragment as WebSiteProtectionFragment?)?.navigateBack()
                }
                is IPProtectionFragment -> run {
                    (currentFragment as IPProtectionFragment?)?.navigateBack()
                }
                is AddFolkFragment -> run {
                    (currentFragment as AddFolkFragment?)?.navigateBack()
                }
                is GeneralQuestionsFragment -> run {
                    (currentFragment as GeneralQuestionsFragment?)?.navigateBack()
                }
                is ChooseFeedbackFragment -> run {
                    (currentFragment as ChooseFeedbackFragment?)?.navigateBack()
                }
                is ForumFragment -> run {
                    (currentFragment as ForumFragment?)?.navigateBack()
                }
                is ThreatStatisticsFragment -> run {
                    (currentFragment as ThreatStatisticsFragment?)?.navigateBack()
                }
                is SettingsFragment -> run {
                    (currentFragment as SettingsFragment?)?.navigateBack()
                }
                is MemberHitsFragment -> run {
                    (currentFragment as MemberHitsFragment?)?.navigateBack()
                }
                is BlockWebsitesHitFragment -> run {
                    (currentFragment as BlockWebsitesHitFragment?)?.navigateBack()
                }
                is BlockIPsHitFragment -> run {
                    (currentFragment as BlockIPsHitFragment?)?.navigateBack()
                }
                is WebsitesUsageFragment -> run {
                    (currentFragment as WebsitesUsageFragment?)?.navigateBack()
                }
                is IPsUsageFragment -> run {
                    (currentFragment as IPsUsageFragment?)?.navigateBack()
                }
                is NeedHelpFragment -> run {
                    (currentFragment as NeedHelpFragment?)?.navigateBack()
                }
                is ActivityLogsFragment -> run {
                    (currentFragment as ActivityLogsFragment?)?.navigateBack()
                }
                is GroupMemberFragment -> run {
                    (currentFragment as GroupMemberFragment?)?.navigateBack()
                }
                is MenuTermOfUseFragment -> run {
                    (currentFragment as MenuTermOfUseFragment?)?.navigateBack()
                }
                is DeleteAccountFragment -> run {
                    (currentFragment as DeleteAccountFragment?)?.navigateBack()
                }
            }
        }
    }

}
