/*
 * Defines server environment selectors, HTTP timeout values and per-region endpoint tables. Each
 * endpoint table is an array indexed by the integer constants declared in the same object. For
 * example, MCS_KR_PRD[MCS_API_SERVER] is the Korean production API base and
 * GEOPUSH_US_PRD[GEOPUSH_LOGGING_SERVER] is the US logging base. Adding a table means keeping its
 * entries in the order those index constants give.
 */
package com.samsung.android.ipsgeofence.common.util

object ServerConstants {

    /**
     * CommonConstants.DefaultServerType picks among these values.
     */
    object ServerType {
        const val PRD_SERVER = 0
        const val STG_SERVER = 1
        const val DEV_SERVER = 2
    }

    /**
     * The three placeholders take the base URL, itemId and promotionId in that order. The path has
     * no leading slash, so the base must end in one, as the domain-only McsServer entries do.
     */
    const val MCS_COUPON_DETAIL_URL_STRING_FORMAT =
        "%spromotion/coupondetail.html?itemId=%s&promotionId=%s"

    object ServerCommParam {
        /**
         * Units are not stated here, so the caller that reads these values decides how they are
         * interpreted.
         */
        const val CONNECT_TIMEOUT = 10L
        const val READ_TIMEOUT = 20L
        const val WRITE_TIMEOUT = 20L
    }

    object McsServer {
        /**
         * Positions inside each MCS array below: 0 is the API base, 1 is the coupon box page and 2
         * is the bare domain.
         */
        const val MCS_API_SERVER = 0
        const val MCS_COUPON_BOX_ADDRESS = 1
        const val MCS_COUPON_BOX_ADDRESS_DOMAIN_ONLY = 2

        // Order: API server, coupon box address, coupon box domain
        @JvmField
        val MCS_KR_STG = arrayOf(
            "https://kr-api.stg.mcsvc.samsung.com/",
            "https://kr.stg.mcsvc.samsung.com/promotion/couponbox.html",
            "https://kr.stg.mcsvc.samsung.com/"
        )
        /**
         * Same three-slot order as MCS_KR_STG above.
         */
        @JvmField
        val MCS_KR_PRD = arrayOf(
            "https://kr-api.mcsvc.samsung.com/",
            "https://kr.mcsvc.samsung.com/promotion/couponbox.html",
            "https://kr.mcsvc.samsung.com/"
        )

        // Order: API server, coupon box address, coupon box domain
        @JvmField
        val MCS_US_STG = arrayOf(
            "https://us-api.stg.mcsvc.samsung.com/",
            "https://us.stg.mcsvc.samsung.com/promotion/couponbox.html",
            "https://us.stg.mcsvc.samsung.com/"
        )
        /**
         * Same three-slot order as MCS_US_STG above.
         */
        @JvmField
        val MCS_US_PRD = arrayOf(
            "https://us-api.mcsvc.samsung.com/",
            "https://us.mcsvc.samsung.com/promotion/couponbox.html",
            "https://us.mcsvc.samsung.com/"
        )

    }

    object McsServerResps {
        /**
         * Kept as a String, so it can be compared with server result codes without any numeric
         * conversion.
         */
        const val UNDEFINED_RESULT_CODE = "99999"
    }

    object PublicKeyFileNameForRedeemCoupon {
        const val STG_DEV = "publicKeyStgDev.pem"
        const val PRD = "publicKeyPrd.pem"
    }

    /**
     * Index 0 of each consent array is the API base and index 1 is the web UI address.
     */
    object SaServer {
        const val CONSENT_API_SERVER = 0
        const val CONSENT_WEB_UI_ADDRESS = 1
        @JvmField
        val GLOBAL_PRD = arrayOf("https://api.samsungconsent.com/v1/",
                "https://policies.account.samsung.com")
        @JvmField
        val GLOBAL_STG1 = arrayOf("https://apis.samsungconsentdev.com/v1/",
                "https://policys.samsungconsentdev.com")
    }

    object GeopushServer {
        /**
         * Index 0 of each geopush array is the auth base and index 1 is the logging base.
         */
        const val GEOPUSH_AUTH_SERVER = 0
        const val GEOPUSH_LOGGING_SERVER = 1

        // Order: auth server, logging server
        @JvmField
        val GEOPUSH_DEV = arrayOf(
            "https://svc-api.dev-samsungvisitin.com/clientapi/v1/",
            "https://svc-api.dev-samsungvisitin.com/"
        )

        // Order: auth server, logging server
        @JvmField
        val GEOPUSH_STG = arrayOf(
            "https://svc-api.stg-samsungvisitin.com/clientapi/v1/",
            "https://svc-api.stg-samsungvisitin.com/"
        )

        // Order: auth server, logging server
        @JvmField
        val GEOPUSH_US_PRD = arrayOf(
            "https://us.samsunggeopush.com/clientapi/v1/",
            "https://us.samsunggeopush.com/"
        )
        /**
         * Same auth-then-logging order as GEOPUSH_US_PRD.
         */
        @JvmField
        val GEOPUSH_DE_PRD = arrayOf(
            "https://de.samsunggeopush.com/clientapi/v1/",
            "https://de.samsunggeopush.com/"
        )
        /**
         * Same auth-then-logging order as GEOPUSH_US_PRD.
         */
        @JvmField
        val GEOPUSH_SG_PRD = arrayOf(
            "https://sg.samsunggeopush.com/clientapi/v1/",
            "https://sg.samsunggeopush.com/"
        )
    }
}
