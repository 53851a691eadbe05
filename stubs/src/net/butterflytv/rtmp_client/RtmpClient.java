// Stand-in for the LibRtmp-Client-for-Android library (net.butterflytv.rtmp_client), a wrapper
// around native librtmp that is not served for this build. It does not speak RTMP: it reads the
// bytes of any URL that java.net.URL can open (file:, http:), and an rtmp:// URL fails to open
// with an IOException (java.net.URL knows no rtmp protocol).
package net.butterflytv.rtmp_client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RtmpClient {

    private InputStream stream;

    public void open(String url, boolean isPublishMode) throws IOException {
        stream = new URL(url).openStream();
    }

    /** Returns the number of bytes read, or -1 at the end of the stream. */
    public int read(byte[] data, int offset, int size) throws IOException {
        if (stream == null) {
            throw new IOException("RtmpClient is not open");
        }
        return stream.read(data, offset, size);
    }

    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}
