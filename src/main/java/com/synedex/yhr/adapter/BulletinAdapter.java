/*
 * Feeds a fixed array of bulletins to a list view, showing date and title in each row. Tapping a
 * row's more link opens BulletInfoActivity with that bulletin as the "bulletinInfo" intent extra,
 * so the receiving activity must read that key.
 */
package com.synedex.yhr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synedex.webservice.entity.BulletinInfo;
import com.synedex.yhr.tools.ViewHolder;
import com.synedex.yhr.ui.BulletInfoActivity;
import com.synedex.yhr.ui.R;

public class BulletinAdapter extends BaseAdapter 
{
	private Context context;
	private BulletinInfo[] bulletinInfos;
	
	public BulletinAdapter(Context context, BulletinInfo[] bulletinInfos)
	{
		this.context = context;
		this.bulletinInfos = bulletinInfos;
	}
	
	@Override
	public int getCount() 
	{
		return bulletinInfos.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return bulletinInfos[position];
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		// Recycled rows are reused, and the click listener is set again on every call, replacing
		// the one bound to the bulletin the row showed before.
		if (view == null)
			 view = LayoutInflater.from(context).inflate(R.layout.adapter_bulletin, null);
		
		final TextView dateTV = ViewHolder.get(view, R.id.tv_date);
		final TextView titleTV = ViewHolder.get(view, R.id.tv_title);
		final TextView moreTV = ViewHolder.get(view, R.id.tv_more);
		// Declared final so the click listener below can capture this row's bulletin.
		final BulletinInfo bulletinInfo = bulletinInfos[position];
			
		dateTV.setText(bulletinInfo.StmtDate);
		titleTV.setText(bulletinInfo.Title);
		
		moreTV.setOnClickListener
		(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent intent = new Intent(context, BulletInfoActivity.class);
						// This compiles only because BulletinInfo is Parcelable or Serializable,
						// as putExtra has no other overload for an arbitrary object.
						intent.putExtra("bulletinInfo", bulletinInfo);
						context.startActivity(intent);
					}
				}
		);
		
		return view;
	}

}
