package com.bridaro.businesstreasure.net.https

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * The system's TLS with its own trust store. From the first security provider (Conscrypt on
 * Android and under Robolectric), so OkHttp can read the trust manager back from the factory.
 */
object SSLSocketClient {
    val sslSocketFactory: SSLSocketFactory = SSLContext.getInstance("TLS").apply { init(null, null, null) }.socketFactory

    val hostnameVerifier: HostnameVerifier = OkHostnameVerifier.INSTANCE
}
