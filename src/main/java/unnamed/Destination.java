/*
 * Java callers use this as a Kotlin-style object. INSTANCE and Companion name the same single
 * instance, while the enums, flags and start time are static. The flags and timestamp are
 * process-wide and keep their value until they are set again or the process ends.
 */
package unnamed;

/**
 * The screens MainActivity can show, the other navigation enums, and the few app-wide flags that
 * travel with them.
 */
public final class Destination {

    public static final Destination INSTANCE = new Destination();
    /**
     * Points to the same object as INSTANCE, so code written against either name reaches the one
     * instance.
     */
    public static final Destination Companion = INSTANCE;

    /** A screen MainActivity shows; passed to ResultCallbacks and in the "FRAGMENT" extra. */
    public enum ScreenName {
        ACCOUNTSERVICEFRAGMENT, ACTIVITYLOGSFRAGMENT, ADDFOLKFRAGMENT, ANNOUNCEMENTFRAGMENT,
        BLOCKIPSHITFRAGMENT, BLOCKWEBSITESHITFRAGMENT, CHOOSEFEEDBACKFRAGMENT, DASHBOARDFRAGMENT,
        DELETEACCOUNTFRAGMENT, DEVICELIMITEDFRAGMENT, EDITFOLKFRAGMENT, FAQFRAGMENT,
        FOLKDETAILFRAGMENT, FORGETACCESSKEYFRAGMENT, FORUMFRAGMENT, GENERALQUESTIONSFRAGMENT,
        GROUPMEMBERFRAGMENT, HELPFRAGMENT, INTRDUCTIONFRAGMENT, IPPROTECTIONFRAGMENT,
        IPSUSAGEFRAGMENT, LICENSEEXPIREDFRAGMENT, LOGINFRAGMENT, MEMBERHITSFRAGMENT,
        MEMBERLICENSEEXPIREDFRAGMENT, MEMBERSSOFRAGMENT, MENUTERMOFUSEFRAGMENT, MYZYXELCLOUDFRAGMENT,
        NEEDHELPFRAGMENT, NEWSLOGSFRAGMENT, NOLICENSEFOUNDFRAGMENT, NOTIFICATIONFRAGMENT,
        ONBOARDINGMEMBERSFRAGMENT, ONBOARDINGMISFRAGMENT, OTHERSFRAGMENT, OVERVIEWFRAGMENT,
        SENDFEEDBACKFRAGMENT, SETTINGSFRAGMENT, SSOFRAGMENT, TERMOFUSEFRAGMENT,
        THREATSTATISTICSFRAGMENT, TUTORIALFRAGMENT, USERAGREEMENT, WEBSITEPROTECTIONFRAGMENT,
        WEBSITESUSAGEFRAGMENT
    }

    /** The bottom tabs of MainActivity. */
    public enum TabType {
        DASHBOARD, MEMBERS, OTHERS, OVERVIEW
    }

    /** The screen that asked for a feedback mail. */
    public enum Source {
        SPALASHACTIVITY
    }

    /** The kind of row in the What's-new lists. */
    public enum AdapterItemType {
        CONTENT
    }

    /** Which list of blocked sessions is shown: the latest or the most frequent. */
    public enum FilterType {
        RECENT, FREQUENT
    }

    /**
     * Until their setters run, these hold false, false, null and 0. A start timestamp of 0 means
     * no install time is known, so no sample counts as earlier than it.
     */
    private static boolean feedbackMode;
    private static boolean sendLogRequested;
    private static Source feedbackSource;
    private static long startTimestamp;

    private Destination() {
    }

    /** The error dialogs that offer "send log" cannot be dismissed with the back key. */
    public static boolean isDialogCancelable() {
        // A constant result, so every caller builds a dialog that ignores the back key.
        return false;
    }

    public static void setFeedbackMode(boolean enabled) {
        feedbackMode = enabled;
    }

    public static boolean isFeedbackMode() {
        return feedbackMode;
    }

    public static void setSendLogRequested(boolean requested) {
        sendLogRequested = requested;
    }

    public static void setFeedbackSource(Source source) {
        feedbackSource = source;
    }

    /** The app's first install time; traffic samples from before it are drawn as zero. */
    public static void setFirstInstallTime(long time) {
        // The value is stored as passed, with no unit conversion, and getStartTimestamp returns it
        // in the same unit.
        startTimestamp = time;
    }

    public static long getStartTimestamp() {
        return startTimestamp;
    }
}
