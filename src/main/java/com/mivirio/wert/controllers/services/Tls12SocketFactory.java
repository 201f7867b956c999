package com.mivirio.wert.controllers.services;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Wraps a platform SSLSocketFactory and passes every created socket through enableTLSOnSocket.
 * Cipher suites come unchanged from the delegate.
 */
public class Tls12SocketFactory extends SSLSocketFactory {
    private static final String TLS_V12_ONLY[] = {"TLSv1.2"};

    private SSLSocketFactory delegate;

    public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null managers make SSLContext use the platform default key managers, trust managers and
        // random source.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
    }

    public Tls12SocketFactory(TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Uses the given trust managers instead of the default ones.
        sslContext.init(null, trustManagers, new SecureRandom());
        delegate = sslContext.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableTLSOnSocket(delegate.createSocket());
    }

    @Override
    public Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
        return enableTLSOnSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException, UnknownHostException {
        return enableTLSOnSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Null and non-SSL sockets are returned unchanged.
     */
    private Socket enableTLSOnSocket(final Socket socket) {
        if(socket != null && (socket instanceof SSLSocket)) {
            ArrayList<String> enabledProtocols = new ArrayList<>();
            SSLSocket sslSocket = ((SSLSocket)socket);

            for (String protocol : sslSocket.getEnabledProtocols()) {
                // Drops every enabled protocol without "TLS" in its name, such as SSLv3.
                if (protocol.toUpperCase().contains("TLS")) {
                    enabledProtocols.add(protocol);
                }
            }

            // For example, enabled ["SSLv3", "TLSv1"] ends as ["TLSv1", "TLSv1.1", "TLSv1.2"]. If
            // the socket does not support an added name, setEnabledProtocols throws
            // IllegalArgumentException.
            if(!enabledProtocols.contains("TLSv1.1")) {
                enabledProtocols.add("TLSv1.1");
            }
            if(!enabledProtocols.contains("TLSv1.2")) {
                enabledProtocols.add("TLSv1.2");
            }

            ((SSLSocket)socket).setEnabledProtocols(enabledProtocols.toArray(new String[enabledProtocols.size()]));

        }
        return socket;
    }
}
