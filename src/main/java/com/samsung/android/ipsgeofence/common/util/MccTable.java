/*
 * Maps mobile country codes (MCCs) to ISO 3166 two- and three-letter country codes and to each
 * country's ISO 639 language codes, held as parallel three-letter and two-letter arrays. A static
 * initializer fills one shared list of entries and sorts it by MCC once, when the class loads.
 * Every lookup by MCC goes through entryForMcc, which binary-searches that sorted list and gathers
 * all entries sharing the MCC, because one MCC can belong to several countries. The public methods
 * then pick the entry whose three-letter country code matches. The reverse lookup, from a
 * three-letter country code to an MCC, scans the whole list instead, since the list is not ordered
 * by country.
 */
package com.samsung.android.ipsgeofence.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static lookup class: every method is static and reads the single table built below, so no
 * instance is ever needed or created here.
 */
public class MccTable {

    /**
     * Sorted ascending by mcc after the static block runs; entryForMcc depends on this order, so
     * any entry added later must keep the list sorted or binary search gives wrong answers.
     */
    static ArrayList<MccEntry> table;

    static {
        // Keys are not unique in either direction: one MCC can list several countries (310 has BM,
        // GU, PR and US), and one country can appear under several MCCs (US under 310 through 316,
        // GB under 234 and 235). That is why lookups by MCC return lists, and why the reverse
        // lookup must choose between several rows.
        MccEntry[] entrys =
                {
                    new MccEntry(202, "GR", "GRC", new String[]{"ell"}, new String[]{"el"}),
                    new MccEntry(204, "NL", "NLD", new String[]{"nld"}, new String[]{"nl"}),
                    new MccEntry(206, "BE", "BEL", new String[]{"nld", "fra"}, new String[]{"nl", "fr"}),
                    new MccEntry(208, "FR", "FRA", new String[]{"fra"}, new String[]{"fr"}),
                    new MccEntry(212, "MC", "MCO", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(213, "AD", "AND", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(214, "ES", "ESP", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(216, "HU", "HUN", new String[]{"hun"}, new String[]{"hu"}),
                    new MccEntry(218, "BA", "BIH", new String[]{"hrv"}, new String[]{"hr"}),
                    new MccEntry(219, "HR", "HRV", new String[]{"hrv"}, new String[]{"hr"}),
                    new MccEntry(220, "RS", "SRB", new String[]{"srp"}, new String[]{"sr"}),
                    new MccEntry(221, "XK", "XKX", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(222, "IT", "ITA", new String[]{"ita"}, new String[]{"it"}),
                    new MccEntry(225, "VA", "VAT", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(226, "RO", "ROU", new String[]{"eng", "ron"}, new String[]{"en", "ro"}),
                    new MccEntry(228, "CH", "CHE", new String[]{"deu", "fra", "ita"}, new String[]{"de", "fr", "it"}),
                    new MccEntry(230, "CZ", "CZE", new String[]{"ces"}, new String[]{"cs"}),
                    new MccEntry(231, "SK", "SVK", new String[]{"slk", "eng"}, new String[]{"sk", "en"}),
                    new MccEntry(232, "AT", "AUT", new String[]{"deu"}, new String[]{"de"}),
                    new MccEntry(234, "GB", "GBR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(235, "GB", "GBR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(238, "DK", "DNK", new String[]{"dan"}, new String[]{"da"}),
                    new MccEntry(240, "SE", "SWE", new String[]{"swe"}, new String[]{"sv"}),
                    new MccEntry(242, "NO", "NOR", new String[]{"nor"}, new String[]{"no"}),
                    new MccEntry(244, "FI", "FIN", new String[]{"fin"}, new String[]{"fi"}),
                    new MccEntry(246, "LT", "LTU", new String[]{"lit"}, new String[]{"lt"}),
                    new MccEntry(247, "LV", "LVA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(248, "EE", "EST", new String[]{"est"}, new String[]{"et"}),
                    new MccEntry(250, "RU", "RUS", new String[]{"rus"}, new String[]{"ru"}),
                    new MccEntry(255, "UA", "UKR", new String[]{"ukr", "eng"}, new String[]{"uk", "en"}),
                    new MccEntry(257, "BY", "BLR", new String[]{"rus"}, new String[]{"ru"}),
                    new MccEntry(259, "MD", "MDA", new String[]{"rus"}, new String[]{"ru"}),
                    new MccEntry(260, "PL", "POL", new String[]{"pol"}, new String[]{"pl"}),
                    new MccEntry(262, "DE", "DEU", new String[]{"deu"}, new String[]{"de"}),
                    new MccEntry(266, "GI", "GIB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(268, "PT", "PRT", new String[]{"por"}, new String[]{"pt"}),
                    new MccEntry(270, "LU", "LUX", new String[]{"fra", "deu"}, new String[]{"fr", "de"}),
                    new MccEntry(272, "IE", "IRL", new String[]{"eng", "gla"}, new String[]{"en", "gd"}),
                    new MccEntry(274, "IS", "ISL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(276, "AL", "ALB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(278, "MT", "MLT", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(280, "CY", "CYP", new String[]{"ell"}, new String[]{"el"}),
                    new MccEntry(282, "GE", "GEO", new String[]{"rus"}, new String[]{"ru"}),
                    new MccEntry(283, "AM", "ARM", new String[]{"rus", "hye"}, new String[]{"ru", "hy"}),
                    new MccEntry(284, "BG", "BGR", new String[]{"bul", "eng"}, new String[]{"bg", "en"}),
                    new MccEntry(286, "TR", "TUR", new String[]{"tur", "eng"}, new String[]{"tr", "en"}),
                    new MccEntry(288, "FO", "FRO", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(289, "GE", "GEO", new String[]{"rus"}, new String[]{"ru"}),
                    new MccEntry(290, "GL", "GRL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(292, "SM", "SMR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(293, "SI", "SVN", new String[]{"slv", "eng"}, new String[]{"sl", "en"}),
                    new MccEntry(294, "MK", "MKD", new String[]{"eng", "mkd"}, new String[]{"en", "mk"}),
                    new MccEntry(295, "LI", "LIE", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(297, "ME", "MNE", new String[]{"srp"}, new String[]{"sr"}),
                    new MccEntry(302, "CA", "CAN", new String[]{"eng", "fra"}, new String[]{"en", "fr"}),
                    new MccEntry(308, "PM", "SPM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(310, "BM", "BMU", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(310, "GU", "GUM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(310, "PR", "PRI", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(310, "US", "USA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(311, "GU", "GUM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(311, "US", "USA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(312, "US", "USA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(313, "US", "USA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(314, "US", "USA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(315, "US", "USA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(316, "US", "USA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(330, "PR", "PRI", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(332, "VI", "VIR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(334, "MX", "MEX", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(338, "BM", "BMU", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(338, "JM", "JAM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(340, "GF", "GUF", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(340, "GP", "GLP", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(342, "BB", "BRB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(344, "AG", "ATG", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(346, "KY", "CYM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(348, "VG", "VGB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(350, "BM", "BMU", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(352, "GD", "GRD", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(354, "MS", "MSR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(356, "KN", "KNA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(358, "LC", "LCA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(360, "VC", "VCT", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(362, "BQ", "BES", new String[]{"nld"}, new String[]{"nl"}),
                    new MccEntry(362, "CW", "CUW", new String[]{"nld"}, new String[]{"nl"}),
                    new MccEntry(362, "SX", "SXM", new String[]{"nld"}, new String[]{"nl"}),
                    new MccEntry(363, "AW", "ABW", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(364, "BS", "BHS", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(365, "AI", "AIA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(366, "DM", "DMA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(368, "CU", "CUB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(370, "DO", "DOM", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(372, "HT", "HTI", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(374, "TT", "TTO", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(376, "TC", "TCA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(400, "AZ", "AZE", new String[]{"rus"}, new String[]{"ru"}),
                    new MccEntry(401, "KZ", "KAZ", new String[]{"rus", "kaz"}, new String[]{"ru", "kk"}),
                    new MccEntry(402, "BT", "BTN", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(404, "IN", "IND", new String[]{"hin"}, new String[]{"hi"}),
                    new MccEntry(405, "IN", "IND", new String[]{"hin"}, new String[]{"hi"}),
                    new MccEntry(406, "IN", "IND", new String[]{"hin"}, new String[]{"hi"}),
                    new MccEntry(410, "PK", "PAK", new String[]{"eng", "urd"}, new String[]{"en", "ur"}),
                    new MccEntry(412, "AF", "AFG", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(413, "LK", "LKA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(414, "MM", "MMR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(415, "LB", "LBN", new String[]{"ara", "eng"}, new String[]{"ar", "en"}),
                    new MccEntry(416, "JO", "JOR", new String[]{"ara", "eng"}, new String[]{"ar", "en"}),
                    new MccEntry(417, "SY", "SYR", new String[]{"ara"}, new String[]{"ar"}),
                    new MccEntry(418, "IQ", "IRQ", new String[]{"ara"}, new String[]{"ar"}),
                    new MccEntry(419, "KW", "KWT", new String[]{"ara", "eng"}, new String[]{"ar", "en"}),
                    new MccEntry(420, "SA", "SAU", new String[]{"ara", "eng"}, new String[]{"ar", "en"}),
                    new MccEntry(421, "YE", "YEM", new String[]{"ara"}, new String[]{"ar"}),
                    new MccEntry(422, "OM", "OMN", new String[]{"eng", "ara"}, new String[]{"en", "ar"}),
                    new MccEntry(424, "AE", "ARE", new String[]{"eng", "ara"}, new String[]{"en", "ar"}),
                    new MccEntry(425, "IL", "ISR", new String[]{"eng", "heb"}, new String[]{"en", "he"}),
                    new MccEntry(426, "BH", "BHR", new String[]{"eng", "ara"}, new String[]{"en", "ar"}),
                    new MccEntry(427, "QA", "QAT", new String[]{"ara", "eng"}, new String[]{"ar", "en"}),
                    new MccEntry(428, "MN", "MNG", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(429, "NP", "NPL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(430, "AE", "ARE", new String[]{"eng", "ara"}, new String[]{"en", "ar"}),
                    new MccEntry(431, "AE", "ARE", new String[]{"eng", "ara"}, new String[]{"en", "ar"}),
                    new MccEntry(432, "IR", "IRN", new String[]{"fas", "eng"}, new String[]{"fa", "en"}),
                    new MccEntry(434, "UZ", "UZB", new String[]{"rus"}, new String[]{"ru"}),
                    new MccEntry(436, "TJ", "TJK", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(437, "KG", "KGZ", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(438, "TM", "TKM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(440, "JP", "JPN", new String[]{"jpn"}, new String[]{"ja"}),
                    new MccEntry(441, "JP", "JPN", new String[]{"jpn"}, new String[]{"ja"}),
                    new MccEntry(450, "KR", "KOR", new String[]{"kor"}, new String[]{"ko"}),
                    new MccEntry(452, "VN", "VNM", new String[]{"vie"}, new String[]{"vi"}),
                    new MccEntry(454, "HK", "HKG", new String[]{"zho", "eng"}, new String[]{"zh", "en"}),
                    new MccEntry(455, "MO", "MAC", new String[]{"zho"}, new String[]{"zh"}),
                    new MccEntry(456, "KH", "KHM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(457, "LA", "LAO", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(460, "CN", "CHN", new String[]{"zho"}, new String[]{"zh"}),
                    new MccEntry(461, "CN", "CHN", new String[]{"zho"}, new String[]{"zh"}),
                    new MccEntry(466, "TW", "TWN", new String[]{"zho"}, new String[]{"zh"}),
                    new MccEntry(467, "KP", "PRK", new String[]{"kor"}, new String[]{"ko"}),
                    new MccEntry(470, "BD", "BGD", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(472, "MV", "MDV", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(502, "MY", "MYS", new String[]{"eng", "msa"}, new String[]{"en", "ms"}),
                    new MccEntry(505, "AU", "AUS", new String[]{"eng", "deu"}, new String[]{"en", "de"}),
                    new MccEntry(510, "ID", "IDN", new String[]{"ind"}, new String[]{"id"}),
                    new MccEntry(514, "TL", "TLS", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(515, "PH", "PHL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(520, "TH", "THA", new String[]{"tha"}, new String[]{"th"}),
                    new MccEntry(525, "SG", "SGP", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(528, "BN", "BRN", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(530, "NZ", "NZL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(536, "NR", "NRU", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(537, "PG", "PNG", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(539, "TO", "TON", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(540, "SB", "SLB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(541, "VU", "VUT", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(542, "FJ", "FJI", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(543, "WF", "WLF", new String[]{"fra"}, new String[]{"fr"}),
                    new MccEntry(544, "AS", "ASM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(545, "KI", "KIR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(546, "NC", "NCL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(547, "PF", "PYF", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(548, "CK", "COK", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(549, "WS", "WSM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(550, "FM", "FSM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(551, "MH", "MHL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(552, "PW", "PLW", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(553, "TV", "TUV", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(554, "TK", "TKL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(555, "NU", "NIU", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(602, "EG", "EGY", new String[]{"ara", "eng"}, new String[]{"ar", "en"}),
                    new MccEntry(603, "DZ", "DZA", new String[]{"fra", "eng"}, new String[]{"fr", "en"}),
                    new MccEntry(604, "MA", "MAR", new String[]{"fra", "eng", "ara"}, new String[]{"fr", "en", "ar"}),
                    new MccEntry(605, "TN", "TUN", new String[]{"fra", "eng"}, new String[]{"fr", "en"}),
                    new MccEntry(606, "LY", "LBY", new String[]{"ara"}, new String[]{"ar"}),
                    new MccEntry(607, "GM", "GMB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(608, "SN", "SEN", new String[]{"fra"}, new String[]{"fr"}),
                    new MccEntry(609, "MR", "MRT", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(610, "ML", "MLI", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(611, "GN", "GIN", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(612, "CI", "CIV", new String[]{"fra"}, new String[]{"fr"}),
                    new MccEntry(613, "BF", "BFA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(614, "NE", "NER", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(615, "TG", "TGO", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(616, "BJ", "BEN", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(617, "MU", "MUS", new String[]{"eng", "fra"}, new String[]{"en", "fr"}),
                    new MccEntry(618, "LR", "LBR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(619, "SL", "SLE", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(620, "GH", "GHA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(621, "NG", "NGA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(622, "TD", "TCD", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(623, "CF", "CAF", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(624, "CM", "CMR", new String[]{"fra"}, new String[]{"fr"}),
                    new MccEntry(625, "CV", "CPV", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(626, "ST", "STP", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(627, "GQ", "GNQ", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(628, "GA", "GAB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(629, "CG", "COG", new String[]{"fra"}, new String[]{"fr"}),
                    new MccEntry(630, "CD", "COD", new String[]{"fra"}, new String[]{"fr"}),
                    new MccEntry(631, "AO", "AGO", new String[]{"por"}, new String[]{"pt"}),
                    new MccEntry(632, "GW", "GNB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(633, "SC", "SYC", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(634, "SD", "SDN", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(635, "RW", "RWA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(636, "ET", "ETH", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(637, "SO", "SOM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(638, "DJ", "DJI", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(639, "KE", "KEN", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(640, "TZ", "TZA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(641, "UG", "UGA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(642, "BI", "BDI", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(643, "MZ", "MOZ", new String[]{"por"}, new String[]{"pt"}),
                    new MccEntry(645, "ZM", "ZMB", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(646, "MG", "MDG", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(647, "RE", "REU", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(648, "ZW", "ZWE", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(649, "NA", "NAM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(650, "MW", "MWI", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(651, "LS", "LSO", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(652, "BW", "BWA", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(653, "SZ", "SWZ", new String[]{"eng", "fra", "deu"}, new String[]{"en", "fr", "de"}),
                    new MccEntry(654, "KM", "COM", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(655, "ZA", "ZAF", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(657, "ER", "ERI", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(658, "SH", "SHN", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(659, "SS", "SSD", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(702, "BZ", "BLZ", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(704, "GT", "GTM", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(706, "SV", "SLV", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(708, "HN", "HND", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(710, "NI", "NIC", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(712, "CR", "CRI", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(714, "PA", "PAN", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(716, "PE", "PER", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(722, "AR", "ARG", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(724, "BR", "BRA", new String[]{"por"}, new String[]{"pt"}),
                    new MccEntry(730, "CL", "CHL", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(732, "CO", "COL", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(734, "VE", "VEN", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(736, "BO", "BOL", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(738, "GY", "GUY", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(740, "EC", "ECU", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(742, "GF", "GUF", new String[]{"fra"}, new String[]{"fr"}),
                    new MccEntry(744, "PY", "PRY", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(746, "SR", "SUR", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(748, "UY", "URY", new String[]{"spa"}, new String[]{"es"}),
                    new MccEntry(750, "FK", "FLK", new String[]{"eng"}, new String[]{"en"}),
                    new MccEntry(995, "IO", "IOT", new String[]{"eng"}, new String[]{"en"})};

        // Arrays.asList gives a fixed-size view backed by the array; copying it into an ArrayList
        // yields an ordinary resizable list that Collections.sort can reorder.
        table = new ArrayList<>(Arrays.asList(entrys));
        // Sorting uses MccEntry.compareTo, so only mcc decides order; Collections.sort is stable,
        // so rows with the same mcc keep their relative order from the array above.
        Collections.sort(table);
    }
    /**
     * Returns the three-letter country codes of every entry under this MCC. For example, 310 gives
     * BMU, GUM, PRI and USA, and 235 gives just GBR. An MCC not in the table gives an empty list,
     * never null. The order follows entryForMcc's result, which is not necessarily table order.
     */
    public static @NonNull List<String> countryCodeWithThreeCharForMcc(int mcc) {
        List<MccEntry> entries = entryForMcc(mcc);
        ArrayList<String> result = new ArrayList();
        // Copies one code per entry, so the result has exactly as many items as the entry list,
        // duplicates included if a table row were repeated.
        for (MccEntry entry : entries) {
             result.add(entry.countryCodeWithThreeChar);
        }
        return result;
    }

    /**
     * Finds the entry with this MCC and three-letter code and returns its two-letter code; e.g.
     * (340, "GLP") gives "GP" while (742, "GLP") gives an empty string, because 742 lists only
     * GUF. The MCC narrows the search first, so the pair must match one row. A null code never
     * matches and also yields an empty string.
     */
    public static @NonNull String countryCodeWithTwoCharForMccAndCc3(int mcc, @Nullable String codeWithThreeChar) {
        List<MccEntry> entries = entryForMcc(mcc);
        for (MccEntry entry : entries) {
            // Calling equals on the stored code, which is never null in the table, lets a null
            // argument simply compare false instead of throwing.
            if (entry.countryCodeWithThreeChar.equals(codeWithThreeChar)) {
                return entry.countryCodeWithTwoChar;
            }
        }
        // An empty string is the "no match" result, both when the MCC is absent and when no entry
        // under it has this three-letter code.
        return "";
    }

    /**
     * Gathers every table entry whose mcc equals the argument, or an empty list when none exist.
     * It uses binary search to land on one matching row in logarithmic time and then widens
     * outward in both directions, relying on sorting to keep equal MCCs contiguous.
     */
    private static @NonNull List<MccEntry> entryForMcc(int mcc) {
        // A probe entry for the search: compareTo reads only mcc, so the empty codes and
        // zero-length language arrays never affect the comparison.
        MccEntry entryToCompare = new MccEntry(mcc, "", "", new String[0], new String[0]);
        // On a sorted list, Collections.binarySearch returns the index of some element comparing
        // equal, with no promise about which one among duplicates. When nothing matches, it
        // returns a negative value, minus the insertion point minus one.
        int idx = Collections.binarySearch(table, entryToCompare);
        ArrayList<MccEntry> result = new ArrayList<>();
        // Negative means no row has this MCC, so the empty list is returned without scanning.
        if (idx < 0) {
            return result;
        }
        // The row found by the search goes in first; the two loops below add its same-MCC
        // neighbours.
        result.add(table.get(idx));
        // if binarySearch doesn't result in the first matching we have to go back
        for (int i = idx - 1; i >= 0; i--) {
            // Walks toward lower indexes and stops at the first different mcc; since equal MCCs
            // are adjacent after sorting, nothing matching lies beyond that point. The rows are
            // added nearest first, so they come out in reverse table order.
            if (table.get(i).mcc == mcc) {
                result.add(table.get(i));
            } else {
                break;
            }
        }
        // Walks toward higher indexes the same way. For example, if the search landed on the
        // middle of three 362 rows (BES, CUW, SXM), the result would be CUW, BES, SXM.
        for (int i = idx + 1; i < table.size(); i++) {
            if (table.get(i).mcc == mcc) {
                result.add(table.get(i));
            } else {
                break;
            }
        }
        // Always a fresh list the caller may change freely; the entries inside are the shared
        // table objects themselves.
        return result;
    }

    /**
     * Returns the three-letter language codes of the entry matching both MCC and country code;
     * e.g. (228, "CHE") gives deu, fra, ita. With no match, it returns a new empty array.
     */
    public static @NonNull  String[] languageCodeWithThreeCharForMccAndCc3(int mcc, @Nullable String codeWithThreeChar) {
        List<MccEntry> entries = entryForMcc(mcc);
        for (MccEntry entry : entries) {
            if (entry.countryCodeWithThreeChar.equals(codeWithThreeChar)) {
                // Hands back the entry's own array rather than a copy, so writing into the
                // returned array changes what later calls return for that entry.
                return entry.languageCodeWithThreeChar;
            }
        }
        // A zero-length array means there is no matching entry. It can also come from a matching
        // entry whose language arrays were emptied by the constructor's length check.
        return new String[0];
    }

    /**
     * Same lookup as the three-letter variant but returns the two-letter array; e.g. (228, "CHE")
     * gives de, fr, it. Because the constructor keeps both arrays the same length, index i here
     * matches index i there. This method also returns the stored array itself on a match.
     */
    public static @NonNull  String[] languageCodeWithTwoCharForMccAndCc3(int mcc, @Nullable String codeWithThreeChar) {
        List<MccEntry> entries = entryForMcc(mcc);
        for (MccEntry entry : entries) {
            if (entry.countryCodeWithThreeChar.equals(codeWithThreeChar)) {
                return entry.languageCodeWithTwoChar;
            }
        }
        return new String[0];
    }

    /**
     * Reverse lookup from a three-letter country code to an MCC. When a country has several MCCs
     * it returns the lowest, because the scan runs over the table in ascending MCC order: "USA"
     * gives 310, "GBR" gives 234, and "GUF" gives 340 rather than 742.
     */
    public static int mccForCountryCode3(@Nullable String countryCode3) {
        // Null short-circuits to 0, the same value returned for an unknown code; no table row uses
        // 0, so callers can treat 0 as "not found".
        if (countryCode3 == null) {
            return 0;
        }
        // A linear scan is needed because the table is sorted by MCC, not by country code, so
        // binary search cannot help here.
        for (MccEntry entry : table) {
            if (countryCode3.equals(entry.countryCodeWithThreeChar)) {
                return entry.mcc;
            }
        }
        // Reached when no row has this code; lowercase input such as "usa" also lands here, since
        // equals is case-sensitive.
        return 0;
    }

    /**
     * One table row. Entries are ordered and compared only by mcc, so two rows with different
     * countries but the same MCC compare as equal. That is what lets the binary search in
     * entryForMcc land on any of them.
     */
    public static class MccEntry implements Comparable<MccEntry> {
        /**
         * The mobile country code this row belongs to, from 202 to 995 in the table; it is the
         * only field used for ordering and for the search.
         */
        int mcc;
        @NonNull String countryCodeWithTwoChar;
        @NonNull String countryCodeWithThreeChar;
        /**
         * Three-letter language codes, kept index-aligned with languageCodeWithTwoChar, so index i
         * in both arrays names the same language.
         */
        @NonNull String[] languageCodeWithThreeChar;
        @NonNull String[] languageCodeWithTwoChar;

        @Override
        public int compareTo(MccEntry rhs) {
            // Subtraction gives a negative, zero or positive result as Comparable requires; e.g.
            // 310 against 338 gives -28. It stays exact for the table's three-digit values.
            return this.mcc - rhs.mcc;
        }

        /**
         * Stores the arrays passed in directly, not copies. The two language arrays must have the
         * same length to be kept, which preserves their index pairing.
         */
        public MccEntry(int mcc, @NonNull String countryCodeWithTwoChar, @NonNull String countryCodeWithThreeChar, @NonNull String[] languageCodeWithThreeChar, @NonNull String[] languageCodeWithTwoChar) {
            this.mcc = mcc;
            this.countryCodeWithTwoChar = countryCodeWithTwoChar;
            this.countryCodeWithThreeChar = countryCodeWithThreeChar;
            // Equal lengths are the only check made here; the contents of the two arrays are not
            // compared against each other.
            if (languageCodeWithTwoChar.length == languageCodeWithThreeChar.length) {
                this.languageCodeWithTwoChar = languageCodeWithTwoChar;
                this.languageCodeWithThreeChar = languageCodeWithThreeChar;
            } else {
                // On a length mismatch both arrays are dropped, so the row reports no languages at
                // all rather than a misaligned pair. For example, three three-letter codes with
                // two two-letter codes would leave both arrays empty.
                this.languageCodeWithTwoChar = new String[0];
                this.languageCodeWithThreeChar = new String[0];
            }
        }
    }
}
