// Stands in for Umeng share's UMImage (com.umeng.socialize.media): an image to share (nothing is shared, so nothing is kept)
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
