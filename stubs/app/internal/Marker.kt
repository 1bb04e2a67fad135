// Stand-in for a renamed kotlinx.coroutines internal symbol (not served under this name): the named
// markers NONE and PENDING in app.sites (ChannelsKt).
package app.internal

class Marker(@JvmField val symbol: String) {
    override fun toString(): String = symbol
}
