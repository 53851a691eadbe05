// Stand-in for the LibRtmp-Client-for-Android library (net.butterflytv.rtmp_client), a wrapper
// around native librtmp that is not served for this build. It does not speak RTMP: for an
// rtmp://host[:port]/... URL it connects over TCP to host:port (1935 when the URL gives none) and
// reads the raw bytes that server sends, with no RTMP handshake. Any other scheme fails to open
// with an IOException.
package net.butterflytv.rtmp_client;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;

public class RtmpClient {

    private Socket socket;

    public void open(String url, boolean isPublishMode) throws IOException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new IOException("Not a URL: " + url, e);
        }
        if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            throw new IOException("Not an rtmp://host URL: " + url);
        }
        socket = new Socket(uri.getHost(), uri.getPort() == -1 ? 1935 : uri.getPort());
    }

    /** Returns the number of bytes read, or -1 at the end of the stream. */
    public int read(byte[] data, int offset, int size) throws IOException {
        if (socket == null) {
            throw new IOException("RtmpClient is not open");
        }
        return socket.getInputStream().read(data, offset, size);
    }

    public void close() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
