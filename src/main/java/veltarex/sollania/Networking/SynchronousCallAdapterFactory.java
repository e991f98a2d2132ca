package veltarex.sollania.Networking;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets API methods declare the body type itself (boolean, Baby, List...): the call is executed on
 * the calling thread and its body returned. A non-2xx answer throws an HttpException, a network
 * failure a SecuredRestException. Methods declaring Call<T> are left to Retrofit's own adapter.
 */
public class SynchronousCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its next factory, which handles Call.
        if (getRawType(returnType) == Call.class) {
            return null;
        }

        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                // The converter decodes the body straight into the declared type.
                return returnType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                Response<Object> response;
                try {
                    // Blocks the calling thread until the answer arrives, so these methods must
                    // not be called on the main thread.
                    response = call.execute();
                } catch (IOException e) {
                    throw new SecuredRestException(e);
                }

                if (!response.isSuccessful()) {
                    // HttpException is unchecked and keeps the response, so callers can read the
                    // status code and error body.
                    throw new HttpException(response);
                }
                // Null when a successful answer has no content, such as a 204.
                return response.body();
            }
        };
    }
}
