/*
 * Full-screen page reader: it opens an image file named by the filepath extra and shows one page
 * at a time in an ImageSwitcher whose views come from makeView. Each page view gets its own zoom
 * controller and touch listener. Pages come either from a static bitmap cache shared across
 * instances or from ImageFileReader, which also supplies the page count. On the middle page, while
 * DukMagazine.registered is false, a registration dialog appears that can switch to a login
 * dialog; both send numbered requests through RequestDispatcher.
 */
package app.magazine.UI;

import Duk.yt.yht.gnl.ImageZoom.ImageZoomView;
import Duk.yt.yht.gnl.ImageZoom.ZoomController;
import Duk.yt.yht.gnl.ads.RequestDispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.HashMap;

public class MagazineRead extends Activity implements ViewSwitcher.ViewFactory
{
	// file path for current used magazine
	private String filePath;

	// page switcher
	private ImageSwitcher pageSwitcher;
	
	// touch listener concerning zoomming
	private MagazinePageTouchListener touchListener;
	private ZoomController zoomController;
	
	// UI elements
	RequestDispatcher requestDispatcher;
	private TextView pageNumText;
		
	// page information
	int pageIndex = 0, pageCount;
	
	// cache flag & cache bitmaps
	private static boolean usingCache = false;	
	private static ArrayList cachedBitmaps = new ArrayList();	

	// reading flag
    private static boolean reading = false;

    // log in components
	Dialog registDialog, loginDialog;
	EditText registIdInput, registNameInput, registPwdInput, registRepwdInput, registEmailInput;
	EditText loginIdInput, loginPwdInput;
	
	float lastDistance = 0.0F;
	float touchDownX = 0.0F;
	private float downY = 0.0F;
	float currentDistance = 0.0F;
	float firstPointerX;
	float firstPointerY;
	float secondPointerX;
	float secondPointerY;
	float midX;
	float midY;
	float lastX;
	float lastY;
	float offsetX = 0.0F;
	float offsetY = 0.0F;
	long downTime;
	
	// request types
	private int typeUpdate = 0;
	private int typeOnline = 1;
	private int typeRegister = 2;
	private int typeLive = 3;
	private int typePeriodicalList = 4;
	private int typeRecommendList = 5;
	
	int statusFlag = 0;
	HashMap registParams = new HashMap();
	HashMap loginParams = new HashMap();
	
	// distance between the first two touch points
	static float spacing(MotionEvent event)
	{
		// Distance between pointers 0 and 1, so the event must hold at least two pointers.
		// Example: points (0,0) and (3,4) give 5.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(dx * dx + dy * dy);
	}
    
