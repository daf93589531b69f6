// Stands in for Tencent GDT's NativeExpressADView (com.qq.e.ads.nativ): the view of one loaded ad (the stand-in never loads one)
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public interface AdData {
        int getAdPatternType();

        String getTitle();
    }

    private final AdData data;

    public NativeExpressADView(Context context, AdData data) {
        super(context);
        this.data = data;
    }

    public AdData getBoundData() {
        return data;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    /**
     * Draws nothing here; GDT's render lays out the loaded ad in this view.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
