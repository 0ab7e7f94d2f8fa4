// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError: why an ad did not load.
package com.google.android.gms.ads;

/**
 * Lacks the cause and response info that Mobile Ads' LoadAdError carries.
 */
public final class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "{\"Code\":" + code + ",\"Message\":\"" + message + "\",\"Domain\":\"" + domain + "\"}";
    }
}
