/*
 * Handles a tap on a recommended item. It looks up periodicals with the same name in
 * ResponseHandler.periodicals and, by each match's Log flag, asks to download the item or opens it
 * in MagazineRead.
 */
package app.magazine.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import Duk.yt.yht.gnl.ads.ResponseHandler;

final class AdvItemClick implements AdapterView.OnItemClickListener {

	private HashMap selected;
	private String selectedName;
	private String selectedUrl;
	private DukMagazine magazine;
	AdvItemClick(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(ResponseHandler.recommendedSnapshot.size()!=0){
			// The position wraps by the list size, so position 7 over 3 items selects index 1.
			selected = (HashMap)ResponseHandler.recommendedSnapshot.get(position%ResponseHandler.recommendedSnapshot.size()); 
			selectedName = (String)selected.get("name");
			selectedUrl = (String)selected.get("res_url");
			// Every entry with a matching name is acted on, and currentName is left holding the
			// name of the last entry scanned.
			for (int i =0 ;i<ResponseHandler.periodicals.size();i++){
				HashMap item = (HashMap) ResponseHandler.periodicals.get(i);
				magazine.currentName = item.get("name").toString();
				if(magazine.currentName.equals(selectedName)){
					int log = Integer.parseInt(item.get("Log").toString());
					String filePath = item.get("pres_path").toString();
					// Log 1 asks to download from the selected item's res_url, Log 0 reads the
					// local pres_path, and any other value does nothing.
					if(log==1){
						magazine.confirmDownload(selectedUrl);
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
	}

}
