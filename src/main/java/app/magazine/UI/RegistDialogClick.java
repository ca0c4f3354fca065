/*
 * Switches from the login dialog to a new registration dialog built from the registdialog layout.
 * Its five inputs are stored on DukMagazine for RegistSubmitClick. OK is wired to
 * RegistSubmitClick and the back button to DialogSwitchListener. The new dialog is shown before
 * the login dialog is cancelled.
 */
package app.magazine.UI;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

final class RegistDialogClick implements View.OnClickListener {

	/**
	 * Package-visible so RegistSubmitClick can reach the activity through owner.owner.magazine.
	 */
	final LoginOpenClick owner;
	RegistDialogClick(LoginOpenClick owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		owner.magazine.registDialog = new Dialog(owner.magazine);
		owner.magazine.registDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		owner.magazine.registDialog.setContentView(R.layout.registdialog);
		owner.magazine.registUserIdEdit = (EditText)owner.magazine.registDialog.findViewById(R.id.redialogueserid);
		owner.magazine.registNameEdit = (EditText)owner.magazine.registDialog.findViewById(R.id.redialogname);
		owner.magazine.registPasswordEdit = (EditText)owner.magazine.registDialog.findViewById(R.id.redialogpassword);
		owner.magazine.registRePasswordEdit = (EditText)owner.magazine.registDialog.findViewById(R.id.redialogrepassword);
		owner.magazine.registEmailEdit = (EditText)owner.magazine.registDialog.findViewById(R.id.redialogreemailid);
		Button buttonRegistOk = (Button)owner.magazine.registDialog.findViewById(R.id.registOKbtn);
		Button buttonToLogin = (Button)owner.magazine.registDialog.findViewById(R.id.tologin);
		buttonRegistOk.setOnClickListener(new RegistSubmitClick(this));
		buttonToLogin.setOnClickListener(new DialogSwitchListener(this));
		owner.magazine.registDialog.show();
		// The login dialog exists here, since LoginOpenClick sets this listener only on the
		// register button of the dialog it has just built.
		owner.magazine.loginDialog.cancel();
	}

}
