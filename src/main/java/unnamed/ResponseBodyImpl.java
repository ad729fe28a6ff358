/*
 * OkHttp response body over an already-open source, with the length and content type fixed at
 * construction.
 */
package unnamed;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class ResponseBodyImpl extends ResponseBody {
    public final long contentLength;
    public final BufferedSource contentSource;
    @Nullable public final String contentTypeString;

    public ResponseBodyImpl(@Nullable String contentTypeString, long contentLength, BufferedSource contentSource) {
        this.contentTypeString = contentTypeString;
        this.contentLength = contentLength;
        this.contentSource = contentSource;
    }

    @Override public long contentLength() {
        return contentLength;
    }

    @Override public MediaType contentType() {
        // Parses the type string on each call; a null string, or one MediaType.parse rejects,
        // yields null.
        return contentTypeString != null ? MediaType.parse(contentTypeString) : null;
    }

    @Override public BufferedSource source() {
        // Returns the same source each time, so the body content can be consumed only once.
        return contentSource;
    }
}
