// Stand-in for a renamed kotlinx.coroutines checked collector (not served under this name), made
// and released by the residue SiteManager.collect(Emitter).
package app.collect

import app.sites.Emitter
import kotlin.coroutines.CoroutineContext

class CheckedCollector(@JvmField val collector: Emitter, @JvmField val collectContext: CoroutineContext) {
    @JvmField
    var released = false

    fun releaseIntercepted() {
        released = true
    }
}
