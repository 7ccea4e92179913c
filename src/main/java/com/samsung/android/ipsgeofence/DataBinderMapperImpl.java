/*
 * Builds the binding object for an inflated view of this module and answers the reverse lookups
 * the data binding library asks for. A layout resource id is turned into a small internal id, a
 * switch on that id picks the binding constructor, and the view's tag must match the layout's
 * expected tag before the binding is built. Two nested classes hold the other directions: binding
 * variable id to name, and tag string back to layout resource id. All tables are static and are
 * filled once in static initialisers, so lookups share no state that changes after class loading.
 */
package com.samsung.android.ipsgeofence;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.databinding.AboutGeopushLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.ConsentForStandalonePnLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.ConsentLcLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.ConsentWebviewLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.CouponQrCodeLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.LeaveServiceLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.McsWebviewLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.MyCouponsLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.NearbyOffersItemLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.NearbyOffersLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.PrivacyNoticeVersionItemLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.PrivacyNoticeVersionsLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchLeaveVisitInBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchMyCouponsBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchNearbyOffersBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsItemAboutVisitInBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsItemInlineCueBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsItemStopLookingForNearbyStoresBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsPreloadLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsSubSwitchCouponReminderBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SettingsSwitchCreateIconBindingImpl;
import com.samsung.android.ipsgeofence.databinding.SimpleWebviewLayoutBindingImpl;
import com.samsung.android.ipsgeofence.databinding.StopLookingForNearbyStoresLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each layout resource of this module to its binding class and back, and names the binding
 * variable ids. The id table, the switch cases and the tag table must list the same 26 layouts; a
 * layout left out of one of them yields no binding or a mismatched lookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 26 with no gaps, and none is 0. The lookup table reports a missing
   * key as 0, and getDataBinder treats only positive values as layouts of this module.
   */
  private static final int LAYOUT_ABOUTGEOPUSHLAYOUT = 1;

  private static final int LAYOUT_CONSENTFORSTANDALONEPNLAYOUT = 2;

  private static final int LAYOUT_CONSENTLCLAYOUT = 3;

  private static final int LAYOUT_CONSENTWEBVIEWLAYOUT = 4;

  private static final int LAYOUT_COUPONQRCODELAYOUT = 5;

  private static final int LAYOUT_LEAVESERVICELAYOUT = 6;

  private static final int LAYOUT_MCSWEBVIEWLAYOUT = 7;

  private static final int LAYOUT_MYCOUPONSLAYOUT = 8;

  private static final int LAYOUT_NEARBYOFFERSITEMLAYOUT = 9;

  private static final int LAYOUT_NEARBYOFFERSLAYOUT = 10;

  private static final int LAYOUT_PRIVACYNOTICEVERSIONITEMLAYOUT = 11;

  private static final int LAYOUT_PRIVACYNOTICEVERSIONSLAYOUT = 12;

  private static final int LAYOUT_SETTINGSHEADERNOSWITCHLEAVEVISITIN = 13;

  private static final int LAYOUT_SETTINGSHEADERNOSWITCHMYCOUPONS = 14;

  private static final int LAYOUT_SETTINGSHEADERNOSWITCHNEARBYOFFERS = 15;

  private static final int LAYOUT_SETTINGSITEMABOUTVISITIN = 16;

  private static final int LAYOUT_SETTINGSITEMINLINECUE = 17;

  private static final int LAYOUT_SETTINGSITEMSTOPLOOKINGFORNEARBYSTORES = 18;

  private static final int LAYOUT_SETTINGSLAYOUT = 19;

  private static final int LAYOUT_SETTINGSPRELOADLAYOUT = 20;

  private static final int LAYOUT_SETTINGSSUBSWITCHCOUPONREMINDER = 21;

  private static final int LAYOUT_SETTINGSSWITCHCREATEICON = 22;

  private static final int LAYOUT_SIMPLEWEBVIEWLAYOUT = 23;

  private static final int LAYOUT_STOPLOOKINGFORNEARBYSTORESLAYOUT = 24;

  /**
   * The two em_alert ids are numbered last but their cases come first in the switch. Case order
   * has no effect, because only the id value selects a case.
   */
  private static final int LAYOUT_EMALERTSETTINGSITEM = 25;

  private static final int LAYOUT_EMALERTSETTINGSLAYOUT = 26;

  /**
   * Sized for the 26 layouts below; keys are R.layout ids and values are the internal ids above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Runs once when the class loads and pairs each R.layout id with its internal id. Reusing one
    // internal id for two layouts would send both of them to the same switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_geopush_layout, LAYOUT_ABOUTGEOPUSHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consent_for_standalone_pn_layout, LAYOUT_CONSENTFORSTANDALONEPNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consent_lc_layout, LAYOUT_CONSENTLCLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consent_webview_layout, LAYOUT_CONSENTWEBVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_qr_code_layout, LAYOUT_COUPONQRCODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leave_service_layout, LAYOUT_LEAVESERVICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mcs_webview_layout, LAYOUT_MCSWEBVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_coupons_layout, LAYOUT_MYCOUPONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nearby_offers_item_layout, LAYOUT_NEARBYOFFERSITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nearby_offers_layout, LAYOUT_NEARBYOFFERSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_notice_version_item_layout, LAYOUT_PRIVACYNOTICEVERSIONITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_notice_versions_layout, LAYOUT_PRIVACYNOTICEVERSIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_header_noswitch_leave_visit_in, LAYOUT_SETTINGSHEADERNOSWITCHLEAVEVISITIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_header_noswitch_my_coupons, LAYOUT_SETTINGSHEADERNOSWITCHMYCOUPONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_header_noswitch_nearby_offers, LAYOUT_SETTINGSHEADERNOSWITCHNEARBYOFFERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_about_visit_in, LAYOUT_SETTINGSITEMABOUTVISITIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_inline_cue, LAYOUT_SETTINGSITEMINLINECUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_stop_looking_for_nearby_stores, LAYOUT_SETTINGSITEMSTOPLOOKINGFORNEARBYSTORES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_layout, LAYOUT_SETTINGSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_preload_layout, LAYOUT_SETTINGSPRELOADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_sub_switch_coupon_reminder, LAYOUT_SETTINGSSUBSWITCHCOUPONREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_switch_create_icon, LAYOUT_SETTINGSSWITCHCREATEICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_webview_layout, LAYOUT_SIMPLEWEBVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stop_looking_for_nearby_stores_layout, LAYOUT_STOPLOOKINGFORNEARBYSTORESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.em_alert_settings_item, LAYOUT_EMALERTSETTINGSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.em_alert_settings_layout, LAYOUT_EMALERTSETTINGSLAYOUT);
  }

  /**
   * Returns the binding for a single-root view, or null when layoutId is not in the internal
   * table. Example: R.layout.settings_layout looks up to 19, the switch reaches the
   * settings_layout case, and a view tagged "layout/settings_layout_0" yields a new
   * SettingsLayoutBindingImpl. Any other tag throws IllegalArgumentException naming the layout and
   * the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so an unknown layout id skips the block and
    // reaches the final null without the view being read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout id is known to belong here. A view of any other
      // layout therefore needs no tag for this method to return null.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag is an error here, not a case of an unknown
        // layout.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the layout name with the _0 suffix. Because
      // equals is called on the literal, a tag that is not a String never matches and reaches that
      // case's throw.
      switch(localizedLayoutId) {
        case  LAYOUT_EMALERTSETTINGSITEM: {
          if("layout/em_alert_settings_item_0".equals(tag)) {
            return new com.samsung.android.ipsgeofence.databinding.EmAlertSettingsItemBindingImpl(component, view);
          }
          // Reached when the layout id is known but the tag names another layout or has another
          // suffix. The message includes the received tag.
          throw new IllegalArgumentException("The tag for em_alert_settings_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EMALERTSETTINGSLAYOUT: {
          if("layout/em_alert_settings_layout_0".equals(tag)) {
            return new com.samsung.android.ipsgeofence.databinding.EmAlertSettingsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for em_alert_settings_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTGEOPUSHLAYOUT: {
          if("layout/about_geopush_layout_0".equals(tag)) {
            return new AboutGeopushLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_geopush_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONSENTFORSTANDALONEPNLAYOUT: {
          if("layout/consent_for_standalone_pn_layout_0".equals(tag)) {
            return new ConsentForStandalonePnLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for consent_for_standalone_pn_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONSENTLCLAYOUT: {
          if("layout/consent_lc_layout_0".equals(tag)) {
            return new ConsentLcLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for consent_lc_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONSENTWEBVIEWLAYOUT: {
          if("layout/consent_webview_layout_0".equals(tag)) {
            return new ConsentWebviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for consent_webview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COUPONQRCODELAYOUT: {
          if("layout/coupon_qr_code_layout_0".equals(tag)) {
            return new CouponQrCodeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_qr_code_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LEAVESERVICELAYOUT: {
          if("layout/leave_service_layout_0".equals(tag)) {
            return new LeaveServiceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for leave_service_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MCSWEBVIEWLAYOUT: {
          if("layout/mcs_webview_layout_0".equals(tag)) {
            return new McsWebviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mcs_webview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MYCOUPONSLAYOUT: {
          if("layout/my_coupons_layout_0".equals(tag)) {
            return new MyCouponsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_coupons_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NEARBYOFFERSITEMLAYOUT: {
          if("layout/nearby_offers_item_layout_0".equals(tag)) {
            return new NearbyOffersItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nearby_offers_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NEARBYOFFERSLAYOUT: {
          if("layout/nearby_offers_layout_0".equals(tag)) {
            return new NearbyOffersLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nearby_offers_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYNOTICEVERSIONITEMLAYOUT: {
          if("layout/privacy_notice_version_item_layout_0".equals(tag)) {
            return new PrivacyNoticeVersionItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_notice_version_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYNOTICEVERSIONSLAYOUT: {
          if("layout/privacy_notice_versions_layout_0".equals(tag)) {
            return new PrivacyNoticeVersionsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_notice_versions_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSHEADERNOSWITCHLEAVEVISITIN: {
          if("layout/settings_header_noswitch_leave_visit_in_0".equals(tag)) {
            return new SettingsHeaderNoswitchLeaveVisitInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_header_noswitch_leave_visit_in is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSHEADERNOSWITCHMYCOUPONS: {
          if("layout/settings_header_noswitch_my_coupons_0".equals(tag)) {
            return new SettingsHeaderNoswitchMyCouponsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_header_noswitch_my_coupons is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSHEADERNOSWITCHNEARBYOFFERS: {
          if("layout/settings_header_noswitch_nearby_offers_0".equals(tag)) {
            return new SettingsHeaderNoswitchNearbyOffersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_header_noswitch_nearby_offers is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSITEMABOUTVISITIN: {
          if("layout/settings_item_about_visit_in_0".equals(tag)) {
            return new SettingsItemAboutVisitInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_about_visit_in is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSITEMINLINECUE: {
          if("layout/settings_item_inline_cue_0".equals(tag)) {
            return new SettingsItemInlineCueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_inline_cue is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSITEMSTOPLOOKINGFORNEARBYSTORES: {
          if("layout/settings_item_stop_looking_for_nearby_stores_0".equals(tag)) {
            return new SettingsItemStopLookingForNearbyStoresBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_stop_looking_for_nearby_stores is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSLAYOUT: {
          if("layout/settings_layout_0".equals(tag)) {
            return new SettingsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSPRELOADLAYOUT: {
          if("layout/settings_preload_layout_0".equals(tag)) {
            return new SettingsPreloadLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_preload_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSUBSWITCHCOUPONREMINDER: {
          if("layout/settings_sub_switch_coupon_reminder_0".equals(tag)) {
            return new SettingsSubSwitchCouponReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_sub_switch_coupon_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSWITCHCREATEICON: {
          if("layout/settings_switch_create_icon_0".equals(tag)) {
            return new SettingsSwitchCreateIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_switch_create_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLEWEBVIEWLAYOUT: {
          if("layout/simple_webview_layout_0".equals(tag)) {
            return new SimpleWebviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_webview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_STOPLOOKINGFORNEARBYSTORESLAYOUT: {
          if("layout/stop_looking_for_nearby_stores_layout_0".equals(tag)) {
            return new StopLookingForNearbyStoresLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stop_looking_for_nearby_stores_layout is invalid. Received: " + tag);
        }
      }
    }
    // Only unknown layout ids get here. All 26 internal ids have a case, and each case either
    // returns a binding or throws.
    return null;
  }

  /**
   * Multi-view overload. A null or empty array returns null before any lookup, so views[0] below
   * always exists.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout still throws here when that tag is
      // missing.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check every layout id ends at the null return
      // below. None of the 26 layouts is bound from an array of views.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reports the data binding library's base-adapters mapper as the only dependency. A new list and
   * a new mapper instance are built on every call, and the list is sized for that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0 to 18, so an unknown variable id yields null
    // rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag, so 0 means "no layout of this
    // module" in both cases.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null test. Without it, a tag absent from the map would throw
    // NullPointerException when converted to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Static table read by convertBrIdToString. It is filled once on class load and is not modified
   * anywhere in this code.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 19 matches the ids 0 through 18 that are put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // Id 0 is _all, and the named variables start at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "cancelLeaveServiceButtonVisibilityObservable");
      sKeys.put(3, "checkedObservable");
      sKeys.put(4, "context");
      sKeys.put(5, "couponQrCodeDataObservable");
      sKeys.put(6, "couponSerial");
      sKeys.put(7, "deleteAgreedButtonVisibilityObservable");
      sKeys.put(8, "isMapAppExist");
      sKeys.put(9, "item");
      sKeys.put(10, "leaveServiceVisibilityObservable");
      sKeys.put(11, "menuEnabledObservable");
      sKeys.put(12, "menuVisibilityObservable");
      sKeys.put(13, "popupTypeForInlineCue");
      sKeys.put(14, "qrCodeDialog");
      sKeys.put(15, "saCc3");
      sKeys.put(16, "stopLookingForNearbyStoresButtonEnabledObservable");
      sKeys.put(17, "stopLookingForNearbyStoresButtonVisibilityObservable");
      // The order of puts has no effect on lookup; only the id-name pairs matter. For example, 18
      // returns checkObservable, which is distinct from checkedObservable at 3.
      sKeys.put(18, "checkObservable");
    }

    /**
     * Private constructor, because the class only carries its static table.
     */
    private InnerBrLookup() {
    }
  }

  /**
   * Reverse of the tag check in getDataBinder: maps each expected root tag to its R.layout id for
   * getLayoutId. Each key must equal, character for character, the string the matching switch case
   * compares against, or the two directions disagree.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Sized for the 26 tags below, one for each layout in the internal id table.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // Example: getLayoutId("layout/about_geopush_layout_0") returns
      // R.layout.about_geopush_layout, which INTERNAL_LAYOUT_ID_LOOKUP then turns into internal id
      // 1.
      sKeys.put("layout/about_geopush_layout_0", R.layout.about_geopush_layout);
      sKeys.put("layout/consent_for_standalone_pn_layout_0", R.layout.consent_for_standalone_pn_layout);
      sKeys.put("layout/consent_lc_layout_0", R.layout.consent_lc_layout);
      sKeys.put("layout/consent_webview_layout_0", R.layout.consent_webview_layout);
      sKeys.put("layout/coupon_qr_code_layout_0", R.layout.coupon_qr_code_layout);
      sKeys.put("layout/leave_service_layout_0", R.layout.leave_service_layout);
      sKeys.put("layout/mcs_webview_layout_0", R.layout.mcs_webview_layout);
      sKeys.put("layout/my_coupons_layout_0", R.layout.my_coupons_layout);
      sKeys.put("layout/nearby_offers_item_layout_0", R.layout.nearby_offers_item_layout);
      sKeys.put("layout/nearby_offers_layout_0", R.layout.nearby_offers_layout);
      sKeys.put("layout/privacy_notice_version_item_layout_0", R.layout.privacy_notice_version_item_layout);
      sKeys.put("layout/privacy_notice_versions_layout_0", R.layout.privacy_notice_versions_layout);
      sKeys.put("layout/settings_header_noswitch_leave_visit_in_0", R.layout.settings_header_noswitch_leave_visit_in);
      sKeys.put("layout/settings_header_noswitch_my_coupons_0", R.layout.settings_header_noswitch_my_coupons);
      sKeys.put("layout/settings_header_noswitch_nearby_offers_0", R.layout.settings_header_noswitch_nearby_offers);
      sKeys.put("layout/settings_item_about_visit_in_0", R.layout.settings_item_about_visit_in);
      sKeys.put("layout/settings_item_inline_cue_0", R.layout.settings_item_inline_cue);
      sKeys.put("layout/settings_item_stop_looking_for_nearby_stores_0", R.layout.settings_item_stop_looking_for_nearby_stores);
      sKeys.put("layout/settings_layout_0", R.layout.settings_layout);
      sKeys.put("layout/settings_preload_layout_0", R.layout.settings_preload_layout);
      sKeys.put("layout/settings_sub_switch_coupon_reminder_0", R.layout.settings_sub_switch_coupon_reminder);
      sKeys.put("layout/settings_switch_create_icon_0", R.layout.settings_switch_create_icon);
      sKeys.put("layout/simple_webview_layout_0", R.layout.simple_webview_layout);
      sKeys.put("layout/stop_looking_for_nearby_stores_layout_0", R.layout.stop_looking_for_nearby_stores_layout);
      // The em_alert tags are added last here, as in the id table, and match internal ids 25 and
      // 26.
      sKeys.put("layout/em_alert_settings_item_0", R.layout.em_alert_settings_item);
      sKeys.put("layout/em_alert_settings_layout_0", R.layout.em_alert_settings_layout);
    }

    /**
     * Private constructor, because the class only carries its static map.
     */
    private InnerLayoutIdLookup() {
    }
  }
}
