/*
 * Opens the login dialog on the main DukMagazine screen, but only while DukMagazine.registered is
 * false. The dialog and its two inputs are stored on the activity. LoginSubmitClick and
 * RegistDialogClick reach them through this object's magazine field.
 */
package app.magazine.UI;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

final class LoginOpenClick implements View.OnClickListener {

	final DukMagazine magazine;
	LoginOpenClick(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void onClick(View v) {
		// Once MainHandler sets registered on message 2, further clicks do nothing.
		if(!DukMagazine.registered){
			magazine.loginDialog = new Dialog(magazine);
			magazine.loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			magazine.loginDialog.setContentView(R.layout.logindialog);
			Button buttonToRegist = (Button) magazine.loginDialog.findViewById(R.id.toregist);
			Button buttonOk = (Button) magazine.loginDialog.findViewById(R.id.logindialogokbtn);
			magazine.loginUserIdEdit = (EditText) magazine.loginDialog.findViewById(R.id.ueserid);
			magazine.loginPasswordEdit = (EditText) magazine.loginDialog.findViewById(R.id.ueserpass);
			buttonToRegist.setOnClickListener(new RegistDialogClick(this));
			buttonOk.setOnClickListener(new LoginSubmitClick(this));
			magazine.loginDialog.show();
		}
	}

}
