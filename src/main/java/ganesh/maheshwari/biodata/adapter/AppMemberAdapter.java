/*
 * Shows AppMembers entries as rows with id, name, education, image path and address text, plus a
 * thumbnail that Universal Image Loader fetches from that path. Each row keeps a UserHolder in its
 * view tag so view lookups happen only on first inflation. Tapping the name, education or image
 * calls checklogin, which counts rows of the registration table in the app's SQLite database. With
 * any row it opens ViewActivity for the tapped id; otherwise logindialog sends the same id to
 * LoginActivity. Both routes finish the hosting activity, so the context must be an Activity.
 */
package ganesh.maheshwari.biodata.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ganesh.maheshwari.biodata.LoginActivity;
import ganesh.maheshwari.biodata.R;
import ganesh.maheshwari.biodata.ViewActivity;
import ganesh.maheshwari.biodata.bo.AppMembers;
import ganesh.maheshwari.biodata.dbfw.DBHelper;

import java.util.ArrayList;

public class AppMemberAdapter extends ArrayAdapter<AppMembers> {

	Context context;
	int layoutResourceId;
	ArrayList<AppMembers> data = new ArrayList<AppMembers>();
	/**
	 * Written on every bind with the current row's path and read straight after by displayImage,
	 * so it carries nothing from one row to the next.
	 */
	String imagePath;
	public AppMemberAdapter(Context context, int layoutResourceId,ArrayList<AppMembers> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UserHolder holder = null;
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new UserHolder();
			holder.name = (TextView) row.findViewById(R.id.name);
			holder.cusid = (TextView) row.findViewById(R.id.custid);
			holder.edu = (TextView) row.findViewById(R.id.education);
			holder.path = (TextView) row.findViewById(R.id.path);
			holder.add= (TextView) row.findViewById(R.id.add);
			holder.imagepath= (ImageView) row.findViewById(R.id.imagepath);
			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}

		AppMembers user = data.get(position);
		// The id text doubles as the value the click handlers forward, e.g. id 12 becomes "12".
		holder.cusid.setText(""+user.getId());
		holder.name.setText(""+user.getName());
		holder.edu.setText(""+user.getEducation());
		holder.path.setText(""+user.getPath());
		holder.add.setText(""+user.getAdd());
		imagePath=user.getPath();
		ImageView img=holder.imagepath;
		
		// The loader singleton must have been initialised with a configuration before the first
		// row binds, or displayImage throws.
		ImageLoader imageLoader=	ImageLoader.getInstance();
		
		// Options are rebuilt on each bind: images are cached in memory and on disk, the view is
		// cleared before loading so a recycled row does not keep the previous member's picture,
		// and the launcher icon stands in for an empty path, a failed load and a load in progress.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.showImageOnLoading(R.drawable.ic_launcher)
		.build();
		
		// Loading runs in the background; a null or empty path shows the placeholder at once.
		imageLoader.displayImage(imagePath, img, options);

	
		

		// A final copy lets the anonymous listeners capture the holder, since holder is reassigned
		// above.
		final UserHolder holder1=holder;
		holder.name.setOnClickListener
		(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The database is queried on each tap, so a registration stored after the list
				// appeared is seen on the next tap.
				if(checklogin())
				{
					Intent i = new Intent(context, ViewActivity.class);
					i.putExtra("cusid", holder1.cusid.getText().toString());
					context.startActivity(i);
					((Activity) context).finish();
					
					
				}
				else
				{
					logindialog(holder1.cusid.getText().toString());
				}
				

			}
		});
		
		holder.edu.setOnClickListener
		(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				if(checklogin())
				{
					Intent i = new Intent(context, ViewActivity.class);
					i.putExtra("cusid", holder1.cusid.getText().toString());
					context.startActivity(i);
					((Activity) context).finish();
					
				}
				else
				{
					logindialog(holder1.cusid.getText().toString());
				}
			}
		});
		
		holder.imagepath.setOnClickListener
		(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(checklogin())
				{
					Intent i = new Intent(context, ViewActivity.class);
					i.putExtra("cusid", holder1.cusid.getText().toString());
					context.startActivity(i);
					((Activity) context).finish();
					
				}
				else
				{
					logindialog(holder1.cusid.getText().toString());
				}

			}
		});
		
		return row;
	}
	class UserHolder {
		TextView name,cusid,edu,path,add;
		ImageView imagepath;
	
		
	}
	// A stored registration row means the user is logged in.
	public boolean checklogin()
	{
		// Opens and closes its own database handle on every call; only the row count matters, so
		// one stored row gives true and an empty table gives false.
		DBHelper dbhelper = new DBHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		String sql = "SELECT * FROM registration";
		Cursor totalrows = db.rawQuery(sql, null);
		int n = totalrows.getCount();
		totalrows.close();
		db.close();

		return n > 0;
		
		
	}
	
	public void logindialog(String cusid)
	{
		// The tapped id travels as the "cusid" extra so the login screen knows which member was
		// chosen; finishing afterwards takes the list off the back stack.
		Intent i= new Intent(context,LoginActivity.class);
		i.putExtra("cusid", ""+cusid);
		context.startActivity(i);
		((Activity)context).finish();
		
	}
	

}
