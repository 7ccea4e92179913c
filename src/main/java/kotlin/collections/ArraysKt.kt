/*
 * Thin top-level wrappers over standard Kotlin array operations, each passing its arguments
 * straight to joinTo, joinToString, copyInto or fill with no checks of its own.
 */
@file:JvmName("ArraysKt")

package kotlin.collections

import kotlinx.coroutines.internal.Symbol

/**
 * Each element goes through transform and is joined with ", " between < and >, so [1, 2] with
 * toString gives <1, 2>.
 */
fun r(array: Array<Any?>, builder: StringBuilder, transform: (Any?) -> CharSequence) {
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

fun s(array: Array<Any?>): String = array.joinToString()

/**
 * The copied range is [startIndex, endIndex) and lands at destinationOffset. Out-of-range indexes
 * throw IndexOutOfBoundsException.
 */
fun j(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun k(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun l(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun m(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * With no offset given, the copy starts at index 0 of destination.
 */
fun n(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

/**
 * Copies all of source to the front of destination, which must be at least as long as source.
 */
fun o(source: Array<Any?>, destination: Array<Any?>) {
    source.copyInto(destination)
}

fun p(array: IntArray, element: Int) {
    array.fill(element)
}

fun q(array: Array<Any?>, element: Symbol) {
    array.fill(element)
}
