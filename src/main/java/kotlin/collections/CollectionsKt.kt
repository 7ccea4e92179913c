/*
 * Top-level wrappers over standard collection calls for adding, dropping, sorting, searching,
 * joining and converting, most handing their arguments to one library function. g chooses a size
 * from the iterable's kind. l turns a bitmask of default flags into joinToString arguments.
 */
@file:JvmName("CollectionsKt")

package kotlin.collections

import com.samsung.android.ipsgeofence.geopush.service.ui.`EarlierPrivacyNoticeListActivity$showPdpList$$inlined$sortedByDescending$1`

import java.util.EnumSet

import kotlin.text.`MatcherMatchResult$groups$1`

import okio.ByteString

fun c(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

fun d(collection: MutableCollection<Any?>, elements: Sequence<Any?>) {
    collection.addAll(elements)
}

fun e(collection: MutableCollection<Any?>, elements: Array<Any?>) {
    collection.addAll(elements)
}

/**
 * A negative count throws IllegalArgumentException; a count past the size gives an empty list.
 */
fun <T> h(list: List<T>, count: Int): List<T> = list.drop(count)

fun <T : Enum<T>> n(set: EnumSet<T>, predicate: (T) -> Boolean) {
    set.retainAll(predicate)
}

@Suppress("UNCHECKED_CAST")
fun q(list: List<Any?>, comparator: `EarlierPrivacyNoticeListActivity$showPdpList$$inlined$sortedByDescending$1`): List<Any?> =
    list.sortedWith(comparator as Comparator<in Any?>)

fun <T : Comparable<T>> p(list: List<T>): List<T> = list.sorted()

/**
 * The list must be sorted ascending. A missing element yields minus the insertion point minus one,
 * e.g. -1 when it belongs first.
 */
fun f(list: List<ByteString>, element: ByteString): Int = list.binarySearch(element)

/**
 * An empty list gives an empty list rather than throwing.
 */
fun <T> i(list: List<T>): List<T> = list.dropLast(1)

/**
 * Throws if the collection is empty or holds more than one element.
 */
fun <T> o(collection: Collection<T>): T = collection.single()

/**
 * Gives the real size for a Collection and 10 for any other Iterable, however many items that
 * iterable yields.
 */
fun g(iterable: Iterable<Any?>): Int {
    val size: Int
    if (iterable is Collection<Any?>) {
        size = iterable.size
    } else {
        size = 10
    }
    return size
}

fun j(groups: `MatcherMatchResult$groups$1`): IntRange = groups.indices

fun k(list: List<Any?>, builder: StringBuilder, separator: String): Appendable = list.joinTo(builder, separator)

/**
 * Bits 1, 2, 4 and 32 pick the default separator, prefix, postfix and transform. Without a bit the
 * passed value is used, and a null separator, prefix or postfix then throws NullPointerException.
 * E.g. defaults 39 joins [1, 2] as "1, 2".
 */
fun l(iterable: Iterable<Any?>, separator: String?, prefix: String?, postfix: String?,
    transform: ((Any?) -> CharSequence)?, defaults: Int): String {
    // each set bit of defaults takes the standard default for its argument
    val truncated: CharSequence? = if ((defaults and 16) != 0) "..." else null
    return iterable.joinToString(
        separator = if ((defaults and 1) != 0) ", " else separator!!,
        prefix = if ((defaults and 2) != 0) "" else prefix!!,
        postfix = if ((defaults and 4) != 0) "" else postfix!!,
        limit = -1,
        truncated = truncated ?: "...",
        transform = if ((defaults and 32) != 0) null else transform
    )
}

fun r(list: List<Int>): IntArray = list.toIntArray()

/**
 * Returns null for an empty list.
 */
fun <T : Comparable<T>> m(list: ArrayList<T>): T? = list.minOrNull()

fun <T> s(set: Set<T>): MutableSet<T> = set.toMutableSet()
