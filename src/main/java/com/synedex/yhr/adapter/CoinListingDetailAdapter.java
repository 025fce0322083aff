/*
 * Backs a list view with product-wallet entries that callers append with addItems and remove with
 * clearAll. Each of these calls triggers notifyDataSetChanged so the list redraws. getView
 * inflates coin_listing_detail_view_row when no row is given, reuses any recycled row, and looks
 * up its date, amount, status and receipt text views together with the entry at that position.
 */
package com.synedex.yhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synedex.webservice.entity.ProductWalletInfo;
import com.synedex.yhr.tools.ViewHolder;
import com.synedex.yhr.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CoinListingDetailAdapter extends BaseAdapter
{
	private Context context;
	private List<ProductWalletInfo> walletInfos;
	
	public CoinListingDetailAdapter(Context context)
	{
		this.context = context;
		this.walletInfos = new ArrayList<ProductWalletInfo>();
	}
	
	/**
	 * Appends to the owned list, so a reload means calling clearAll before addItems; the argument
	 * must not be null.
	 */
	public void addItems(List<ProductWalletInfo> walletInfos)
	{
		this.walletInfos.addAll(walletInfos);
		notifyDataSetChanged();
	}
	
	public void clearAll()
	{
		this.walletInfos.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return walletInfos.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return walletInfos.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Position is used as the id, so ids change whenever the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{	
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.coin_listing_detail_view_row, null);
	
		final TextView dateTV = ViewHolder.get(view, R.id.tv_date);
		final TextView amountTV = ViewHolder.get(view, R.id.tv_amount);
		final TextView statusTV = ViewHolder.get(view, R.id.tv_status);
		final TextView receiptTV = ViewHolder.get(view, R.id.tv_recipt);
		
		// Throws IndexOutOfBoundsException for a position past the end; the list view stays below
		// getCount.
		final ProductWalletInfo walletInfo = walletInfos.get(position);
		
		return view;
	}
}
