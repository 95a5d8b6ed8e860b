/*
 * Shows Members entries as rows with id, name, education and sex text, plus an icon picked from
 * the sex value. Rows keep a UserHolder in their view tag so view lookups happen only when first
 * inflated. Tapping the name, education or icon runs checklogin, which counts rows of the
 * registration table in the app's SQLite database. If any exist it opens ViewActivity for the
 * tapped id; otherwise logindialog passes that id to LoginActivity. Both paths finish the hosting
 * activity, so the context must be an Activity.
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

import ganesh.maheshwari.biodata.LoginActivity;
import ganesh.maheshwari.biodata.R;
import ganesh.maheshwari.biodata.ViewActivity;
import ganesh.maheshwari.biodata.bo.Members;
import ganesh.maheshwari.biodata.dbfw.DBHelper;

import java.util.ArrayList;

public class MemberAdapter extends ArrayAdapter<Members> {

	Context context;
	int layoutResourceId;
	ArrayList<Members> data = new ArrayList<Members>();
	String imagePath;
	public MemberAdapter(Context context, int layoutResourceId,ArrayList<Members> data) {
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
			// The cast throws ClassCastException if the adapter was built with a Context that is
			// not an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new UserHolder();
			holder.name = (TextView) row.findViewById(R.id.name);
			holder.cusid = (TextView) row.findViewById(R.id.custid);
			holder.edu = (TextView) row.findViewById(R.id.education);
			holder.sex= (TextView) row.findViewById(R.id.sex);
			holder.imagepath= (ImageView) row.findViewById(R.id.imagepath);
			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}

		Members user = data.get(position);
		// The id text is what the click handlers forward, e.g. id 5 becomes "5".
		holder.cusid.setText(""+user.getId());
		holder.name.setText(""+user.getName());
		holder.edu.setText(""+user.getEducation());
		holder.sex.setText(""+user.getSex());
		// The choice reads back the text just set, so it matches only exactly: "M" selects indi,
		// "F" selects femalindi, and anything else, such as "m" or the "null" produced from a null
		// value, falls to the last branch.
		if(holder.sex.getText().toString().equals("M"))
		{
			holder.imagepath.setBackgroundResource(R.drawable.indi);
		}
		else if(holder.sex.getText().toString().equals("F"))
		{
			holder.imagepath.setBackgroundResource(R.drawable.femalindi);
		}
		else
		{
			// Resource 0 clears the background, which a recycled row needs so it does not keep the
			// icon of the member it showed before.
			holder.imagepath.setBackgroundResource(0);
		}
		
	
		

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
				// appeared counts on the next tap.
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
		TextView name,cusid,edu,sex;
		ImageView imagepath;

	}
	// A stored registration row means the user is logged in.
	public boolean checklogin()
	{
		// Opens and closes its own database handle on every call; only the row count is used, so
		// one stored row gives true and an empty table false.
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
		// The tapped id goes along as the "cusid" extra so the login screen knows which member was
		// chosen; finishing afterwards takes the list off the back stack.
		Intent i= new Intent(context,LoginActivity.class);
		i.putExtra("cusid", ""+cusid);
		context.startActivity(i);
		((Activity)context).finish();
		
	}
	
}
