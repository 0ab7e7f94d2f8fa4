/*
 * Sets the Authorization header of every request passing through this OkHttp interceptor to the
 * token given at construction.
 */
package com.pelrenia.singletracker.data

import okhttp3.Interceptor
import okhttp3.Response

class AuthenticationInterceptor(token: String) : Interceptor {
    private var authToken: String = token

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

            // Request customization: add request headers
            val requestBuilder = original.newBuilder()
                .header("Authorization", authToken)

            val request = requestBuilder.build()
            return chain.proceed(request)
    }
}
