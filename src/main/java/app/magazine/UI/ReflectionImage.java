/*
 * An ImageView that replaces any bitmap it is given with a new canvas twice as tall, with the
 * original drawn in the top half and its mirror image in the bottom half. Both XML constructors
 * convert the layout's drawable right away, and setImageResource decodes the resource and sends it
 * through the same drawing step.
 */
package app.magazine.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReflectionImage extends ImageView 
{

	private boolean reflectionEnabled = true;
	
	/**
	 * No drawing happens here; an image set later through setImageResource is still converted.
	 */
	public ReflectionImage ( Context context ) 
	{
		super( context );
	}

	public ReflectionImage ( Context context, AttributeSet attrs ) 
	{
		super( context, attrs );
		
		// The layout must give this view a bitmap drawable; the cast and getBitmap fail for any
		// other drawable or for none.
		Bitmap bmap = ((BitmapDrawable) getDrawable()).getBitmap();
		drawReflection(bmap);
	}

	public ReflectionImage ( Context context, AttributeSet attrs, int defStyle ) 
	{
		super( context, attrs, defStyle );
		
		Bitmap bmap = ((BitmapDrawable) getDrawable()).getBitmap();
		drawReflection(bmap);
	}
	
	public final void drawReflection(Bitmap bmap)
	{
		// bitmap dimensions
		int width = bmap.getWidth();    
		int height = bmap.getHeight();    
    	
		// create a matrix object as flipper
		Matrix matrix = new Matrix();    
    
		// flip vertically
		matrix.preScale(1, -1);    
    
       	// flipped copy of the bitmap
       	Bitmap reflectionImage = Bitmap.createBitmap(bmap, 0, 0,  width, 				
        							 height, matrix, false);    
    	   
    	// create a Bitmap twice the original height
    	Bitmap bmapWithReflection = Bitmap.createBitmap(width, (height + height), Bitmap.Config.ARGB_8888);    
    	
    	// create canvas and paints
    	Canvas canvas = new Canvas(bmapWithReflection);    
    	canvas.drawBitmap(bmap, 0, 0, null);    
       
       canvas.drawRect(0, height, width, (height + 0), new Paint());   
       canvas.drawBitmap(reflectionImage, 0, height, null);
            
       this.setImageBitmap(bmapWithReflection);
	}
	
	@Override 
    public void setImageResource(int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		
		// The override never calls super.setImageResource, so the view always shows the doubled
		// bitmap, never the plain resource.
		Bitmap bmap = BitmapFactory.decodeResource(getResources(), resId, options);
	
		drawReflection(bmap);
	}	
}
