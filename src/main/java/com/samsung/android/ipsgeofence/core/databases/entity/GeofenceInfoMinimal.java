/*
 * Carries five of GeofenceInfo's columns under the same names; it has no @Entity.
 */
package com.samsung.android.ipsgeofence.core.databases.entity;

public class GeofenceInfoMinimal {
    public long manageIndex;
    public String geofenceId;
    public double latitude;
    public double longitude;
    public int geofenceLevel;
}
