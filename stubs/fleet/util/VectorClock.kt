// Stand-in for the kernel's vector clocks (fleet.util): a clock is each replica's count of transactions; the compressed
// form is the serializable one; a context element marks code that must not wait for causality.
package fleet.util

import kotlinx.serialization.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class VectorClock(val clock: Map<Int, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(clock.filterValues { it != 0L })
}

@Serializable
data class CompressedVectorClock(val clock: Map<Int, Long>) {
  /** True when [other] has seen every transaction this clock counts. */
  fun isCoveredBy(other: Map<Int, Long>): Boolean = clock.all { (replica, count) -> (other[replica] ?: 0L) >= count }
}

class WithoutCausalityContextElement : AbstractCoroutineContextElement(WithoutCausalityContextElement) {
  companion object : CoroutineContext.Key<WithoutCausalityContextElement>
}
