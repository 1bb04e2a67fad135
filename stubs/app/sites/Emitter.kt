// Stand-in for a renamed kotlinx.coroutines flow collector (not served under this name): what
// app.sites.consumeEach (ChannelsKt) emits each channel element to.
package app.sites

interface Emitter {
    suspend fun emit(value: Any?)
}
