/*
 * Handles a tap on the magazine list. It records the tapped periodical's name and pres_url on
 * DukMagazine. Then, by its Log flag, it either asks to download it or opens its pres_path in
 * MagazineRead.
 */
package app.magazine.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import Duk.yt.yht.gnl.ads.ResponseHandler;

final class MagazineItemClick implements AdapterView.OnItemClickListener {

	private DukMagazine magazine;
	MagazineItemClick(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(ResponseHandler.periodicals.size()!=0){
			// position is assumed to index into ResponseHandler.periodicals as the list is drawn.
			HashMap magazineInfo = (HashMap)ResponseHandler.periodicals.get(position);
			int log = Integer.parseInt(magazineInfo.get("Log").toString());
			magazine.currentName = magazineInfo.get("name").toString();
			String filePath = magazineInfo.get("pres_path").toString();
			magazine.currentUrl = magazineInfo.get("pres_url").toString();
			// Log 1 means download from currentUrl, Log 0 opens the local file, and other values
			// do nothing; MarkReadClick is what sets Log to 1.
			if(log==1){
				magazine.confirmDownload(magazine.currentUrl);
			}else if(log==0){
				Intent intent = new Intent();			
		        intent.setClass(magazine, MagazineRead.class);
		        Bundle bundle = new Bundle();
		        bundle.putString("filepath", filePath);
				intent.putExtras(bundle);
		        magazine.startActivity(intent);
			}
		}
	}

}
