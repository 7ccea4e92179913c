/*
 * Routes one function object to one of five fixed calls, chosen by id when invoked, casting the
 * stored target and the argument to the types that call needs.
 */
package adapters

import com.google.android.gms.tasks.CancellationTokenSource
import com.samsung.android.ipsgeofence.geopush.service.background.LeaveServiceWorker

import java.util.concurrent.CompletableFuture

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

import kotlinx.coroutines.future.a
import kotlinx.coroutines.internal.b
import kotlinx.coroutines.tasks.c

class DispatchFunction1(val target: Any?, val id: Int) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(o: Any?): Any? = when (this.id) {
    0 -> LeaveServiceWorker.retryCombinedStepCallback(target as LeaveServiceWorker, o as Boolean)
    1 -> TypeReference.a(target as TypeReference, o as KTypeProjection)
    2 -> a(target as CompletableFuture<*>, o as Throwable)
    3 -> b(target as (Throwable) -> Throwable, o as Throwable)
    else -> c(target as CancellationTokenSource, o as Throwable)
  }
}
