// Stand-in for the configuration object of a crash-reporting service's client whose library no code
// names (ApplicationConstant.onCreate builds one and hands it to CrashReporter.init). It holds nothing.
package unnamed;

public final class CrashReportConfig {
}
