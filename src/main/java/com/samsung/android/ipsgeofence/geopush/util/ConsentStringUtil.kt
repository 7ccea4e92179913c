/*
 * Builds the consent wording for this feature: a plain description and a description with
 * clickable links for the consent screen, plus a notification title and message. The constructor
 * resolves the privacy-notice and location-terms link texts once. For re-consent or unified cases
 * it also turns the given consent codes into an ordered list of type/link-text pairs and a
 * matching array of link texts. Later calls pick a string resource by the size of that list and
 * fill its format arguments from the array, so the order of the codes passed in sets the order of
 * the arguments.
 */
package com.samsung.android.ipsgeofence.geopush.util

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.annotation.VisibleForTesting

import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.geopush.service.ui.SimpleWebviewActivity

import java.util.Locale

class ConsentStringUtil(
    private val context: Context,
    private val isUnifiedPN: Boolean,
    private val isReConsent: Boolean,
    private val saCc3: String,
    private val updatedConsentListOnlyForReConsent: List<String> = listOf()
) {
    private val tag = "[IPSA] ConsentStringUtil"
    /**
     * Country comes from the account code passed in, while language comes from the device default
     * locale read once when the object is built.
     */
    private val isCountryKor = "KOR".equals(saCc3, ignoreCase = true)
    private val isLanguageKor = "KOR".equals(Locale.getDefault().isO3Language, ignoreCase = true)

    data class ConsentTypeAndLinkText(val consentType: String, val linkText: String)

    private val pnLinkText: String
    private val lcLinkText: String
    private val consentListToUpdate = mutableListOf<ConsentTypeAndLinkText>()
    private var linkTextArray = emptyArray<String>()

    init {
        // These initializers read isCountryKor and isLanguageKor, which works only because those
        // properties are declared above and so are already set. The "LC" and "PN" entries built
        // below reuse these two values.
        pnLinkText = getPnLinkText()
        lcLinkText = getLcLinkTextOnlyForKor()

        // Otherwise the list and array stay empty. Unknown codes are dropped and duplicates are
        // kept: ["PN", "XX", "TC"] yields two entries and the array [pnLinkText, T&C text].
        // Outside Korea lcLinkText is "", so "LC" still adds an entry with empty link text.
        if (isReConsent || isUnifiedPN) {
            updatedConsentListOnlyForReConsent.forEach {
                when (it) {
                    "LC" -> consentListToUpdate.add(ConsentTypeAndLinkText(it, lcLinkText))
                    "PN" -> consentListToUpdate.add(ConsentTypeAndLinkText(it, pnLinkText))
                    "TC" -> consentListToUpdate.add(ConsentTypeAndLinkText(it, getTcLinkText()))
                }
            }
            // Same order as consentListToUpdate, so each format argument lines up with its consent
            // type when spans are attached.
            linkTextArray = consentListToUpdate.map { it.linkText }.toTypedArray()
        }

        // Logged last so toString shows the final linkTextArray.
        LogUtil.i(tag, "init : $this")
    }

    private fun getTcLinkText(): String {
        return context.getString(R.string.about_geopush_tnc)
    }

    /**
     * Makes the first occurrence of spanText in descriptionText clickable. If the text is absent,
     * indexOf gives -1, setSpan throws, and the exception is logged, leaving the string without
     * that link.
     */
    private fun setSpan(descriptionText: SpannableString, spanText: String, consentType: String) {
        val span = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val i = Intent(context, SimpleWebviewActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // For any other consent type no caller-type extra is added, but the activity is
                // still started.
                when (consentType) {
                    "TC" -> {
                        i.putExtra("extra_caller_type", "caller_type_tnc")
                    }
                    "PN" -> {
                        i.putExtra(
                            "extra_caller_type",
                            "caller_type_standalone_pn_from_consent_activity"
                        )
                    }
                    "LC" -> {
                        i.putExtra(
                            "extra_caller_type",
                            "caller_type_location_terms_of_service"
                        )
                    }
                }
                context.startActivity(i)
            }

            // Renders the link underlined and bold, in the link_text colour.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = context.getColor(R.color.link_text)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
        }

        val spanStartIndex = descriptionText.toString().indexOf(spanText)
        try {
            descriptionText.setSpan(
                span,
                spanStartIndex,
                spanStartIndex + spanText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            LogUtil.e(tag, "setSpan : spanText=$spanText, e=$e")
        }
    }

    // Description String used in the Consent Activity
    fun getDescForConsentActivity(): String {
        // Re-consent with one item inserts its link text. Two or three items use one fixed
        // resource. Any other size, including zero, yields "". First consent ignores the list
        // entirely.
        return if (isReConsent) {
            when (consentListToUpdate.size) {
                1 -> String.format(context.getString(R.string.re_consent_page_desc_for_one_item), *linkTextArray)
                2, 3 -> String.format(context.getString(R.string.re_consent_page_desc_for_multiple_items))
                else -> ""
            }
        } else {
            String.format(context.getString(R.string.first_consent_page_desc))
        }
    }

    // Description String with Link used in the Consent Activity
    fun getDescWithLinkForConsentActivity(): SpannableString {
        val updatedDescriptionText: SpannableString
        if (isReConsent) {
            // The resource is chosen by item count. Sizes outside 1..3 map to -1, which returns an
            // empty spannable without touching resources.
            val resourceId = when (consentListToUpdate.size) {
                1 -> R.string.re_consent_page_detail_with_link_for_one_item
                2 -> R.string.re_consent_page_detail_with_link_for_two_items
                3 -> R.string.re_consent_page_detail_with_link_for_three_items
                else -> -1
            }
            if (resourceId == -1) {
                return SpannableString("")
            }
            updatedDescriptionText = SpannableString(
                String.format(context.getString(resourceId), *linkTextArray)
            )
            // Every link text was formatted into the string above, so each entry gets a span on
            // its own text and opens the page for its own type.
            consentListToUpdate.forEach {
                setSpan(updatedDescriptionText, it.linkText, it.consentType)
            }
        } else {
            // First consent in Korea shows both the privacy notice and the location terms.
            // Elsewhere it shows only the privacy notice, which is why the LC span below is added
            // only in Korea.
            updatedDescriptionText = if (isCountryKor) {
                SpannableString(
                    String.format(
                        context.getString(R.string.first_consent_page_desc_with_link_kor),
                        pnLinkText,
                        lcLinkText
                    )
                )
            } else {
                SpannableString(
                    String.format(context.getString(R.string.first_consent_page_desc_with_link), pnLinkText)
                )
            }

            setSpan(updatedDescriptionText, pnLinkText, "PN")
            if (isCountryKor) setSpan(updatedDescriptionText, lcLinkText, "LC")
        }

        return updatedDescriptionText
    }

    @VisibleForTesting
    fun getLcLinkTextOnlyForKor(): String {
        return if (isCountryKor) {
            context.getString(R.string.about_geopush_location_terms_of_service)
        } else {
            ""
        }
    }

    @VisibleForTesting
    fun getLinkTextArray(): Array<String> {
        return linkTextArray
    }

    @VisibleForTesting
    fun getPnLinkText(): String {
        // The Korean privacy-notice wording is used only when both the account country and the
        // device language are Korean.
        return if (isCountryKor && isLanguageKor) {
            context.getString(R.string.first_consent_page_privacy_notice_kor)
        } else {
            context.getString(R.string.first_consent_page_privacy_notice)
        }
    }

    /**
     * Returns [title, message]. Both stay "" when no size case matches. isUnifiedPN is checked
     * before isReConsent, so a unified request never uses the re-consent strings. The unified
     * branch handles only one or two items, so three items there give two empty strings.
     */
    fun getTitleAndMessageForConsentNotification(): Array<String> {
        val title = ""
        val message = ""
        val messageArray = arrayOf(title, message)

        if (isUnifiedPN) {
            when (consentListToUpdate.size) {
                1 -> {
                    messageArray[0] = String.format(context.getString(R.string.pn_consent_notification_title))
                    messageArray[1] = String.format(context.getString(R.string.pn_consent_notification_message), *linkTextArray)
                }
                2 -> {
                    messageArray[0] = String.format(context.getString(R.string.multiple_consent_notification_title))
                    messageArray[1] = String.format(context.getString(R.string.multiple_consent_notification_message), *linkTextArray)
                }
            }
        } else if (isReConsent) {
            when (consentListToUpdate.size) {
                1 -> {
                    // Only with a single item does the title also take the link text as a format
                    // argument.
                    messageArray[0] = String.format(
                        context.getString(R.string.re_consent_notification_title),
                        *linkTextArray
                    )

                    messageArray[1] = String.format(
                        context.getString(R.string.re_consent_notification_msg_for_one_item),
                        *linkTextArray
                    )
                }
                2 -> {
                    messageArray[0] = String.format(context.getString(R.string.multiple_consent_notification_title))
                    messageArray[1] = String.format(
                        context.getString(R.string.re_consent_notification_msg_for_two_items),
                        *linkTextArray
                    )
                }
                3 -> {
                    messageArray[0] = String.format(context.getString(R.string.multiple_consent_notification_title))
                    messageArray[1] = String.format(
                        context.getString(R.string.re_consent_notification_msg_for_three_items),
                        *linkTextArray
                    )
                }
            }
        } else {
            // First-consent notification text is fixed and does not depend on the consent list.
            messageArray[0] = String.format(context.getString(R.string.first_consent_notification_title))
            messageArray[1] = String.format(context.getString(R.string.first_consent_notification_message))
        }
        return messageArray
    }

    /**
     * Prints the constructor inputs and derived flags. The array is converted with asList() so its
     * contents appear, not its identity.
     */
    override fun toString(): String {
        return "ConsentString(" +
                "isUnifiedPN=$isUnifiedPN, " +
                "isReConsent=$isReConsent, " +
                "saCc3=$saCc3, " +
                "isCountryKor=$isCountryKor, " +
                "isLanguageKor=$isLanguageKor, " +
                "updatedConsentList=$updatedConsentListOnlyForReConsent, " +
                "linkTextArray=${linkTextArray.asList()})"
    }
}
