/*
 * Positive button of the exit dialog: it stops MagazineService, finishes the activity, syncs the
 * magazine list and ends the process.
 */
package app.magazine.UI;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitConfirmClick implements DialogInterface.OnClickListener {

	private DukMagazine magazine;
	ExitConfirmClick(DukMagazine magazine){
		this.magazine=magazine;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent bgIntent = new Intent(magazine,MagazineService.class);
		magazine.stopService(bgIntent);
		magazine.finish();
		// Must run before System.exit, because nothing after that call executes; finish() only
		// schedules the close, so this line still runs.
		magazine.syncMagazineList();
		System.exit(0);
	}

}
