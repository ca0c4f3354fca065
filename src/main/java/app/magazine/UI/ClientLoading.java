/*
 * Launcher: shows the splash picture, animates it once it is on screen, and after a short
 * delay opens the main screen through LaunchMagazineRunnable.
 */
package app.magazine.UI;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ClientLoading extends Activity 
{
	ImageView loadingView;
	Animation animation;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		loadingView = (ImageView) findViewById(R.id.loadingView);
		animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		// A posted runnable runs once the view is attached, that is once the splash shows.
		loadingView.post(new LoadingAnimRunnable(this));
	}

	// opens the main screen two seconds later
	void setTimer() 
	{
		handler.postDelayed(new LaunchMagazineRunnable(this), 2000);
	}
}
