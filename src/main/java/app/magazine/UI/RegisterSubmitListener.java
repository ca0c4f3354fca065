/*
 * Checks MagazineRead's registration fields in a fixed order and stops at the first failure with a
 * toast. When all checks pass, it copies the fields into registParams, sets the status flag,
 * dispatches the request with code 2 and closes the dialog.
 */
package app.magazine.UI;

import android.view.View;
import android.widget.Toast;

import java.util.regex.Pattern;

final class RegisterSubmitListener implements View.OnClickListener {

	private MagazineRead owner = null;

	RegisterSubmitListener(MagazineRead owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		String userId = owner.registIdInput.getText().toString();
		String username = owner.registNameInput.getText().toString();
		String password = owner.registPwdInput.getText().toString();
		String rePassword = owner.registRepwdInput.getText().toString();
		String userEmail = owner.registEmailInput.getText().toString();
		if ("".equals(userId)) {
			Toast.makeText(owner, "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if (userId.length() < 5) {
			Toast.makeText(owner, "账号不能少于五位", Toast.LENGTH_SHORT).show();
		} else if ("".equals(username)) {
			Toast.makeText(owner, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else if (username.length() > 12) {
			Toast.makeText(owner, "昵称过长", Toast.LENGTH_SHORT).show();
		} else if ("".equals(password)) {
			Toast.makeText(owner, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(owner, "密码不能少于6位", Toast.LENGTH_SHORT).show();
		} else {
			if( !Pattern.matches("[a-zA-Z0-9][a-zA-Z0-9._-]{2,16}[a-zA-Z0-9]@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+", userEmail)){
				Toast.makeText(owner, "邮箱输入错误", Toast.LENGTH_SHORT).show();
			}
			else if(password.equals(rePassword)){
				owner.registParams.put("UesID", userId);
				owner.registParams.put("User_name", username);
				owner.registParams.put("UesrPass", password);
				owner.registParams.put("UesrRePass", rePassword);
				owner.registParams.put("UesrReEmail", userEmail);
	
				owner.setStatusFlag();
				owner.requestDispatcher.dispatch(owner.registParams, 2, 0, null);
				owner.registDialog.cancel();
			}else{
				Toast.makeText(owner, "两次输入的密码不相同", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
