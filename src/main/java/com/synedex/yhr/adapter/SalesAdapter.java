/*
 * Shows the product list as selectable rows, each with its prices, a quantity and computed totals.
 * The selection lives in checkedItem, a map keyed by SmCode that the caller supplies and can read
 * through the public field. getView rebuilds each recycled row from the item and from that map,
 * and wires the checkbox to add or remove the item. Tapping the quantity opens showQuantityDialog,
 * which rewrites the row's quantity and totals and, if the item is already selected, its stored
 * quantity.
 */
package com.synedex.yhr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.synedex.webservice.entity.SalesItemInfo;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.InputTools;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.tools.ViewHolder;
import com.synedex.yhr.tooltips.InputDialog;
import com.synedex.yhr.ui.R;

import java.util.List;
import java.util.Map;

public class SalesAdapter extends BaseAdapter {
    private Context context;
    private List<SalesItemInfo> salesItemInfos;
    /**
     * Selected items keyed by SmCode; each value carries the chosen quantity, and an item is
     * present only while its checkbox is ticked.
     */
    public Map<String, SalesItemInfo> checkedItem;
    /**
     * Host for the quantity dialog and the keyboard helpers, kept apart from context, which is
     * only used for inflating and closing the keyboard.
     */
    private Activity activity;

    public SalesAdapter(Context context, List<SalesItemInfo> salesItemInfos, Map<String, SalesItemInfo> checkedItem, Activity activity) {
        this.checkedItem = checkedItem;
        this.context = context;
        this.salesItemInfos = salesItemInfos;
        this.activity = activity;
    }

