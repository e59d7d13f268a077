// Stand-in for Google Mobile Ads' load error: an error code and message.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    // The domain is accepted but not kept: nothing reads it.
    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
