/*
 * Adapter for the cover Gallery that builds a new ReflectionImage for each position, drawing a
 * reflected cover from CoverLoader.coverBitmaps, or the default page image when no covers are
 * loaded.
 */
package app.magazine.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import Duk.yt.yht.gnl.ads.CoverLoader;

/**
 * 放置Gallery显示内容层的 adapter
 */
public final class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private Integer[] imageIds = { R.drawable.defaultpag };

	public GalleryImageAdapter(Context context) {
		this.context = context;
	}

	public final int getCount() {
		// Reporting Integer.MAX_VALUE items lets the Gallery scroll as if endless; getView wraps
		// each position back onto the real images.
		return Integer.MAX_VALUE;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ReflectionImage imageView = new ReflectionImage(context);
		if(CoverLoader.coverBitmaps.size() !=0){
			// Positions wrap with modulo: with 3 covers, position 7 shows cover 7 % 3 = 1.
			imageView.drawReflection((Bitmap) CoverLoader.coverBitmaps.get(position
					% CoverLoader.coverBitmaps.size()));
		}
		else{
			imageView.setImageResource(imageIds[position % imageIds.length]);
		}
		imageView.setLayoutParams(new Gallery.LayoutParams(96,
				76));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		((BitmapDrawable) imageView.getDrawable()).setAntiAlias(true);
		return imageView;
	}

}
