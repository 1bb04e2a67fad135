// Stand-in for a renamed kotlinx.coroutines checked collector (not served under this name), made
// and released by the residue SiteManager.collect(FlowCollector).
package app.collect

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class CheckedCollector(@JvmField val collector: FlowCollector<Any?>, @JvmField val collectContext: CoroutineContext) {
    @JvmField
    var released = false

    fun releaseIntercepted() {
        released = true
    }
}
