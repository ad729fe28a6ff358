/*
 * Stand-in for the VPN device: the TUN interface that VpnService.Builder.establish() opens on
 * Android. Under Robolectric establish() returns null, and LocalVpnService then reads the apps'
 * IP packets from VpnDeviceStandIn.fromApps and writes its packets for the apps to
 * VpnDeviceStandIn.toApps. Runs and tests set both before starting the service, e.g. with two
 * ParcelFileDescriptor.createPipe() pairs: the service gets [0] of the first and [1] of the
 * second; the run writes one IP packet at a time to [1] of the first and reads the replies from
 * [0] of the second. The service closes fromApps when it stops, so each start needs a fresh pair.
 * On a device both stay null.
 */
package com.telvetor.cloudsecurity.core;

import android.os.ParcelFileDescriptor;

public final class VpnDeviceStandIn {
    public static volatile ParcelFileDescriptor fromApps;
    public static volatile ParcelFileDescriptor toApps;

    private VpnDeviceStandIn() {
    }
}
