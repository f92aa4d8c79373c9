/*
 * Accepts a connection only when the requested host name exactly matches one fixed name; the
 * session is not examined.
 */
package com.branelia.unseen.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class UnseenHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return hostname.equals("api.service-host.example");
    }
}
