/*
 * Compile-time boolean switches; as const vals they are inlined where used, so changing one needs
 * recompiling.
 */
package com.samsung.android.ipsgeofence.common.feature

object IpsFeature {
    const val FEATURE_SCHEDULE_RANDOM_DELAYED_JOB = true

    const val FEATURE_PRELOAD = false

    const val FEATURE_USE_IMAGE_NOTI_FOR_CONSENT_NOTIFICATION = false

    const val FEATURE_ACTIVATE_VISIT_IN = true
}
