package stub.server;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the platform TLS socket factory under Robolectric (not the real one): the framework
 * class needs the device's native TLS provider. Sockets come from the run's default TLS factory (the
 * one GameServer trusts), and setHostname sets SNI, as on a device.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @Implementation
    protected Socket createSocket() throws IOException {
        return HttpsURLConnection.getDefaultSSLSocketFactory().createSocket();
    }

    @Implementation
    protected void setHostname(Socket socket, String hostName) {
        SSLSocket ssl = (SSLSocket) socket;
        SSLParameters params = ssl.getSSLParameters();
        params.setServerNames(Collections.singletonList(new SNIHostName(hostName)));
        ssl.setSSLParameters(params);
    }
}
