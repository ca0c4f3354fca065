/*
 * OK button of the registration dialog. It checks the inputs in a fixed order, shows a toast for
 * the first failure and stops there. On success it fills registParams and sets the update flag. If
 * the network is up, it dispatches a request with codes 2 and 0, then closes the dialog.
 */
package app.magazine.UI;

import android.view.View;
import android.widget.Toast;

import java.util.regex.Pattern;

final class RegistSubmitClick implements View.OnClickListener {
	private RegistDialogClick owner;
	RegistSubmitClick(RegistDialogClick owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		String registUserId = owner.owner.magazine.registUserIdEdit.getText().toString();
		String registUserName = owner.owner.magazine.registNameEdit.getText().toString();
		String registPassword = owner.owner.magazine.registPasswordEdit.getText().toString();
		String registRePassword = owner.owner.magazine.registRePasswordEdit.getText().toString();
		String registEmail  = owner.owner.magazine.registEmailEdit.getText().toString();
		// Rules in order: id not empty and at least 5 chars, name not empty and at most 12,
		// password not empty and at least 6, a valid email, then matching passwords. An id of
		// "abc" stops at the second check.
		if("".equals(registUserId)){
			Toast.makeText(owner.owner.magazine, "账号不能为空", Toast.LENGTH_SHORT).show();
		}else if(registUserId.length()<5){
			Toast.makeText(owner.owner.magazine, "账号不能少于五位", Toast.LENGTH_SHORT).show();
		}else if("".equals(registUserName)){
			Toast.makeText(owner.owner.magazine, "昵称不能为空", Toast.LENGTH_SHORT).show();
		}else if(registUserName.length()>12){
			Toast.makeText(owner.owner.magazine, "昵称过长", Toast.LENGTH_SHORT).show();
		}else if("".equals(registPassword)){
			Toast.makeText(owner.owner.magazine, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(registPassword.length()<6){
			Toast.makeText(owner.owner.magazine, "密码不能少于6位",Toast.LENGTH_SHORT).show();
		}else{
		    // Local part is 4 to 18 chars, starting and ending alphanumeric; a dot comes before the
		    // domain suffix, so "abcd@hostXcom" fails.
		    boolean emailValid=Pattern.matches("[a-zA-Z0-9][a-zA-Z0-9._-]{2,16}[a-zA-Z0-9]@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+", registEmail);
		    if(!emailValid){
		    	 Toast.makeText(owner.owner.magazine, "邮箱输入错误", Toast.LENGTH_SHORT).show();
		    }else{
		    	// Passwords are compared only after the email passes, and on any failure the
		    	// dialog stays open with its inputs kept.
		    	if(registPassword.equals(registRePassword)){
		    		owner.owner.magazine.registParams.put("UesID", registUserId);
					owner.owner.magazine.registParams.put("User_name", registUserName);
					owner.owner.magazine.registParams.put("UesrPass", registPassword);
					owner.owner.magazine.registParams.put("UesrRePass", registRePassword);
					owner.owner.magazine.registParams.put("UesrReEmail", registEmail);
					owner.owner.magazine.setUpdateFlag();
					// Updates the shared static flag as the login submit does; the dialog closes
					// even if nothing was sent.
					DukMagazine.networkAvailable = owner.owner.magazine.checkNetwork();
					if(DukMagazine.networkAvailable){
					owner.owner.magazine.requestDispatcher.dispatch(owner.owner.magazine.registParams, 2, 0, null);
					}
					owner.owner.magazine.registDialog.cancel();	
				}else{
				Toast.makeText(owner.owner.magazine, "两次输入的密码不相同", Toast.LENGTH_SHORT).show();
                }
		    }
		}
	}

}
