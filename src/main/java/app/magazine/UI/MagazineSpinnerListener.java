/*
 * Spinner selection listener that shows the name of the matching recommended magazine in
 * DukMagazine's name label.
 */
package app.magazine.UI;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import Duk.yt.yht.gnl.ads.ResponseHandler;

final class MagazineSpinnerListener implements AdapterView.OnItemSelectedListener {

	private DukMagazine magazine=null;

	MagazineSpinnerListener(DukMagazine magazine) {
		this.magazine=magazine;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(ResponseHandler.recommendedSnapshot.size()==0) return;
		// Wraps the position into the snapshot's range, e.g. position 7 with 5 entries picks entry
		// 2; the size check above avoids dividing by zero.
		int current=position % ResponseHandler.recommendedSnapshot.size();
		HashMap map = (HashMap) ResponseHandler.recommendedSnapshot
				.get(current);
		magazine.nameText.setText((CharSequence) map.get("name"));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
