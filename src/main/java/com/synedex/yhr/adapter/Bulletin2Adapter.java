/*
 * Feeds a fixed array of bulletins to a list view and shows only each bulletin's title in a row
 * inflated from adapter_bulletin_02. The array given to the constructor is kept as is and must not
 * be null, since getCount reads its length.
 */
package com.synedex.yhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synedex.webservice.entity.BulletinInfo;
import com.synedex.yhr.tools.ViewHolder;
import com.synedex.yhr.ui.R;

public class Bulletin2Adapter extends BaseAdapter
{
	private Context context;
	private BulletinInfo[] bulletinInfos;
	
	public Bulletin2Adapter(Context context, BulletinInfo[] bulletinInfos)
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
		// The row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		// A recycled row is reused, and only its title text is replaced.
		if (view == null)
			 view = LayoutInflater.from(context).inflate(R.layout.adapter_bulletin_02, null);
		
		final TextView titleTV = ViewHolder.get(view, R.id.tv_title);
		final BulletinInfo bulletinInfo = bulletinInfos[position];
			
		titleTV.setText(bulletinInfo.Title);
	
		return view;
	}

}
