package app.magazine.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The cover gallery of the main screen, inflated from the magazine layout.
 */
public class CoverFlow extends Gallery 
{
	public CoverFlow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
}
