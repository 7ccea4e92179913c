/*
 * Translates a country name into a three-letter code by exact lookup in a fixed private table,
 * returning the UNKNOWN constant for any name not found. Several names share one code, so the
 * mapping is many-to-one and cannot be reversed to recover a single name. The table is filled once
 * when the object is initialised and only read afterwards, so toCode needs no setup call and no
 * particular call order.
 */
package com.samsung.android.ipsgeofence.collector.util

/**
 * Country Name Mapper Utility
 *
 * This utility converts full country names to ISO alpha-3 codes with fallback to "UNKNOWN".
 */
object CountryNameMapper {

    /**
     * Keys are matched exactly as written, including case, spacing and punctuation: "CUBA" is the
     * only key for CUB, so "Cuba" yields UNKNOWN. Spelling variants are separate keys pointing at
     * the same value. For example, "Korea" and "South Korea" both give "KOR", and "Japan" and
     * "Japan (Studio)" both give "JPN". Any name not listed here, however close, falls through to
     * UNKNOWN, so supporting a new spelling means adding its exact key.
     */
    private val nameToCodeMap = hashMapOf(
        // A
        "Afghanistan" to "AFG",
        "Albania" to "ALB",
        "Algeria" to "DZA",
        "Anguilla" to "AIA",
        "Antigua Barbads" to "ATG",
        "Argentina" to "ARG",
        "Aruba" to "ABW",
        "Australia" to "AUS",
        "Austria" to "AUT",
        "Azerbaijan" to "AZE",

        // B
        "Bahamas" to "BHS",
        "Bahrain" to "BHR",
        "Bangladesh" to "BGD",
        "Barbados" to "BRB",
        "Belgium" to "BEL",
        "Belize" to "BLZ",
        "Bermuda" to "BMU",
        "Bolivia" to "BOL",
        "Bosnia and Herzegovina" to "BIH",
        "Brazil" to "BRA",
        "Brit. virgin Island" to "VGB",
        "Bulgaria" to "BGR",

        // C
        "Cambodia" to "KHM",
        "Cameroon" to "CMR",
        "Canada" to "CAN",
        "Cayman Islands" to "CYM",
        "Chile" to "CHL",
        "China" to "CHN",
        "Colombia" to "COL",
        "Costa Rica" to "CRI",
        "Croatia" to "HRV",
        "CUBA" to "CUB",
        "Curacao" to "CUW",
        "Cypress" to "CYP",
        "Czech Republic" to "CZE",

        // D
        "Denmark" to "DNK",
        "Dominica" to "DMA",
        "Dominican Republic" to "DOM",
        "DR Congo" to "COD",

        // E
        "East Timor" to "TLS",
        "Ecuador" to "ECU",
        "Egypt" to "EGY",
        "El Salvador" to "SLV",
        "Estonia" to "EST",
        "Ethiopia" to "ETH",

        // F
        "Fiji" to "FJI",
        "Finland" to "FIN",
        "France" to "FRA",

        // G
        "Georgia" to "GEO",
        "Germany" to "DEU",
        "Ghana" to "GHA",
        "Greece" to "GRC",
        "Grenada" to "GRD",
        "Guadeloupe" to "GLP",
        "Guatemala" to "GTM",
        "Guyana" to "GUY",

        // H
        "Haiti" to "HTI",
        "Honduras" to "HND",
        "Hong Kong" to "HKG",
        "Hungary" to "HUN",

        // I
        "India" to "IND",
        "Indonesia" to "IDN",
        "Iran" to "IRN",
        "Iraq" to "IRQ",
        "Ireland" to "IRL",
        "Israel" to "ISR",
        "Italy" to "ITA",

        // J
        "Jamaica" to "JAM",
        "Japan" to "JPN",
        "Japan (Studio)" to "JPN",
        "Jordan" to "JOR",

        // K
        "Kazakhstan" to "KAZ",
        "Kenya" to "KEN",
        "Korea" to "KOR",
        "Kosovo" to "XKX",
        "Kuwait" to "KWT",

        // L
        "Laos" to "LAO",
        "Latvia" to "LVA",
        "Lebanon" to "LBN",
        "Lithuania" to "LTU",
        "Luxembourg" to "LUX",

        // M
        "Macedonia" to "MKD",
        "Malawi" to "MWI",
        "Malaysia" to "MYS",
        "Mauritius" to "MUS",
        "Mexico" to "MEX",
        "Moldova" to "MDA",
        "Mongolia" to "MNG",
        "Montenegro" to "MNE",
        "Montserrat" to "MSR",
        "Morocco" to "MAR",
        "Mozambique" to "MOZ",
        "Myanmar" to "MMR",

        // N
        "Netherlands" to "NLD",
        "Netherlands Antilles" to "ANT",
        "New Zealand" to "NZL",
        "Newzealand" to "NZL",  // 오타 지원
        "Nicaragua" to "NIC",
        "Nigeria" to "NGA",
        "Norway" to "NOR",

        // O
        "Oman" to "OMN",

        // P
        "Pakistan" to "PAK",
        "Palestine" to "PSE",
        "Panama" to "PAN",
        "Papua New Guinea" to "PNG",
        "Paraguay" to "PRY",
        "Peru" to "PER",
        "Philippines" to "PHL",
        "Poland" to "POL",
        "Portugal" to "PRT",
        "Puerto Rico" to "PRI",

        // Q
        "Qatar" to "QAT",

        // R
        "Romania" to "ROU",
        "Russia" to "RUS",

        // S
        "Saint Lucia" to "LCA",
        "Samoa" to "WSM",
        "Saudi Arabia" to "SAU",
        "Senegal" to "SEN",
        "Serbia" to "SRB",
        "Singapore" to "SGP",
        "Slovakia" to "SVK",
        "Slovenia" to "SVN",
        "South Africa" to "ZAF",
        "South Korea" to "KOR",
        "Spain" to "ESP",
        "Sri Lanka" to "LKA",
        "Sudan" to "SDN",
        "Suriname" to "SUR",
        "Sweden" to "SWE",
        "Switzerland" to "CHE",
        "Syria" to "SYR",

        // T
        "Tahiti" to "PYF",
        "Taiwan" to "TWN",
        "Tanzania" to "TZA",
        "Thailand" to "THA",
        "Trinidad Tobago" to "TTO",
        "Tunisia" to "TUN",
        "Turkey" to "TUR",
        "Turksh Caicosin" to "TCA",

        // U
        "Uganda" to "UGA",
        "Ukraine" to "UKR",
        "United Arab Emirates" to "ARE",
        "United Kingdom" to "GBR",
        "United States of America" to "USA",
        "Uruguay" to "URY",

        // V
        "Vanuatu" to "VUT",
        "Venezuela" to "VEN",
        "Vietnam" to "VNM",

        // Y
        "Yemen" to "YEM",

        // Z
        "Zambia" to "ZMB",
        "Zimbabwe" to "ZWE"
    )

    /**
     * Public sentinel returned by toCode on every miss, so callers test the result against this
     * string rather than against null. A result equal to it means only that the name had no entry,
     * not that the input was malformed.
     */
    const val UNKNOWN = "UNKNOWN"

    /**
     * Convert country name to ISO alpha-3 code
     *
     * @param countryName country name (e.g. "South Korea")
     * @return ISO alpha-3 code (e.g. "KOR") or "UNKNOWN"
     */
    fun toCode(countryName: String?): String {
        // A null or empty name, or any name without an exact key, makes the map lookup return
        // null, and the elvis operator then substitutes UNKNOWN, so the result is never null.
        // Example: toCode("Newzealand") returns "NZL", while toCode("new zealand") misses on case
        // and returns "UNKNOWN".
        return nameToCodeMap[countryName] ?: UNKNOWN
    }
}
