/*
 * Extension and static helpers that null-check arguments, read one element of a string or unsigned
 * array and pass it to a callback, format messages, put fresh lists into maps, and write info or
 * warning lines through LogUtil. The helpers are independent of each other and keep no state, so
 * they can be called in any order.
 */
package com.google.android.datatransport.runtime

import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.samsung.android.ipsgeofence.common.util.LogUtil
import kotlin.jvm.internal.Intrinsics

/**
 * Small logging and collection helpers.
 */
object LogAndCollectionHelpers {

    /**
     * Both checks throw a NullPointerException on a null receiver or function. The function is
     * only checked and never invoked, so the result is just the receiver's length.
     */
    fun CharSequence?.a(charSequenceName: String, charCheckFun: Function1<*, *>?, charCheckFunName: String): Int {
        Intrinsics.checkNotNullParameter(this, charSequenceName)
        Intrinsics.checkNotNullParameter(charCheckFun, charCheckFunName)
        return this!!.length
    }

    @JvmName("b")
    fun UInt?.b(other: Int): UInt {
        // A negative argument wraps when converted, so 5u.b(-1) becomes 5u + UInt.MAX_VALUE, which
        // wraps back to 4u. A null receiver throws at the !! operator.
        return this!! + other.toUInt()
    }

    fun IntRange.c(other: Int): Int {
        // Adds to the inclusive end, so (1..5).c(2) is 7. Int overflow wraps silently.
        return endInclusive + other
    }

    /**
     * Builds a descriptor whose protobuf tag is the receiver, so 3.d(builder) tags the field as 3.
     */
    fun Int.d(fieldDescriptorBuilder: FieldDescriptor.Builder): FieldDescriptor
            = fieldDescriptorBuilder.withProperty(AtProtobuf.builder().tag(this).build()).build()

    /**
     * An index outside the sequence throws before the callback runs. The same holds for the
     * unsigned-array variants below.
     */
    fun <T> CharSequence.e(index: Int, invokeWith: (Char) -> T): T {
        return invokeWith(this[index])
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    @JvmName("f")
    fun <T> UByteArray.f(index: Int, invokeWith: (UByte) -> T): T {
        return invokeWith(this[index])
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    @JvmName("g")
    fun <T> UIntArray.g(index: Int, invokeWith: (UInt) -> T): T {
        return invokeWith(this[index])
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    @JvmName("h")
    fun <T> ULongArray.h(index: Int, invokeWith: (ULong) -> T): T {
        return invokeWith(this[index])
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    @JvmName("i")
    fun <T> UShortArray.i(index: Int, invokeWith: (UShort) -> T): T {
        return invokeWith(this[index])
    }

    fun Array<out Any?>.j(argLength: Int, message: String, expressionName: String): String {
        // copyOf(argLength) truncates the arguments or pads them with nulls. For three arguments
        // with argLength 2, only the first two reach the format string.
        val formatted: String? = String.format(message, *copyOf(argLength))
        Intrinsics.checkNotNullExpressionValue(formatted, expressionName)
        return formatted!!
    }

    fun <K, V> LinkedHashMap<K, in ArrayList<V>>.k(key: K): ArrayList<V> {
        // Any list already stored under the key is replaced by the new empty list, which is then
        // returned for filling.
        return ArrayList<V>().also { put(key, it) }
    }

    fun <K, V> MutableMap<in K, in ArrayList<V>>.l(key: K): ArrayList<V> {
        return ArrayList<V>().also { put(key, it) }
    }

    /**
     * The key selector is only null-checked, and the result is the plain iterator of the receiver.
     * The Sequence variant below behaves the same way.
     */
    fun <T> Iterable<T>?.m(iterableName: String, keySelector: Function1<*, *>?, keySelectorName: String): Iterator<T> {
        Intrinsics.checkNotNullParameter(this, iterableName)
        Intrinsics.checkNotNullParameter(keySelector, keySelectorName)
        return this!!.iterator()
    }

    fun <T> Sequence<T>?.n(sequenceName: String, keySelector: Function1<*, *>?, keySelectorName: String): Iterator<T> {
        Intrinsics.checkNotNullParameter(this, sequenceName)
        Intrinsics.checkNotNullParameter(keySelector, keySelectorName)
        return this!!.iterator()
    }

    @JvmStatic
    fun Int.logInt(prefix: String, tag: String) {
        // The prefix and value are joined with no separator, so "count=" and 3 log as "count=3".
        LogUtil.i(tag, "$prefix$this")
    }

    @JvmStatic
    fun logString(prefix: String, value: String?, tag: String) {
        LogUtil.i(tag, "$prefix$value")
    }

    @JvmStatic
    fun logBoolean(prefix: String, tag: String, value: Boolean) {
        LogUtil.i(tag, "$prefix$value")
    }

    /**
     * Same message shape as logString, but logged at warning level.
     */
    @JvmStatic
    fun warnString(prefix: String, value: String?, tag: String) {
        LogUtil.w(tag, "$prefix$value")
    }
}
