// Stand-in for a crash-reporting service's client whose library no code names: init keeps the configuration
// and reports nothing anywhere (no crash service is reached from here).
package unnamed;

public final class CrashReporter {
    private static CrashReportConfig config;

    public static void init(CrashReportConfig reportConfig) {
        config = reportConfig;
    }
}
