/*
 * Supplies the entries of a debug menu spinner: a fixed list of labels whose positions are named
 * by the int constants, and a closed-state view that always shows the parent's selected entry. The
 * constants and the labels must stay in the same order.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;

import java.util.ArrayList;

public class DebugMenuAdapter extends ArrayAdapter<String> {
    /**
     * Each constant equals the position of its label as added in setDebugMenu; inserting or
     * reordering a label requires shifting every constant after it.
     */
    static final int DEBUG_MENU_TITLE = 0;
    static final int CHANGE_GEOPUSH_SERVER_TYPE = 1;
    static final int CHANGE_MCS_SERVER_TYPE = 2;
    static final int CHANGE_CONSENT_SERVER_TYPE = 3;
    static final int SHOW_CURRENT_SERVER_SETTING = 4;
    static final int DISPLAY_NOTIFICATION = 5;
    static final int CANCEL_ALL_NOTIFICATIONS = 6;
    static final int DELETE_ALL_NOTIFICATION_CHANNELS = 7;
    static final int REQUEST_SA_TOKEN_BG = 8;
    static final int REQUEST_SA_TOKEN_FG = 9;
    static final int INIT_SA_TOKEN = 10;
    static final int ENABLE_TOAST_FOR_DEBUG = 11;
    static final int RESET_CORE = 12;
    static final int PERFORM_TYPE10_JOB = 13;
    static final int PERFORM_INTEG_PN_JOB = 14;
    static final int CANCEL_LEAVE_SERVICE = 15;
    static final int REPLACE_AUTH_RESPONSE = 16;
    static final int DISABLE_DEBUG_MENU = 17;

    public DebugMenuAdapter(@NonNull Context context) {
        super(context, R.layout.debug_menu_spinner_item); // This layout will be used when this spinner is closed.

        setDebugMenu();
    }

    private void setDebugMenu() {
        setDropDownViewResource(R.layout.debug_menu_spinner_dropdown); // This layout will be used when this spinner is opened.

        ArrayList<String> debugMenuList = new ArrayList<>();

        // menuIndex starts at 0 and each add(index, ...) targets the current list size, so every
        // call appends; the title lands at position 0 and the last label at 17.
        int menuIndex = DEBUG_MENU_TITLE;
        debugMenuList.add(menuIndex++, "Debug menu");
        debugMenuList.add(menuIndex++, "Change GeoPush server");
        debugMenuList.add(menuIndex++, "Change MCS server");
        debugMenuList.add(menuIndex++, "Change Consent server");
        debugMenuList.add(menuIndex++, "Show current server setting");
        debugMenuList.add(menuIndex++, "Display Notification");
        debugMenuList.add(menuIndex++, "Cancel all Noti.");
        debugMenuList.add(menuIndex++, "Delete all Noti. Channels");

        debugMenuList.add(menuIndex++, "Request SA Token BG");
        debugMenuList.add(menuIndex++, "Request SA Token FG");
        debugMenuList.add(menuIndex++, "Initialize SA Token");

        // The label is chosen once, when the adapter is built, from the debug toast state at that
        // moment; toggling the setting does not relabel it until a new adapter is created.
        String enableStr = DebugUtil.getDebugToastEnabled() ? "Disable Toast for debugging" : "Enable Toast for debugging";
        debugMenuList.add(menuIndex++, enableStr);

        debugMenuList.add(menuIndex++, "Reset core");
        debugMenuList.add(menuIndex++, "Perform type10 Job");
        debugMenuList.add(menuIndex++, "Perform Integ. PN Job");
        debugMenuList.add(menuIndex++, "Cancel leave service");
        debugMenuList.add(menuIndex++, "Replace Auth Response");
        debugMenuList.add(menuIndex++, "Disable debug menu");

        addAll(debugMenuList);
    }

    @NonNull
    @Override
    public View getView(int positionTmp, View convertView, @NonNull ViewGroup parent) {
        // For an AdapterView parent such as the spinner, the requested position is replaced by the
        // selected one, so the closed spinner shows the current choice; with position 3 selected
        // it shows "Change Consent server" whatever position was asked for.
        int position = positionTmp;
        if (parent instanceof AdapterView) {
            position = ((AdapterView<?>) parent).getSelectedItemPosition();
        }

        ViewHolder viewHolder;

        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.debug_menu_spinner_item, parent, false);

            viewHolder = new ViewHolder();
            // The cast requires debug_menu_spinner_item to have a TextView as its root view.
            viewHolder.tvSpinnerItem = (TextView) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvSpinnerItem.setText(getItem(position));

        return convertView;
    }

    /**
     * Caches the TextView in the recycled view's tag; the private constructor leaves creation to
     * the enclosing adapter.
     */
    public static class ViewHolder {
        private TextView tvSpinnerItem;

        private ViewHolder() { }
    }
}
