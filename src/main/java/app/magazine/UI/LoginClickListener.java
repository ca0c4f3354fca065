package app.magazine.UI;

import android.view.View;
import android.widget.Toast;

final class LoginClickListener implements View.OnClickListener {

	private LoginDialogClick accountDialogs;

	LoginClickListener(LoginDialogClick a) {
		this.accountDialogs = a;

	}

	public final void onClick(View v) {
		String str = accountDialogs.read.loginIdInput.getText().toString();
		String str2 = accountDialogs.read.loginPwdInput.getText().toString();
		// Both fields are checked in order, and only the first empty one is reported.
		if ("".equals(str)) {
			Toast.makeText(accountDialogs.read, "账号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(str2)) {
			Toast.makeText(accountDialogs.read, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			// These key spellings are what the request sends, so they must not be changed here
			// alone.
			accountDialogs.read.dataMap.put("UesID", str);
			accountDialogs.read.dataMap.put("UesrPass", str2);
			accountDialogs.read.pageDataManager.dispatch(accountDialogs.read.dataMap, 1, 1, null);
			// The dialog closes right after the request is sent, without waiting for a reply.
			accountDialogs.read.loginDialog.cancel();
		}
	}

}
