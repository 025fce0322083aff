/*
 * Shows the chosen items read-only for order confirmation, one row per item with name, quantity
 * and line totals. Each total is computed from the item's own quantity field, the same field
 * SalesAdapter fills from its checkbox and quantity dialog.
 */
package com.synedex.yhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synedex.webservice.entity.SalesItemInfo;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.ViewHolder;
import com.synedex.yhr.ui.R;

import java.util.List;

public class ShopNowConfirmAdapter extends BaseAdapter {

    private Context context;
    private List<SalesItemInfo> salesItemInfos;

    public ShopNowConfirmAdapter(Context context, List<SalesItemInfo> salesItemInfos) {
        this.context = context;
        this.salesItemInfos = salesItemInfos;
    }

    @Override
    public int getCount() {
        return salesItemInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return salesItemInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is passed in; every field is then overwritten,
        // so nothing carries over from a reused row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_shop_now_confirm, null);
        }
        TextView pNameTV = ViewHolder.get(convertView, R.id.tv_p_name);
        TextView quantityTV = ViewHolder.get(convertView, R.id.tv_quantity);
        TextView pvTV = ViewHolder.get(convertView, R.id.tv_pv);
        TextView priceTV = ViewHolder.get(convertView, R.id.tv_price);
        SalesItemInfo info = salesItemInfos.get(position);
        pNameTV.setText(info.SmName);
        quantityTV.setText(String.valueOf(info.quantity));
        // Line totals: PV is quantity × Bv and price is quantity × Price × Discount; e.g. quantity
        // 3, Price 20 and Discount 1 give 60.
        pvTV.setText(FormatTools.getDollarFormatter().format(info.quantity * info.Bv));
        priceTV.setText(FormatTools.getDollarFormatter().format(info.quantity * info.Price * info.Discount));
        return convertView;
    }
}
