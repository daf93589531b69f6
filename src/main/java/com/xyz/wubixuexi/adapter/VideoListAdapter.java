/*
 * Uses two view types so that the list recycles ad containers only for ad rows and text rows only
 * for video rows. An ad row is a bare FrameLayout holding the bean's NativeExpressADView; a video
 * row uses the platform two-line layout.
 */
package com.xyz.wubixuexi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.xyz.wubixuexi.bean.VideoBean;

import java.util.List;

/**
 * Video rows (name and introduction); entries marked isAd "1" show their native ad view instead.
 */
public class VideoListAdapter extends BaseAdapter {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;
    private Context context;
    private List<VideoBean> videos;

    public VideoListAdapter(Context context, List<VideoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public VideoBean getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact text "1" makes an ad row; null or any other value is a video row.
        return "1".equals(getItem(position).getIsAd()) ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoBean video = getItem(position);
        if (getItemViewType(position) == TYPE_AD) {
            // The cast holds because the list only hands back views of the same type, and every ad
            // row is a FrameLayout.
            FrameLayout adContainer = convertView == null ? new FrameLayout(context) : (FrameLayout) convertView;
            NativeExpressADView adView = video.getAdView();
            // Empties a recycled container that may still hold another row's ad.
            adContainer.removeAllViews();
            // A bean without an ad view leaves an empty row.
            if (adView != null) {
                // The same ad view may be placed in several rows; it can only have one parent.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView);
            }
            return adContainer;
        }
        if (convertView == null) {
            // simple_list_item_2 supplies text1 for the name and text2 for the introduction.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(video.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(video.getIntroduction());
        return convertView;
    }
}
