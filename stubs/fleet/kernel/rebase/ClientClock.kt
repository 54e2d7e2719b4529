// Stand-in for the kernel's rebase helpers (fleet.kernel.rebase): the clock of the client's own transactions.
package fleet.kernel.rebase

import fleet.kernel.DB
import fleet.util.VectorClock

fun DB.getClientClock(): VectorClock? = clientClock
