/*
 * Lists e-wallet transactions in a list view, one row each with amount in, amount out, transaction
 * type and date. The adapter owns its list. Callers append entries with addData or empty the list
 * with clearData, and both call notifyDataSetChanged so the view redraws. Amounts are formatted by
 * the dollar formatter from FormatTools.
 */
package com.synedex.yhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synedex.webservice.entity.EwalletInfo;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.ViewHolder;
import com.synedex.yhr.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CoinDetailAdapter extends BaseAdapter{
	
	/**
	 * Starts empty and changes only through addData and clearData.
	 */
	private List<EwalletInfo> ewalletInfos;
	private Context context;

	public CoinDetailAdapter(Context context)
	{
		this.ewalletInfos = new ArrayList<EwalletInfo>();
		this.context = context;
	}
	
	/**
	 * Appends rather than replaces, so a refresh should call clearData first; passing null throws
	 * from addAll.
	 */
	public void addData(List<EwalletInfo> ewalletInfos)
	{
		this.ewalletInfos.addAll(ewalletInfos);
		notifyDataSetChanged();
	}
	
	public void clearData()
	{
		this.ewalletInfos.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return ewalletInfos.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return ewalletInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		// Ids are positions, so they shift after clearData and do not stay the same across
		// reloads.
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		if (view == null)
			 view = LayoutInflater.from(context).inflate(R.layout.adapter_coin_detail, null);
		
		final TextView in = ViewHolder.get(view, R.id.tv_in);
		final TextView out = ViewHolder.get(view, R.id.tv_out);
		final TextView trxType = ViewHolder.get(view, R.id.tv_trx_type);
		final TextView date = ViewHolder.get(view, R.id.tv_date);
		
		final EwalletInfo ewalletInfo = ewalletInfos.get(position);
		
		// All four text views are set on every call, so a recycled row keeps no values from the
		// entry it showed before.
		in.setText(FormatTools.getDollarFormatter().format(ewalletInfo.AmountIn));
		out.setText(FormatTools.getDollarFormatter().format(ewalletInfo.AmountOut));
		trxType.setText(ewalletInfo.TrxType);
		date.setText(ewalletInfo.TrxDate);
		
		return view;
	}

}
