/*
 * Closes the DownLoad activity by calling its finish() when the bound view is clicked.
 */
package app.magazine.UI;

import android.view.View;

final class FinishClick implements View.OnClickListener {

	private DownLoad downLoad;
	FinishClick(DownLoad downLoad){
		this.downLoad = downLoad;
	}
	@Override
	public final void onClick(View v) {
        downLoad.finish();
	}

}
