package app.magazine.UI;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/**
 * Builds a fresh login dialog each click and stores its fields on MagazineRead, replacing any
 * earlier references.
 */
final class LoginDialogClick implements View.OnClickListener {

	final MagazineRead read;
	LoginDialogClick(MagazineRead read){
		this.read = read;
	}
	@Override
	public final void onClick(View v) {
		read.dialog = new Dialog(read);
		read.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		read.dialog.setContentView(R.layout.logindialog);
		Button buttonToRegist = (Button) read.dialog.findViewById(R.id.toregist);
		Button buttonOk = (Button) read.dialog.findViewById(R.id.logindialogokbtn);
		read.userIdEdit = (EditText) read.dialog.findViewById(R.id.ueserid);
		read.passwordEdit = (EditText) read.dialog.findViewById(R.id.ueserpass);
		buttonToRegist.setOnClickListener(new AccountDialogSwitchListener(this));
		buttonOk.setOnClickListener(new LoginClickListener(this));
		// The prompt dialog is closed before the login dialog is shown.
		read.promptDialog.cancel();
		read.dialog.show();
	}

}
