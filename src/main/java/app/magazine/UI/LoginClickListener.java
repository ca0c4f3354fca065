/*
 * Login button handler that reads the account and password fields through the read field of its
 * LoginDialogClick, checks them, and submits them with that object's requestDispatcher.
 */
package app.magazine.UI;

import android.view.View;
import android.widget.Toast;

final class LoginClickListener implements View.OnClickListener {

	private LoginDialogClick accountDialogs;

	LoginClickListener(LoginDialogClick accountDialogs) {
		this.accountDialogs = accountDialogs;

	}

	public final void onClick(View v) {
		String userId = accountDialogs.read.loginIdInput.getText().toString();
		String password = accountDialogs.read.loginPwdInput.getText().toString();
		// The account is checked before the password, so only one toast appears; the dialog stays
		// open until both fields are non-empty and the request is sent.
		if ("".equals(userId)) {
			Toast.makeText(accountDialogs.read, "账号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(password)) {
			Toast.makeText(accountDialogs.read, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			accountDialogs.read.loginParams.put("UesID", userId);
			accountDialogs.read.loginParams.put("UesrPass", password);
			accountDialogs.read.requestDispatcher.dispatch(accountDialogs.read.loginParams, 1, 1, null);
			accountDialogs.read.loginDialog.cancel();
		}
	}

}
