/*
 * Supplies images for Html.fromHtml text. Inline base64 data URIs are decoded at once; any other
 * source gets an empty placeholder that a background task fills once the image downloads. When the
 * download arrives, the placeholder takes the image's density-scaled bounds, and the container is
 * invalidated and laid out again so the text makes room for it. padBitmap is a separate helper
 * that pads a bitmap out to a centred square.
 */
package sylarix.thepaathshala.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

public class URLImageParser implements Html.ImageGetter {
    Context context;
    View container;

    public URLImageParser(View container, Context context) {
        this.context = context;
        this.container = container;
    }

    public Drawable getDrawable(String source) {
        // Matches sources holding "data:image" followed later by "base64". The prefix up to and
        // including "base64" is removed before decoding.
        if (source.matches("data:image.*base64.*")) {
            byte[] encodeByte = Base64.decode(source.replaceAll("data:image.*base64", ""), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a readable image, and the
            // BitmapDrawable is then empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            Drawable d = new BitmapDrawable(context.getResources(), bitmap);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Bounds are scaled by screen density; e.g. an image 100 pixels wide at density 2 is
            // laid out 200 wide.
            d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * dm.density), (int) (d.getIntrinsicHeight() * dm.density));
            return d;
        } else {
            // The placeholder has no bounds and draws nothing until the task below fills it in.
            URLDrawable urlDrawable = new URLDrawable();
            ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
            asyncTask.execute(source);
            return urlDrawable;
        }

    }

    /**
     * Pads the short side up to the long one and centres the image. For example, 100x60 gets
     * paddingY 40, becomes 100x100 and is drawn at (0,20). A square 50x50 gets 5 on each axis,
     * becomes 55x55 and is drawn at (2,2), because 5/2 is 2 in integer division.
     */
    public static Bitmap padBitmap(Bitmap source) {
        int paddingX = 0;
        int paddingY = 0;
        if (source.getWidth() == source.getHeight()) {
            paddingX = 5;
            paddingY = 5;
        } else if (source.getWidth() > source.getHeight()) {
            paddingY = source.getWidth() - source.getHeight();
        } else {
            paddingX = source.getHeight() - source.getWidth();
        }

        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        Bitmap bitmapToDraw = Bitmap.createBitmap(
                source.getWidth() + paddingX,
                source.getHeight() + paddingY,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmapToDraw);
        canvas.drawBitmap(source, paddingX / 2, paddingY / 2, paint);

        return bitmapToDraw;
    }


    /**
     * Draws nothing until onPostExecute sets drawable, so text can lay out before the image has
     * arrived.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {

            if (urlDrawable != null) {
                // A null result, from any failed fetch, leaves the placeholder empty and
                // zero-sized.
                if (result != null) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    urlDrawable.setBounds(0, 0, (int) (result.getIntrinsicWidth() * dm.density), (int) (result.getIntrinsicHeight() * dm.density));


                    urlDrawable.drawable = result;
                    // An alpha of 225 out of 255 draws the image slightly translucent.
                    urlDrawable.drawable.setAlpha(225);
                    // Invalidating and requesting a new layout makes the text measure the new
                    // bounds; without this the image would stay at size zero.
                    URLImageParser.this.container.invalidate();
                    URLImageParser.this.container.requestLayout();

                    URLImageParser.this.container.setPadding(5, 5, 5, 5);
                }
            }
        }

        public Drawable fetchDrawable(String urlString) {
            try {
                // Sources without an http or https scheme are treated as paths on the portal and
                // get its base address prefixed.
                if (!urlString.startsWith("https://") && !urlString.startsWith("http://")) {
                    urlString = "https://portal.example/" + urlString;
                }
                // Every failure, including a failed cast, a network error, or createFromStream
                // returning null so that setBounds throws, ends in the catch and returns null.
                InputStream is = (InputStream) new URL(urlString).getContent();
                Drawable drawable = Drawable.createFromStream(is, "src");
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * dm.density), (int) (drawable.getIntrinsicHeight() * dm.density));
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
