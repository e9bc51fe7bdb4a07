/*
 * Shows one feed_item row for each map in a list like the one DBController.getAllUsers23()
 * returns. BULDNAME is the title and SIMNUMBER is the picture URL, loaded through the Volley
 * ImageLoader from AppController. The share button starts saheractivity with the same two values
 * as "appname" and "linkx".
 */
package i.fb.nkshat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import i.fb.nkshat.app.AppController;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter2 extends BaseAdapter {
	ArrayList<HashMap<String, String>> data;
    String urll;

	Context context,mcontex;
	LayoutInflater inflater;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	Button sharebtn;
	RatingBar rb;
	
	 /**
	  * getView and the click handlers share this field, and it is overwritten for each row drawn.
	  */
	 HashMap<String, String> resultp = new HashMap<String, String>();
	
	public ListViewAdapter2(Context context, ArrayList<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
		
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
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and the recycled view passed in is ignored.
		view = inflater.inflate(R.layout.feed_item, parent, false);

		
		TextView name = view.findViewById(R.id.name);
		
	        resultp = data.get(position);
	        

		
		name.setText(resultp .get("BULDNAME"));
		
		
		
		try {
			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();
			NetworkImageView profilePic = view.findViewById(R.id.profilePic);
		
		
		
		
		
		 urll=resultp .get("SIMNUMBER");
		
	
		
		sharebtn = view.findViewById(R.id.sharebutton1);
		profilePic.setImageUrl(urll, imageLoader);
		sharebtn.setOnClickListener(new View.OnClickListener() {
			   
		       public void onClick(View arg0) {
		    	
		    	  
		    	   
		    	   // Any exception while building or starting the intent is dropped, and the tap
		    	   // then does nothing.
		    	   try { 

		    	
		    		   // The map is read again here because by the time of the tap resultp holds
		    		   // whichever row was drawn last, which may not be the tapped one.
		    		   resultp = data.get(position);

		    		Intent intent = new Intent(context, saheractivity.class);
		    		
		    		
		    		
		    		intent.putExtra("appname",resultp.get("BULDNAME"));
			    	intent.putExtra("linkx",resultp.get("SIMNUMBER"));
			       context.startActivity(intent);
		    	   } catch (Exception e) {
		    		   
		    	   }
		       }
		});
		} catch (Error e) {
			 
			
			
		}
 

		return view;
		
	}
	
}
