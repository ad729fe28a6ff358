/*
 * A Retrofit converter factory for raw body types only. RequestBody parameters pass through
 * unchanged, and ResponseBody, Void and Unit return types get fixed converters. For any other type
 * it returns null, which lets Retrofit ask the next registered factory. Each converter is a
 * stateless singleton, and the only mutable state is the unitSupported flag.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import kotlin.Unit;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

public final class ResponseConverterFactory extends Converter.Factory {
    public boolean unitSupported = true;

    @Override
    @Nullable
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // getRawType strips generics, and isAssignableFrom also accepts subclasses of RequestBody.
        if (RequestBody.class.isAssignableFrom(getRawType(type))) {
            return RequestBodyIdentityConverter.INSTANCE;
        }
        return null;
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Types are matched by identity, so a subclass of ResponseBody is not handled here.
        if (type == ResponseBody.class) {
            // With @Streaming the body is handed over unread and the caller must close it; without
            // it, the body is read fully into memory first.
            return isStreaming(annotations) ? StreamingBodyConverter.INSTANCE : BufferedResponseBodyConverter.INSTANCE;
        } else if (type == Void.class) {
            return VoidResponseBodyConverter.INSTANCE;
        } else {
            // Unit may be missing at runtime; stop checking for it once that is seen
            if (this.unitSupported) {
                try {
                    if (type == Unit.class) {
                        return UnitResponseBodyConverter.INSTANCE;
                    }
                } catch (NoClassDefFoundError ignored) {
                    // Once the Unit class has failed to load, later calls skip this check and
                    // return null at once.
                    this.unitSupported = false;
                }
            }
            return null;
        }
    }

    private static boolean isStreaming(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Streaming) return true;
        }
        return false;
    }

    public static final class BufferedResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        public static final BufferedResponseBodyConverter INSTANCE = new BufferedResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            try {
                Buffer buffer = new Buffer();
                value.source().readAll(buffer);
                return ResponseBody.create(value.contentType(), value.contentLength(), buffer);
            } finally {
                value.close();
            }
        }
    }

    public static final class StreamingBodyConverter implements Converter<ResponseBody, ResponseBody> {
        public static final StreamingBodyConverter INSTANCE = new StreamingBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }

    public static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
        public static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

        @Override
        public Void convert(ResponseBody value) {
            // The body is discarded, but closing it still releases the underlying connection.
            value.close();
            return null;
        }
    }

    public static final class UnitResponseBodyConverter implements Converter<ResponseBody, Unit> {
        public static final UnitResponseBodyConverter INSTANCE = new UnitResponseBodyConverter();

        @Override
        public Unit convert(ResponseBody value) {
            value.close();
            return Unit.INSTANCE;
        }
    }

    public static final class RequestBodyIdentityConverter implements Converter<RequestBody, RequestBody> {
        public static final RequestBodyIdentityConverter INSTANCE = new RequestBodyIdentityConverter();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    public static final class ToStringConverter implements Converter<Object, String> {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            // value must be non-null; the result is whatever its toString returns.
            return value.toString();
        }
    }
}
