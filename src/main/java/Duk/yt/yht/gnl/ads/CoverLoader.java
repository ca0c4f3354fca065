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

    public CoverLoader(ArrayList paramArrayList, Context paramContext) {
        this.bitmaps = new ArrayList();
        this.coverUrls = new ArrayList();
        this.coverUrl = null;
        this.bitmap = null;
        this.url = null;
        this.context = paramContext;
        this.message = new Message();
        int i = 0;
        while (i < paramArrayList.size()) {
            this.item = ((HashMap) paramArrayList.get(i));
            this.coverUrl = (String) this.item.get("cover");
            if (!"".equals(this.coverUrl)) {
                this.coverUrls.add(this.coverUrl);
            }
            i++;
        }
        start();
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.coverUrls.size(); i++) {
            this.coverUrl = ((String) this.coverUrls.get(i));
            try {
                this.url = new URL(this.coverUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                continue;
            }
            HttpURLConnection localHttpURLConnection = null;
            try {
                localHttpURLConnection = (HttpURLConnection) this.url.openConnection();
                localHttpURLConnection.setDoInput(true);
                localHttpURLConnection.connect();
                InputStream localInputStream = localHttpURLConnection.getInputStream();
                BufferedInputStream localBufferedInputStream = new BufferedInputStream(localInputStream);
                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                localOptions.inJustDecodeBounds = false;
                localOptions.inSampleSize = 1;
                this.bitmap = BitmapFactory.decodeStream(localBufferedInputStream, null, localOptions);
                localBufferedInputStream.close();
                localInputStream.close();

                this.bitmaps.add(this.bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (localHttpURLConnection != null)
                    localHttpURLConnection.disconnect();
            }
        }
        int j = 10 - this.bitmaps.size();
        if (this.bitmaps.size() < 10)
            for (int k = 0; k < j; k++) {
                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                localOptions.inJustDecodeBounds = false;
                localOptions.inSampleSize = 1;
                InputStream rawStream = this.context.getResources().openRawResource(R.drawable.moren);
                this.bitmap = BitmapFactory.decodeStream(rawStream, null, localOptions);
                try {
                    rawStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.bitmaps.add(this.bitmap);
            }
        coverBitmaps = ((ArrayList) this.bitmaps.clone());
        this.message.what = 3;
        DukMagazine.handler.sendMessage(this.message);
    }
}
