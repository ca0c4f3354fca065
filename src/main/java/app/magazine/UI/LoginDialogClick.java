/*
 * Opens the login dialog over MagazineRead. It builds the dialog from the logindialog layout and
 * stores its two inputs on the activity. It then wires the switch and OK buttons and shows the
 * dialog.
 */
package app.magazine.UI;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

final class LoginDialogClick implements View.OnClickListener {

	final MagazineRead read;
	LoginDialogClick(MagazineRead read){
		this.read = read;
	}
	@Override
	public final void onClick(View v) {
		// A new dialog is built on every click, and registDialog must already exist because it is
		// cancelled below.
		read.loginDialog = new Dialog(read);
		read.loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		read.loginDialog.setContentView(R.layout.logindialog);
		Button buttonToRegist = (Button) read.loginDialog.findViewById(R.id.toregist);
		Button buttonOk = (Button) read.loginDialog.findViewById(R.id.logindialogokbtn);
		read.loginIdInput = (EditText) read.loginDialog.findViewById(R.id.ueserid);
		read.loginPwdInput = (EditText) read.loginDialog.findViewById(R.id.ueserpass);
		buttonToRegist.setOnClickListener(new AccountDialogSwitchListener(this));
		buttonOk.setOnClickListener(new LoginClickListener(this));
		// The registration dialog is closed before the login dialog is shown.
		read.registDialog.cancel();
		read.loginDialog.show();
	}

}
