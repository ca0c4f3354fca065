/*
 * Click handler for the ad view. It picks the entry in ResponseHandler.ads that matches the
 * magazine's ad index and reports the view. It then either asks to download an .apk link or opens
 * the link in a viewer activity.
 */
package app.magazine.UI;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

import Duk.yt.yht.gnl.ads.ResponseHandler;

final class AdvClick implements View.OnClickListener {

	private DukMagazine magazine;
	AdvClick(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void onClick(View v) {
		System.out.println("you click the:"+magazine.adIndex+"  adv");
		if(!ResponseHandler.ads.isEmpty()){
			// adIndex 0 wraps to the last ad, and any other index takes the one before it: with 3
			// ads, index 0 gives 2 and index 2 gives 1.
			int realIndex = magazine.adIndex==0?ResponseHandler.ads.size()-1:magazine.adIndex-1;
			HashMap adInfo = (HashMap)ResponseHandler.ads.get(realIndex);
			String url = (String)adInfo.get("adres_url");
			String adId = (String) adInfo.get("ad_id");
			String adType = (String)adInfo.get("adtype");
			magazine.countServiceView(adId, adType);
			if(!url.equals("")){
				int end = Math.min(url.lastIndexOf(".")+4, url.length());
				String tailPart = url.substring(0, end);
				int extensionBegin = Math.max(tailPart.lastIndexOf("."), 0);
				String extension = tailPart.substring(extensionBegin);
				if(extension.equals(".apk")){
					magazine.confirmDownload(tailPart);
				}else{
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					magazine.startActivity(intent); 
				}
			}
		}
	}

}
