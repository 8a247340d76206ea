// Stand-in for Google Mobile Ads' native express view: there is no ad server here, so it shows no
// ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends AdView here; in Google Mobile Ads both extend a common base view.
 */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
