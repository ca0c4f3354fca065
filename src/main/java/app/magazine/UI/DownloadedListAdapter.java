/*
 * List adapter for finished downloads. Each row shows the file name and a button whose icon
 * follows the file's extension and whose click goes to a DownLoadedListClickListener. getView
 * reuses recycled rows through a ListItemViewHolder kept in the row tag. It keeps the current
 * row's data in instance fields, so a call for an out-of-range position reuses what the previous
 * call left there.
 */
package app.magazine.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import Duk.yt.yht.gnl.download.DownloadManager;

public final class DownloadedListAdapter extends BaseAdapter{
		/**
		 * Shares the list object that DownloadManager.finishedTasks refers to at construction, so
		 * getCount and getView follow its current contents.
		 */
		private ArrayList items = DownloadManager.finishedTasks;
		private LayoutInflater inflater;
		private Context context;
		private ListItemViewHolder holder;
		private HashMap currentInfo;
		private HashMap fileInfo;
		private String fileName;
		private String fileType;

		/**
		 * The context must be a DownLoaded activity, since getView casts it to that type when it
		 * sets the button listener.
		 */
		public DownloadedListAdapter(Context context){
			this.context = context;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View rowView;
			// fileInfo and fileName change only for a valid position; otherwise they keep the
			// previous row's values.
			if(items.size()!=0&&position<items.size()){
				System.out.println("listlenght:"+items.size());
				System.out.println("index:"+position);
				fileInfo = (HashMap)items.get(position);
				fileName = fileInfo.get("FileName").toString();
				System.out.println("filename="+fileName);
			}	
			// A null convertView means a fresh row: it is inflated and its two views are cached in
			// a new holder. Otherwise the holder comes from the recycled row's tag.
			if(convertView == null){
				rowView = this.inflater.inflate(R.layout.downloadedlistitem, null);
				holder = new ListItemViewHolder(this);
				holder.fileNameView = (TextView)rowView.findViewById(R.id.dfItemFileName);
				holder.actionButton = (Button)rowView.findViewById(R.id.dfItembtn);
				rowView.setTag(holder);
			}else{ 
				rowView = convertView;
				holder = (ListItemViewHolder) rowView.getTag();
			}
			if(position < items.size()){
				currentInfo = (HashMap) items.get(position);
			}			
			// The icon comes from fileInfo's name. currentInfo only gates this block and stays set
			// once any valid row has been drawn.
			if(currentInfo!=null){
				String fname = fileInfo.get("FileName").toString();
				// Takes the text after the last dot, lowercased: "Song.MP3" gives "mp3" and so
				// audio. A name with no dot gives index 0, so the whole lowercased name is
				// compared.
				String extension = fname.substring(fname.lastIndexOf(".")+1, fname.length()).toLowerCase();
				if(extension.equals("m4a")||extension.equals("mp3")||extension.equals("mid")||
						extension.equals("xmf")||extension.equals("ogg")||extension.equals("wav")||extension.equals("wma")){
					fileType="audio";
				}else if(extension.equals("3gp")||extension.equals("rmvb")||extension.equals("mkv")||extension.equals("avi")||
						extension.equals("flv")||extension.equals("mpeg")){
					fileType="video";
				}else if(extension.equals("jpg")||extension.equals("gif")||extension.equals("png")||extension.equals("jpeg")||
						extension.equals("bmp")){
					fileType="image";
				}else if(extension.equals("apk")){
					fileType="application/vnd.android.package-archive";
				}else{
					fileType="*";
				}
				System.out.println("this file type is :"+fileType);
				// Images get the play icon, audio and video the video icon, and both apk and
				// unknown types the open icon.
				if(fileType.equals("image")){
					holder.actionButton.setBackgroundDrawable(holder.actionButton.getResources().getDrawable(R.drawable.play));
				}else if(fileType.equals("audio")||fileType.equals("video")){
					holder.actionButton.setBackgroundDrawable(holder.actionButton.getResources().getDrawable(R.drawable.playvideo));
				}else if(fileType.equals("application/vnd.android.package-archive")){
					holder.actionButton.setBackgroundDrawable(holder.actionButton.getResources().getDrawable(R.drawable.opensoft));
				}else if(fileType.equals("*")){
					holder.actionButton.setBackgroundDrawable(holder.actionButton.getResources().getDrawable(R.drawable.opensoft));
				}
			}
			holder.fileNameView.setText(fileName);
			// The button id carries the row position, as in DownloadListAdapter.
			holder.actionButton.setId(position);
			// A fresh listener is set on each bind and replaces any listener the recycled button
			// held.
			holder.actionButton.setOnClickListener(new DownLoadedListClickListener((DownLoaded) context));
			return rowView;
		}
}
