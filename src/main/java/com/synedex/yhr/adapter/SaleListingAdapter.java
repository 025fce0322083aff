/*
 * Shows purchase records in a list view, one row per purchase with invoice number, a pv figure,
 * total amount, sales amount, transaction date and bonus date. Callers append records with
 * addItems and empty the list with clearAll, and both call notifyDataSetChanged so the view
 * redraws. The three numeric values are formatted by the dollar formatter from FormatTools, while
 * the dates and invoice number are shown as received.
 */
package com.synedex.yhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synedex.webservice.entity.PurchaseInfo;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.ViewHolder;
import com.synedex.yhr.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SaleListingAdapter extends BaseAdapter {
	
	private Context context;
	private List<PurchaseInfo> purchaseInfos;

	public SaleListingAdapter(Context context)
	{
		this.context = context;
		this.purchaseInfos = new ArrayList<PurchaseInfo>();
	}
	
	/**
	 * Appends to the owned list, so reloading means calling clearAll before addItems; a null
	 * argument throws from addAll.
	 */
	public void addItems(List<PurchaseInfo> purchaseInfos)
	{
		this.purchaseInfos.addAll(purchaseInfos);
		notifyDataSetChanged();
	}
	
	public void clearAll()
	{
		this.purchaseInfos.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return purchaseInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return purchaseInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id, so ids shift after clearAll.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		// Rows are recycled, and all six text views are set below on every call so that no value
		// from the earlier purchase remains.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.sale_listing_view_row, null);
		
		final TextView invoiceNo = ViewHolder.get(view, R.id.tv_invoice_no);
		final TextView pvTV = ViewHolder.get(view, R.id.tv_pv);
		final TextView totalAmountTV = ViewHolder.get(view, R.id.tv_total_amount);
		final TextView trxDateTV = ViewHolder.get(view, R.id.tv_trx_date);
		final TextView bonusDateTV = ViewHolder.get(view, R.id.tv_bonus_date);
		final TextView salesAmount = ViewHolder.get(view, R.id.tv_sales_amount);
		
		final PurchaseInfo purchaseInfo = purchaseInfos.get(position);
		
		// update UI
		invoiceNo.setText(purchaseInfo.InvoiceNo);
		// The pv view is filled from the Bv field and formatted with the same dollar formatter as
		// the money amounts.
		pvTV.setText(FormatTools.getDollarFormatter().format(purchaseInfo.Bv));
		totalAmountTV.setText(FormatTools.getDollarFormatter().format(purchaseInfo.TotalAmount));
		trxDateTV.setText(purchaseInfo.TrxDate);
		bonusDateTV.setText(purchaseInfo.BonusDate);
		salesAmount.setText(FormatTools.getDollarFormatter().format(purchaseInfo.SalesAmount));
		
		return view;
	}

}
