// Stand-in for a renamed grpc internal (message producer; not served), a supertype of
// app.sites.SiteManager, whose next() overrides it: the next stream, or null when done.
package app.stream;

import androidx.annotation.Nullable;

import java.io.InputStream;

public interface StreamProducer {
    @Nullable
    InputStream next();
}