	// Setting up view components
	final void showPageView()
	{
		// Set layout source for the image view
		setContentView(R.layout.imagelayout);	   
		
		// release memory - system chooses whether to free them
		// or not
		System.gc();
		
		// Page number
		pageNumText = (TextView) findViewById(R.id.bottomnum);
		// pageIndex is zero-based, so index 0 is labelled as page 1.
		pageNumText.setText("第" + (pageIndex + 1) +"页");
		
		// Page switcher
		pageSwitcher = (ImageSwitcher) findViewById(R.id.images_imageswitcher);   
	    // ViewSwitcher.setFactory calls makeView right away for both of its child views, so
	    // pageCount is refreshed from the file before the check below.
	    pageSwitcher.setFactory(this);   
	    pageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));   
	    pageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));   
	    
	    // Integer division picks the middle page: with 10 pages the dialog appears at index 5, and
	    // with a single page at index 0, the only page.
	    if(pageIndex == pageCount/2 && !DukMagazine.registered)
	    {
	    	registDialog = new Dialog(this);
	    	registDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			registDialog.setContentView(R.layout.registdialog);
			
			registIdInput = (EditText) registDialog.findViewById(R.id.redialogueserid);
			registNameInput = (EditText) registDialog.findViewById(R.id.redialogname);
			registPwdInput = (EditText) registDialog.findViewById(R.id.redialogpassword);
			registRepwdInput = (EditText) registDialog.findViewById(R.id.redialogrepassword);		
			registEmailInput = (EditText) registDialog.findViewById(R.id.redialogreemailid);		
			
			Button registbtn = (Button) registDialog.findViewById(R.id.registOKbtn);
			Button tologinbtn = (Button) registDialog.findViewById(R.id.tologin);
			
			registbtn.setOnClickListener(new RegisterSubmitListener(this));
			tologinbtn.setOnClickListener(new LoginDialogClick(this));
		
			registDialog.show();
	    }
	}
	
	void setStatusFlag()
	{
		statusFlag = 1;
	}
		
	//called when make the current view ImageView and load resources   
    @Override
    public View makeView()   
    {   
    	// methods used here
    	ImageZoomView imageZoomView = new ImageZoomView(this);
		
    	// zoommer and touch listener creating
    	zoomController = new ZoomController();
    	touchListener = new MagazinePageTouchListener(this);
    	
    	// zoomming/touch listening setup
    	touchListener.setZoomer(zoomController);
    	imageZoomView.setZoomState(zoomController.getZoomState());
	
		// Using the cache or reading a new one
		if(usingCache)
		{
			// In cached mode pageIndex indexes cachedBitmaps directly, and pageCount keeps the
			// list size taken in onCreate.
			imageZoomView.setImage((Bitmap) cachedBitmaps.get(pageIndex));
		}
		else
		{
			ImageFileReader imageFileReader = new ImageFileReader();
    		try 
    		{
	    		// The count read from the file replaces the cache-size value set in onCreate; a
	    		// file that is not there fails here and is reported below.
	    		pageCount = imageFileReader.getImageCount(filePath);    		
	    		System.out.println("the image num is:" + pageCount);
				// The reader is asked for pageIndex + 1, so page index 0 requests image 1.
				byte[] imageBytes = imageFileReader.getImageBytes(filePath, pageIndex + 1);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 1 decodes at full resolution; the purgeable and shareable options
				// let older Android versions drop and re-decode the pixel memory.
				options.inSampleSize = 1;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap imageBitmap = 
					BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
				imageZoomView.setImage(imageBitmap);
			} catch (Exception e) 
			{
				Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			}
    		
    		System.gc();    				       					
		}   				    		
    		
    	imageZoomView.setOnTouchListener(touchListener);
    	imageZoomView.setLongClickable(true);
    	// Set after the image so the controller uses the aspect quotient of the loaded page.
    	zoomController.setAspectQuotient(imageZoomView.getAspectQuotient());
    	imageZoomView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	//  width  height
        imageZoomView.setLayoutParams(new FrameLayout.LayoutParams
        		((FrameLayout.LayoutParams.FILL_PARENT), (FrameLayout.LayoutParams.FILL_PARENT)));  	
    	
        return imageZoomView;   
    }   
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        reading = true;
       
        // no title bar
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    
	    // request dispatcher
	    requestDispatcher = new RequestDispatcher(this);
	    
	    // Page count
	    pageCount = cachedBitmaps.size();
	    
	    // In cached mode the extras are not read and filePath stays null; makeView does not use it
	    // in that mode.
	    if(!usingCache)
	    {
	    	// Bundle information
	    	Bundle extras = getIntent().getExtras();
		    filePath = extras.getString("filepath");       	
	    }
		
	    // Show the view - ImageView
	    showPageView();
    }
    
    @Override
    public void onDestroy() 
    {  	
    	// Resets the shared flag, so the next reader opens from a file unless caching is turned
    	// back on.
    	usingCache = false;
    	if(registDialog != null)
    		registDialog.dismiss();
    	if(loginDialog != null)
    		loginDialog.dismiss();
      
        super.onDestroy();
    }
}
