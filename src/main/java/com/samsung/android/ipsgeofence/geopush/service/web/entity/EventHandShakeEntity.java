/*
 * Holds the fields Gson reads from or writes to a handshake JSON object: seven strings matched by
 * their own field names, plus a list of deeplinks under the key deeplink. Getters and setters pass
 * values straight through with no copies or checks.
 */
package com.samsung.android.ipsgeofence.geopush.service.web.entity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class EventHandShakeEntity {
    private String region;

    private String version;

    private String actionBarTitle;

    private String cif;

    private String opendate;

    private String dateformat;

    private String authkey;

    /**
     * Starts as an empty list, so when the JSON has no deeplink key, getDeeplinks returns an empty
     * list instead of null; Gson builds this class through its implicit no-arg constructor, which
     * runs this initializer.
     */
    @SerializedName("deeplink")
    private ArrayList<String> deeplinks = new ArrayList<>();

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getActionBarTitle() {
        return actionBarTitle;
    }

    public void setActionBarTitle(String actionBarTitle) {
        this.actionBarTitle = actionBarTitle;
    }

    public String getOpendate() {
        return opendate;
    }

    public void setOpendate(String opendate) {
        this.opendate = opendate;
    }

    /**
     * dateformat can be set and shows in toString, but it has no getter.
     */
    public void setDateformat(String dateformat) {
        this.dateformat = dateformat;
    }

    public ArrayList<String> getDeeplinks() {
        return deeplinks;
    }

    public void setDeeplinks(ArrayList<String> deeplinks) {
        this.deeplinks = deeplinks;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out cif and authkey; deeplinks prints through ArrayList.toString in the form [a,
        // b].
        return "EventHandShakeEntity{" +
                "region='" + region + '\'' +
                ", version='" + version + '\'' +
                ", actionBarTitle='" + actionBarTitle + '\'' +
                ", opendate='" + opendate + '\'' +
                ", dateformat='" + dateformat + '\'' +
                ", deeplinks=" + deeplinks +
                "}";
    }
}
