/*
 * Adds an HTTP Basic Authorization header to each outgoing OkHttp request when the stored account
 * has an auth token; otherwise the request passes on unchanged.
 */
package com.branelia.unseen.services;

import android.util.Base64;

import com.branelia.unseen.models.UnseenAccount;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class BasicAuthRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        UnseenAccount account = UnseenAccount.retrieve();
        // The header value is "Basic " followed by the token's bytes in Base64 without line
        // breaks.
        String authToken = String.format("Basic %s", Base64.encodeToString(account.getAuthToken().getBytes(), Base64.NO_WRAP));
        Request request = chain.request();
        if (account.hasAuthToken()) {
            request = chain.request().newBuilder()
                    .addHeader("Authorization", authToken)
                    .method(request.method(), request.body())
                    .build();
        }
        return chain.proceed(request);
    }

}
