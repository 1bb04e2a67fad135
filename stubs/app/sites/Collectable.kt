// Stand-in for a renamed kotlinx.coroutines flow type (not served under this name), a supertype of
// app.sites.SiteManager, whose collect(Emitter) overrides it.
package app.sites

interface Collectable {
    suspend fun collect(collector: Emitter)
}
