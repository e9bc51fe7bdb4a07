/*
 * Builds one feed_item row for each entry of two parallel lists, one of titles and one of image
 * URLs. Each picture loads through the shared Volley ImageLoader taken from AppController. Tapping
 * a row's share button starts saheractivity with the row's title as "appname" and its URL as
 * "linkx".
 */
package i.fb.nkshat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import i.fb.nkshat.app.AppController;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
	ArrayList<String> data;
	ArrayList<String> data2;
    String urll;

	Context context,mcontex;
	LayoutInflater inflater;
	ShareDialog shareDialog;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	Button sharebtn;
	
	ShareLinkContent sharelinled;
	
	/**
	 * The second argument becomes data, the titles, and imageId becomes data2, the URLs. data2
	 * needs at least as many entries as data, because getCount uses the size of data.
	 */
	public ListViewAdapter(Context context, ArrayList<String> data2,ArrayList<String> imageId) {
		this.context = context;
		this.data = data2;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data2 = imageId;
		this.mcontex=context;

		
		
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view passed in is not reused.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.feed_item, parent, false);

		TextView name = view.findViewById(R.id.name);
		
		// Only Errors are caught here. An exception such as an out-of-range index in data2 still
		// leaves the method.
		try {
			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();
			NetworkImageView profilePic = view.findViewById(R.id.profilePic);
		
		
		name.setText(data.get(position));
		
		String Ur= data2.get(position);
		// A null URL falls back to a fixed default picture.
		if (Ur == null) {
			
        	 urll="https://scontent.xx.fbcdn.net/v/t34.0-0/s130x130/21935426_1111649945637195_354718273_n.jpg?oh=2480415ba611e05dd80c885de70a630b&oe=59C96AC0";
        } else 
        {
        	urll= data2.get(position);
        }
        
	
		
		sharebtn = view.findViewById(R.id.sharebutton1);
		profilePic.setImageUrl(urll, imageLoader);
		sharebtn.setOnClickListener(new View.OnClickListener() {
			   
		       public void onClick(View arg0) {
		    		Intent intent = new Intent(context, saheractivity.class);
		    		
					   		intent.putExtra("appname",data.get(position));
					    	// This extra carries the raw list entry, so it can be null even when
					    	// the picture used the default.
					    	intent.putExtra("linkx",data2.get(position));
					       context.startActivity(intent);


		       }
		});
		
		} catch (Error e) {
			 
			
			
		}

		return view;
	}
	
}
