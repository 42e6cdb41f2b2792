/*
 * Orders beacons by ascending priority, so a sort puts the lowest priority value first; equal
 * priorities compare as 0.
 */
package com.soltebex.util;

import java.util.Comparator;

public class MAdvertiseBeaconsComparator implements Comparator<MAdvertiseBeacon> {

    @Override
    public int compare(MAdvertiseBeacon adBeaconLhs, MAdvertiseBeacon adBeaconRhs) {
        int lhsPriority = adBeaconLhs.getPriority();
        int rhsPriority = adBeaconRhs.getPriority();
        return lhsPriority > rhsPriority ? 1 : (lhsPriority == rhsPriority ? 0 : -1);
    }

}