    /**
     * Clears and refills the list given to the constructor in place, so the caller's list
     * reference sees the new contents; checkedItem is left untouched, so selections survive a
     * reload.
     */
    public void addItems(List<SalesItemInfo> salesItemInfos) {
        this.salesItemInfos.clear();
        this.salesItemInfos.addAll(salesItemInfos);

        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_shop_now, null);
        }
        final TextView nameTV = ViewHolder.get(convertView, R.id.tv_name);
        TextView priceTV = ViewHolder.get(convertView, R.id.tv_price);
        TextView pvTV = ViewHolder.get(convertView, R.id.tv_pv);
        TextView descriptionTV = ViewHolder.get(convertView, R.id.tv_description);
        TextView totalPvTV = ViewHolder.get(convertView, R.id.tv_pv_total);
        TextView totalPriceTV = ViewHolder.get(convertView, R.id.tv_price_total);
        TextView discountTV = ViewHolder.get(convertView, R.id.tv_discount);
        final TextView quantityTV = ViewHolder.get(convertView, R.id.tv_quantity);
        final CheckBox checkedCB = ViewHolder.get(convertView, R.id.cb_checked);
        final SalesItemInfo salesItem = salesItemInfos.get(position);
        // The checkbox listener reads the item back from this tag, so it always acts on the item
        // this row currently shows.
        checkedCB.setTag(salesItem);
        nameTV.setText(salesItem.SmName);
        nameTV.setTag(salesItem);
        priceTV.setText(FormatTools.getDollarFormatter().format(salesItem.Price));
        pvTV.setText(FormatTools.getDollarFormatter().format(salesItem.Bv));
        discountTV.setText(FormatTools.getDollarFormatter().format(salesItem.Discount));
        descriptionTV.setText(salesItem.Description);
        // Recycled rows keep the previous item's tick and quantity, so both are reset to the
        // defaults (unticked, 1) before the saved selection is applied.
        checkedCB.setChecked(false);
        quantityTV.setText("1");
        // Finds this item by SmCode in the selection and, if present, restores its saved quantity
        // and tick.
        for (String code : checkedItem.keySet()) {
            if (code.equals(salesItem.SmCode)) {
                quantityTV.setText(String.valueOf(checkedItem.get(code).quantity));
                checkedCB.setChecked(true);
            }
        }
        // Effectively final copy so the anonymous listener can capture the row view.
        final View finalConvertView = convertView;
        quantityTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuantityDialog(finalConvertView, salesItem);
            }
        });
        // The quantity comes from the text just set, either "1" or the saved one. Totals are
        // quantity × Bv and quantity × Price × Discount; e.g. quantity 2, Price 50 and Discount 1
        // give a total price of 100.
        int quantity = Integer.parseInt(quantityTV.getText().toString());
        totalPvTV.setText(FormatTools.getDollarFormatter().format(quantity * salesItem.Bv));
        totalPriceTV.setText(FormatTools.getDollarFormatter().format(quantity * salesItem.Price * salesItem.Discount));
        checkedCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesItemInfo si = (SalesItemInfo) v.getTag();
                // By the time a CheckBox click listener runs, the box has already toggled, so
                // isChecked gives the new state.
                if (checkedCB.isChecked()) {
                    if (TextUtils.isEmpty(quantityTV.getText().toString())) {
                        quantityTV.setText("1");
                    }
                    // The quantity is written onto the item object itself, and that same object
                    // becomes the map value.
                    si.quantity = Integer.parseInt(quantityTV.getText().toString());
                    checkedItem.put(si.SmCode, si);
                } else {
                    checkedItem.remove(si.SmCode);
                }
            }
        });

        // Tapping the row body hides the soft keyboard and pulls focus onto the row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(v,context);
                v.requestFocus();
            }
        });
        return convertView;
    }

    /**
     * Edits one row's quantity through a numeric input dialog; convertView must be the row showing
     * salesItem, since its views are the ones rewritten.
     */
    private void showQuantityDialog(View convertView, final SalesItemInfo salesItem) {

        final TextView quantityTV = ViewHolder.get(convertView, R.id.tv_quantity);
        final TextView totalPvTV = ViewHolder.get(convertView, R.id.tv_pv_total);
        final TextView totalPriceTV = ViewHolder.get(convertView, R.id.tv_price_total);
        BounceEnter mBasIn = new BounceEnter();
        final FadeExit mBasOut = new FadeExit();
        final InputDialog dialog = new InputDialog(activity);
        dialog.showAnim(mBasIn)
                .dismissAnim(mBasOut);
        // With cancel and outside-touch dismissal disabled, the dialog closes only through its
        // buttons or the keyboard's Done action.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.title("修改数量");

        // The first listener closes without changes; the second applies the typed quantity.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                InputTools.KeyBoard(dialog.editText, "close");
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Empty input or exactly "0" falls back to 1, so "12" stays 12 while "" or "0"
                // become 1.
                if (!TextUtils.isEmpty(dialog.getText()) && !dialog.getText().equals("0")) {
                    quantityTV.setText(dialog.getText());
                } else {
                    quantityTV.setText("1");
                }
                // Only a selected item has its stored quantity updated; for an unselected one the
                // new text is picked up when its checkbox is later ticked.
                SalesItemInfo salesItemInfo = checkedItem.get(salesItem.SmCode);
                if (salesItemInfo != null) {
                    salesItemInfo.quantity = Integer.parseInt(quantityTV.getText().toString());
                    checkedItem.put(salesItem.SmCode, salesItemInfo);
                }
                int quantity = Integer.parseInt(quantityTV.getText().toString());
                totalPvTV.setText(FormatTools.getDollarFormatter().format(quantity * salesItem.Bv));
                totalPriceTV.setText(FormatTools.getDollarFormatter().format(quantity * (salesItem.Price * salesItem.Discount)));
                InputTools.KeyBoard(dialog.editText, "close");
                dialog.dismiss();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                KeyBoardUtils.openKeyboard(dialog.editText, activity);
            }
        });
        dialog.show();
        dialog.setTextLength(5);
        dialog.setText(quantityTV.getText().toString());
        // Puts the cursor after the prefilled quantity.
        dialog.editText.setSelection(dialog.getText().length());
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        // let the dialog window take focus so the soft keyboard can show
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Pressing Done on the keyboard runs the same apply steps as the confirm button.
        dialog.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputTools.KeyBoard(dialog.editText, "close");
                    if (!TextUtils.isEmpty(dialog.getText()) && !dialog.getText().equals("0")) {
                        quantityTV.setText(dialog.getText());
                    } else {
                        quantityTV.setText("1");
                    }
                    SalesItemInfo salesItemInfo = checkedItem.get(salesItem.SmCode);
                    if (salesItemInfo != null) {
                        salesItemInfo.quantity = Integer.parseInt(quantityTV.getText().toString());
                        checkedItem.put(salesItem.SmCode, salesItemInfo);
                    }
                    int quantity = Integer.parseInt(quantityTV.getText().toString());
                    totalPvTV.setText(FormatTools.getDollarFormatter().format(quantity * salesItem.Bv));
                    totalPriceTV.setText(FormatTools.getDollarFormatter().format(quantity * (salesItem.Price * salesItem.Discount)));
                    InputTools.KeyBoard(dialog.editText, "close");
                    dialog.dismiss();
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
    }
}
