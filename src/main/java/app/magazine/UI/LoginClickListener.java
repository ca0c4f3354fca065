package app.magazine.UI;

import android.view.View;
import android.widget.Toast;

final class LoginClickListener implements View.OnClickListener {

	private AccountDialogs accountDialogs;

	LoginClickListener(AccountDialogs a) {
		this.accountDialogs = a;

	}

	public final void onClick(View v) {
		String str = accountDialogs.activity.accountInput.getText().toString();
		String str2 = accountDialogs.activity.passwordInput.getText().toString();
		// Both fields are checked in order, and only the first empty one is reported.
		if ("".equals(str)) {
			Toast.makeText(accountDialogs.activity, "账号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(str2)) {
			Toast.makeText(accountDialogs.activity, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			// These key spellings are what the request sends, so they must not be changed here
			// alone.
			accountDialogs.activity.loginParams.put("UesID", str);
			accountDialogs.activity.loginParams.put("UesrPass", str2);
			accountDialogs.activity.requester.send(accountDialogs.activity.loginParams, 1, 1, null);
			// The dialog closes right after the request is sent, without waiting for a reply.
			accountDialogs.activity.loginDialog.cancel();
		}
	}

}
