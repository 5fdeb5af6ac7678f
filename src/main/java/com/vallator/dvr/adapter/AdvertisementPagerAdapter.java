/*
 * Feeds a ViewPager with one full-size ImageView per advertisement. Each page loads the ad's
 * picture through Glide, or a bundled fallback image when the picture is empty, with a
 * solid-colour placeholder while it loads. Tapping a page whose link is non-empty opens that link
 * in the in-app web view activity. Pages are added to the container when created and removed when
 * destroyed, and the page view itself is the key object that isViewFromObject compares by
 * identity.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallator.dvr.R;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.model.Advertisement;
import com.vallator.dvr.ui.activity.VallatorWebViewActivity;

import java.util.List;

public class AdvertisementPagerAdapter  extends PagerAdapter {

    private Context context;
    private List<Advertisement> ads;

    public AdvertisementPagerAdapter(Context context, List<Advertisement> ads) {
        this.ads = ads;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of throwing.
        if (ads != null) {
            return ads.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The entry is read by page position, so the list must still hold that index when the
        // pager builds the page.
        if (!TextUtils.isEmpty(ads.get(position).getPic())) {
            Glide.with(context).load(ads.get(position).getPic()).placeholder(new ColorDrawable(0xff555555)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            Glide.with(context).load(R.mipmap.ads_backup).placeholder(new ColorDrawable(0xff555555)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is read again when the page is tapped, using the captured position, so
                // the tap sees whatever the list holds at that index then. An empty link makes the
                // tap do nothing.
                if (!TextUtils.isEmpty(ads.get(position).getUrl())) {
                    Intent intent = new Intent(context, VallatorWebViewActivity.class);
                    intent.putExtra(AppConstants.ConfigKeys.WEB_URL_KEY, ads.get(position).getUrl());
                    context.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
