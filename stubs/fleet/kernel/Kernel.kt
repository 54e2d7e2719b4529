// Stand-in for the kernel (fleet.kernel): a database snapshot with the clock of the client's transactions, the
// transactor that applies clocks arriving from the server, and the wait for a server clock to be applied here.
package fleet.kernel

import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import fleet.util.VectorClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class DB(val clientClock: VectorClock?)

/** The database bound to the current thread. */
fun db(): DB = DbContext.threadBound.impl as DB

class Transactor(val clockTimeout: Duration = 30.seconds) : AbstractCoroutineContextElement(Transactor) {
  val appliedClock = MutableStateFlow<Map<Int, Long>>(emptyMap())

  fun apply(clock: Map<Int, Long>) {
    appliedClock.value = appliedClock.value + clock.filter { (replica, count) -> count > (appliedClock.value[replica] ?: 0L) }
  }

  companion object Key : CoroutineContext.Key<Transactor>
}

class TimedOutWaitingForClockException(clock: CompressedVectorClock) : RuntimeException("timed out waiting for $clock")

/** Waits until the transactor of the calling coroutine has applied this clock. */
suspend fun CompressedVectorClock.await() {
  val transactor = coroutineContext[Transactor] ?: error("no transactor in the context")
  withTimeoutOrNull(transactor.clockTimeout) { transactor.appliedClock.first { isCoveredBy(it) } }
    ?: throw TimedOutWaitingForClockException(this)
}
