/*
 * Final class that declares no fields, methods or nested types.
 */
package at.grabner.circleprogress;

public final class CircleProgressViewSwitchMap {
}
