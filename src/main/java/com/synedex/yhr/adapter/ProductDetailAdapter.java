/*
 * Shows product-wallet transactions in a list view, one row each with amount in and out, type,
 * date, owner id and remark. Callers append entries with addItems and empty the list with
 * clearAll; both call notifyDataSetChanged so the view redraws from the updated list. Amounts are
 * formatted by the dollar formatter from FormatTools, and the text fields are shown as received.
 */
package com.synedex.yhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synedex.webservice.entity.ProductWalletInfo;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.ViewHolder;
import com.synedex.yhr.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseAdapter{
	
	private Context context;
	private List<ProductWalletInfo> walletInfos;
	
	public ProductDetailAdapter(Context context)
	{
		this.context = context;
		this.walletInfos = new ArrayList<ProductWalletInfo>();
	}
	
	/**
	 * Appends rather than replaces, so a refresh should call clearAll first; passing null throws
	 * from addAll.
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
	public int getCount() {
		return walletInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return walletInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and are not stable once the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// Only a missing row is inflated. Recycled rows are overwritten field by field below, so
		// every view has to be set on each call or it would keep the previous entry's text.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.product_detail_view_row, null);
		
		final TextView in = ViewHolder.get(view, R.id.tv_in);
		final TextView out = ViewHolder.get(view, R.id.tv_out);
		final TextView type = ViewHolder.get(view, R.id.tv_type);
		final TextView date = ViewHolder.get(view, R.id.tv_date);
		final TextView ownerId = ViewHolder.get(view, R.id.tv_owner_id);
		final TextView remark = ViewHolder.get(view, R.id.tv_remark);
		
		final ProductWalletInfo walletInfo = walletInfos.get(position);
		
		// The in and out amounts go through the same dollar formatter; the other four fields are
		// plain strings set directly.
		in.setText(FormatTools.getDollarFormatter().format(walletInfo.AmountIn));
		out.setText(FormatTools.getDollarFormatter().format(walletInfo.AmountOut));
		type.setText(walletInfo.TrxType);
		date.setText(walletInfo.TrxDate);
		ownerId.setText(walletInfo.OwnerId);
		remark.setText(walletInfo.Remark);
		
		return view;
	}

}
