/*
 * Stand-in for the cloud speech-scoring engine SDK (a vendor engine and server; not served). The
 * real engine is created only with the certificate ("provision") that the vendor's serial-number
 * service issues, and that service (com.tt.utils.MyUtil, a licence server) always refuses here:
 * so, as the real engine does without a certificate, this one refuses to be created. skegn_new
 * always returns 0 ("engine creation failed"), and every call on that handle fails.
 */
package com.tt;

import android.content.Context;

public class SkEgn {

    public static final int SKEGN_MESSAGE_TYPE_JSON = 1;

    public interface skegn_callback {
        int run(byte[] recordId, int type, byte[] message, int size);
    }

    /** No certificate can be had: the engine is never created. */
    public static long skegn_new(String config, Context context) {
        return 0;
    }

    public static int skegn_delete(long handle) {
        return -1;
    }

    public static int skegn_start(long handle, String params, byte[] recordId, skegn_callback callback,
                                  Context context) {
        return -1;
    }

    public static int skegn_feed(long handle, byte[] data, int size) {
        return -1;
    }

    public static int skegn_stop(long handle) {
        return -1;
    }

    public static int skegn_cancel(long handle) {
        return -1;
    }
}
