/*
 * Lets ExoPlayer pull bytes from an RTMP URL by passing each DataSource call through to one
 * RtmpClient owned by this object. The nested factory gives every caller a new source and so a new
 * client. open must succeed before read is called, read and close go straight to the client, and
 * no transfer listener is ever notified.
 */
package com.melnoto.userapp.commons;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

import net.butterflytv.rtmp_client.RtmpClient;

public class RtmpDataSource implements DataSource {

    public static class RtmpDataSourceFactory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() {
            return new RtmpDataSource();
        }
    }

    private final RtmpClient rtmpClient = new RtmpClient();
    private Uri uri;

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String url = dataSpec.uri.toString();
        try {
            rtmpClient.open(url, false);
            // Recorded only after the client opens, so a failed open leaves getUri unchanged.
            this.uri = dataSpec.uri;
            // Stream length is unknown
            return C.LENGTH_UNSET;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        rtmpClient.close();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return rtmpClient.read(buffer, offset, readLength);
    }
}
