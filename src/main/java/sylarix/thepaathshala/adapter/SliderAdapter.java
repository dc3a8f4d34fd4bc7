/*
 * Serves one ImageView per banner. Each page starts empty, asks the app's request queue for its
 * bitmap, and shows the image when the response arrives. banners and urls are read at the same
 * index; the page count comes from banners, so urls needs at least as many entries.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.BannerModel;

import java.util.List;

/**
 * The dashboard's banner pages, each an image loaded from its URL.
 */
public class SliderAdapter extends PagerAdapter {
    Context context;
    List<BannerModel.Data> banners;
    List<String> urls;

    public SliderAdapter(Context context, List<BannerModel.Data> banners, List<String> urls) {
        this.context = context;
        this.banners = banners;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a plain identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(banners.get(position).name);
        // Max width and height of 0 let Volley decode the bitmap at its full size.
        AppController.getInstance().addToRequestQueueSpecial(new ImageRequest(urls.get(position), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }
        }, 0, 0, null, new Response.ErrorListener() {
            // Failures are dropped, so a banner whose image can't be loaded stays blank.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view that instantiateItem attached for this page.
        container.removeView((View) object);
    }
}
