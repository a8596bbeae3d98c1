// Stand-in for Google Mobile Ads' AdSize: a data-free holder.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
