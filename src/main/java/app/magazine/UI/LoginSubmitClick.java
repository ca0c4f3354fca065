/*
 * OK button of the main login dialog. It checks that both fields are filled and puts them into
 * loginParams. If the network is up, it dispatches a request with codes 1 and 1.
 */
package app.magazine.UI;

import android.view.View;
import android.widget.Toast;

final class LoginSubmitClick implements View.OnClickListener {
	private LoginOpenClick owner;
	LoginSubmitClick(LoginOpenClick owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		String loginUserId = owner.magazine.loginUserIdEdit.getText().toString();
		String loginPassword = owner.magazine.loginPasswordEdit.getText().toString();
		// The id is checked first, so with both fields empty only the id message shows, and the
		// dialog stays open on either failure.
		if("".equals(loginUserId)){
			Toast.makeText(owner.magazine, "账号不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(loginPassword)){
			Toast.makeText(owner.magazine, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			owner.magazine.loginParams.put("UesID", loginUserId);	
			owner.magazine.loginParams.put("UesrPass", loginPassword);
			// networkAvailable is a static flag, so this check also updates the state seen elsewhere.
			DukMagazine.networkAvailable = owner.magazine.checkNetwork();
			if(DukMagazine.networkAvailable){
			owner.magazine.requestDispatcher.dispatch(owner.magazine.loginParams, 1, 1, null);
			}
			// Closes the dialog even when no request was sent for lack of network.
			owner.magazine.loginDialog.cancel();
		}
	}

}
