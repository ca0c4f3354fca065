/*
 * Downloads the cover image of each recommendation entry on a background thread, pads the results
 * to ten bitmaps with a bundled default image, publishes them in the static coverBitmaps, then
 * sends message 3 to DukMagazine.handler. The constructor gathers every non-empty "cover" string
 * and starts the thread itself, so the download begins as soon as the object exists; readers of
 * coverBitmaps should wait for message 3.
 */
package Duk.yt.yht.gnl.ads;

import app.magazine.UI.DukMagazine;
import app.magazine.UI.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class CoverLoader extends Thread {
    public static ArrayList coverBitmaps = new ArrayList();
    private Context context;
    private Message message;
    private ArrayList coverUrls;
    private String coverUrl;
    private Bitmap bitmap;
    private URL url;
    private ArrayList bitmaps;
    private HashMap item;

    public CoverLoader(ArrayList recommended, Context context) {
        this.bitmaps = new ArrayList();
        this.coverUrls = new ArrayList();
        this.coverUrl = null;
        this.bitmap = null;
        this.url = null;
        this.context = context;
        this.message = new Message();
        int i = 0;
        while (i < recommended.size()) {
            this.item = ((HashMap) recommended.get(i));
            this.coverUrl = (String) this.item.get("cover");
            // Placeholder entries added by ResponseHandler have an empty cover, so they cause no
            // download here and are made up for by the default images in run.
            if (!"".equals(this.coverUrl)) {
                this.coverUrls.add(this.coverUrl);
            }
            i++;
        }
        start();
    }

    @Override
    public final void run() {
        // URLs are fetched one after another; a malformed URL or an IOException is logged and
        // skipped, so bitmaps gets one entry per cover whose stream was read, in list order.
        // decodeStream returns null for data it cannot decode, and that null is still added.
        for (int i = 0; i < this.coverUrls.size(); i++) {
            this.coverUrl = ((String) this.coverUrls.get(i));
            try {
                this.url = new URL(this.coverUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                continue;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) this.url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream in = connection.getInputStream();
                BufferedInputStream bufferedIn = new BufferedInputStream(in);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                this.bitmap = BitmapFactory.decodeStream(bufferedIn, null, options);
                bufferedIn.close();
                in.close();

                this.bitmaps.add(this.bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }
        // Tops the list up to ten: with 3 covers loaded, padding is 7 and seven default bitmaps
        // are appended. With more than ten covers padding is negative, the loop is skipped and the
        // list stays longer than ten.
        int padding = 10 - this.bitmaps.size();
        if (this.bitmaps.size() < 10)
            for (int k = 0; k < padding; k++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                InputStream rawStream = this.context.getResources().openRawResource(R.drawable.moren);
                this.bitmap = BitmapFactory.decodeStream(rawStream, null, options);
                try {
                    rawStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.bitmaps.add(this.bitmap);
            }
        // Publishing before message 3 is sent means the handler finds the full list when it
        // reacts.
        coverBitmaps = ((ArrayList) this.bitmaps.clone());
        this.message.what = 3;
        DukMagazine.handler.sendMessage(this.message);
    }
}
