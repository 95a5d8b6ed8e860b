/*
 * Binds a list of Lists entries to rows of the given layout, each showing an id, a name and the
 * fixed subtitle "View your profile". Each row keeps a UserHolder in its view tag, so the three
 * TextView lookups run only when a row is first inflated and recycled rows reuse them. Tapping the
 * name, id or subtitle reads the id back out of the row's id text, opens ViewActivity with it as
 * the "cusid" extra and finishes the hosting activity.
 */
package ganesh.maheshwari.biodata.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ganesh.maheshwari.biodata.R;
import ganesh.maheshwari.biodata.ViewActivity;
import ganesh.maheshwari.biodata.bo.Lists;

import java.util.ArrayList;

public class AlertListAdapter extends ArrayAdapter<Lists> {

	Context context;
	int layoutResourceId;
	/**
	 * The constructor replaces this with the caller's list, the same one handed to ArrayAdapter,
	 * so data.get(position) and the base class index the same items.
	 */
	ArrayList<Lists> data = new ArrayList<Lists>();

	public AlertListAdapter(Context context, int layoutResourceId,ArrayList<Lists> data) {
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
			// The cast requires context to be an Activity; any other Context throws
			// ClassCastException here and in every click handler.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new UserHolder();
			holder.name = (TextView) row.findViewById(R.id.name);
			holder.cusid = (TextView) row.findViewById(R.id.custid);
			holder.subtitle = (TextView) row.findViewById(R.id.subtitle);
			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}

		Lists user = data.get(position);
		// Concatenating with "" turns the id into text, e.g. id 7 becomes "7", and that text is
		// what the handlers send on.
		holder.cusid.setText(""+user.getId());
		holder.name.setText(""+user.getName());
		holder.subtitle.setText("View your profile");

		// A final copy lets the anonymous listeners capture the holder, since holder itself is
		// reassigned above.
		final UserHolder holder1=holder;
		// Listeners are set again on every bind, and they read the id text only when tapped, so a
		// recycled row opens the member it now shows.
		holder.name.setOnClickListener
		(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(context, ViewActivity.class);
				i.putExtra("cusid", holder1.cusid.getText().toString());
				context.startActivity(i);
				((Activity) context).finish();
			}
		});
		
		holder.cusid.setOnClickListener
		(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(context, ViewActivity.class);
				i.putExtra("cusid", holder1.cusid.getText().toString());
				context.startActivity(i);
				((Activity) context).finish();
			}
		});
		
		holder.subtitle.setOnClickListener
		(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(context, ViewActivity.class);
				i.putExtra("cusid", holder1.cusid.getText().toString());
				context.startActivity(i);
				((Activity) context).finish();
			}
		});
		return row;
	}
	public void calltonextpage()
	{}
	class UserHolder {
		TextView name,cusid,subtitle;
	}
}
