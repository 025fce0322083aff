/*
 * Runs a repurchase redemption form for the current member. onCreate shows a spinner and requests
 * the form data, and the handler then fills the branch, region, district, bonus period, category
 * and delivery mode pickers from the reply and from a country/state/city JSON asset. Each picker
 * listener writes its label into a TextView and, where an id is needed, into that view's tag.
 * Choosing a category fetches priced sales items into a list that shares the checkedItem map.
 * Submit runs check(), then reads those tags, regionIndex and checkedItem to start
 * RepurchaseConfirmActivity. A CLOSE_SHOP_NOW broadcast finishes the screen.
 */
package com.synedex.yhr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.BonusPeriodInfo;
import com.synedex.webservice.entity.BranchInfo;
import com.synedex.webservice.entity.CityInfo;
import com.synedex.webservice.entity.CountryInfo;
import com.synedex.webservice.entity.DistrictInfo;
import com.synedex.webservice.entity.GetRedemptionFormInfoResult;
import com.synedex.webservice.entity.GetSalesItemWithPricingResult;
import com.synedex.webservice.entity.ItemCategoryInfo;
import com.synedex.webservice.entity.SalesItemInfo;
import com.synedex.webservice.entity.StateInfo;
import com.synedex.yhr.adapter.SalesAdapter;
import com.synedex.yhr.model.PickerViewData;
import com.synedex.yhr.model.ProvinceBean;
import com.synedex.yhr.tools.AssetsUtils;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.tooltips.MToast;
import com.synedex.yhr.view.MyListView;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_repurchase)
public class RepurchaseActivity extends BaseActivity {
    @ViewInject(R.id.tv_branch)
    private TextView branchTV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.tv_region)
    private TextView regionTV;
    @ViewInject(R.id.tv_district)
    private TextView districtTV;
    @ViewInject(R.id.et_address)
    private EditText addressET;
    @ViewInject(R.id.tv_bonus)
    private TextView bonusTV;
    @ViewInject(R.id.tv_category)
    private TextView categoryTV;
    @ViewInject(R.id.lv_sale)
    private MyListView saleLV;
    @ViewInject(R.id.tv_delivery_mode)
    private TextView deliveryModeTV;
    /**
     * Each ProvinceBean here holds a branch name and its LocationId as description. The listener
     * copies the LocationId into branchTV's tag, and submit sends it as BranchLocationId.
     */
    private OptionsPickerView branchOptions;
    private ArrayList<ProvinceBean> branchOptionsItems = new ArrayList();
    private OptionsPickerView regionOptions;
    /**
     * Country, state and city indices of the last region pick. They start as 0,0,0, so
     * initDistrictData can index countrys before any pick. The same array object is set as
     * regionTV's tag.
     */
    private int[] regionIndex = new int[3];
    /**
     * These three levels run in parallel: options2Items.get(i) holds the state names of country i,
     * and options3Items.get(i).get(j) holds the cities of state j. The indices match the arrays in
     * countrys, so a picked triple indexes countrys directly.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList();
    private OptionsPickerView districtOptions;
    private ArrayList<ProvinceBean> districtOptionsItems = new ArrayList();
    private OptionsPickerView bonusOptions;
    private ArrayList<ProvinceBean> bonusOptionsItems = new ArrayList();
    private OptionsPickerView categoryOptions;
    private ArrayList<ProvinceBean> categoryOptionsItems = new ArrayList();
    private SalesAdapter adapter;
    private List<CountryInfo> countrys;
    private OptionsPickerView deliveryModeOptions;
    private ArrayList<ProvinceBean> deliveryModeOptionsItems = new ArrayList();
    /**
     * Given to every SalesAdapter built in the handler, so one map spans all category lists.
     * check() requires it to be non-empty, and submit sends its values as SalesItem.
     */
    private Map<String, SalesItemInfo> checkedItem = new HashMap<>();
    /**
     * Both balances are copied from the form info reply and passed unchanged to the confirm
     * screen.
     */
    private double EwalletBalance;
    private double ProductWalletBalance;
    /**
     * Broadcast action that makes this screen finish.
     */
    public static final String CLOSE_SHOP_NOW = "CLOSE_SHOP_NOW";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("重消积分换取");
        initView();
        // The receiver is registered on the application context, so onDestroy must unregister it
        // on that same context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_SHOP_NOW);
        x.app().registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initView() {
        // The handler stops the spinner when a reply or an error arrives.
        loading.start();
        // The reply comes back to the handler as GET_REPURCHASE_REDEMPTION_FORM_INFO, or as ERROR
        // or INTERNET_ERROR.
        new WebServiceAsyncTask(x.app()).new GetRepurchaseRedemptionFormInfo().execute(handler, getMember().MemberId);
        // The country tree is read synchronously from assets. initAddressData, initDistrictData
        // and submit all index into it.
        String json = AssetsUtils.getJson(this, "json/countryNstate.json");
        countrys = new Gson().fromJson(json, new TypeToken<List<CountryInfo>>() {
        }.getType());
        // The pickers are created empty here and get their items only when the form info reply
        // reaches the handler.
        regionOptions = new OptionsPickerView(this);
        branchOptions = new OptionsPickerView(this);
        districtOptions = new OptionsPickerView(this);
        bonusOptions = new OptionsPickerView(this);
        categoryOptions = new OptionsPickerView(this);
        deliveryModeOptions = new OptionsPickerView(this);
        // Touching the content area moves focus to it, so the address field loses focus. Returning
        // false lets the touch go on to other handlers.
        contentLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLL.setFocusable(true);
                contentLL.setFocusableInTouchMode(true);
                contentLL.requestFocus();
                return false;
            }
        });
    }

    private void initBranchData(BranchInfo[] branchInfos) {
        // The loop appends rather than replacing, with index i as id and LocationId as
        // description.
        for (int i = 0; i < branchInfos.length; i++) {
            branchOptionsItems.add(new ProvinceBean(i, branchInfos[i].BranchName, branchInfos[i].LocationId, ""));
        }
        branchOptions.setPicker(branchOptionsItems);
        branchOptions.setCyclic(false);
        branchOptions.setCancelable(true);
        // This only positions the wheel. branchTV stays empty until the user confirms a choice, so
        // check() still asks for a branch.
        branchOptions.setSelectOptions(0);
        branchOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                ProvinceBean provinceBean = branchOptionsItems.get(options1);
                String text = provinceBean.getName();
                branchTV.setText(text);
                branchTV.setTag(provinceBean.getDescription());
            }
        });
    }

    private void initAddressData() {
        for (int i = 0; i < countrys.size(); i++) {
            CountryInfo country = countrys.get(i);
            options1Items.add(new ProvinceBean(i, country.Name, "", ""));
            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
            for (int j = 0; j < country.states.length; j++) {
                StateInfo state = country.states[j];
                // A state or city with a null name gets a fixed fallback label, which keeps each
                // level the same length as the country arrays.
                options2Items_01.add(state.Name == null ? "其他" : state.Name);
                ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<>();
                for (int k = 0; k < state.cities.length; k++) {
                    CityInfo city = state.cities[k];
                    options3Items_01_01.add(new PickerViewData(city.CityName == null ? "其他" : city.CityName));
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
            options2Items.add(options2Items_01);
        }
        regionOptions.setPicker(options1Items, options2Items, options3Items, true);
        regionOptions.setCyclic(false, false, false);
        regionOptions.setCancelable(true);
        regionOptions.setSelectOptions(0, 0, 0);
        regionTV.setTag(regionIndex);
        regionOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: a pick of (1, 2, 0) yields the name of country 1, then state 2 of that
                // country, then city 0 of that state, separated by spaces.
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                regionTV.setText(tx);
                regionIndex[0] = options1;
                regionIndex[1] = option2;
                regionIndex[2] = options3;
                // The district defaults to the first district of the chosen city, with its
                // DistrictId stored as the tag. This requires every city to have at least one
                // district.
                districtTV.setText(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictName);
                districtTV.setTag(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictId);
                findViewById(R.id.ll_district).setVisibility(View.VISIBLE);
                // The district picker is rebuilt for the new city. regionIndex is updated just
                // above because initDistrictData reads it.
                initDistrictData();
            }
        });
    }

    private void initDistrictData() {
        // The list is cleared because it is rebuilt on every region pick. Without this, the
        // previous city's districts would stay in the picker.
        districtOptionsItems.clear();
        DistrictInfo[] districts = countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].districts;
        for (int i = 0; i < districts.length; i++) {
            // The DistrictId is the description. The listener copies it into districtTV's tag, and
            // submit sends it as BuyerDistrictId.
            districtOptionsItems.add(new ProvinceBean(i, districts[i].DistrictName, districts[i].DistrictId, ""));
        }
        districtOptions.setPicker(districtOptionsItems);
        districtOptions.setCyclic(false);
        districtOptions.setCancelable(true);
        districtOptions.setSelectOptions(0);
        districtOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = districtOptionsItems.get(options1).getPickerViewText();
                districtTV.setText(tx);
                districtTV.setTag(districtOptionsItems.get(options1).getDescription());
            }
        });
    }

    private void initBonusData(BonusPeriodInfo[] bonusPeriods) {
        for (int i = 0; i < bonusPeriods.length; i++) {
            // Each bean shows StmtDate, and the period Name is stored as its description. The
            // listener reads only the shown text.
            bonusOptionsItems.add(new ProvinceBean(i, bonusPeriods[i].StmtDate, bonusPeriods[i].Name, ""));
        }
        bonusOptions.setPicker(bonusOptionsItems);
        bonusOptions.setCyclic(false);
        bonusOptions.setCancelable(true);
        // The last period is preselected and its StmtDate is written to bonusTV, so the bonus date
        // check passes without a pick. This needs a non-empty array.
        bonusOptions.setSelectOptions(bonusPeriods.length - 1);
        bonusTV.setText(bonusPeriods[bonusPeriods.length - 1].StmtDate);
        bonusOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = bonusOptionsItems.get(options1).getPickerViewText();
                bonusTV.setText(tx);
            }
        });
    }

    private void initCategoryData(ItemCategoryInfo[] ici) {
        for (int i = 0; i < ici.length; i++) {
            // The category Id is stored as a string description. It is sent as the category
            // argument of the priced-items request.
            categoryOptionsItems.add(new ProvinceBean(i, ici[i].Name, String.valueOf(ici[i].Id), ""));
        }
        categoryOptions.setPicker(categoryOptionsItems);
        categoryOptions.setCyclic(false);
        categoryOptions.setCancelable(true);
        categoryOptions.setSelectOptions(0);
        categoryOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = categoryOptionsItems.get(options1).getPickerViewText();
                categoryTV.setText(tx);
                // Every category pick starts a new request with the category id, the member id and
                // "MRP". Its reply replaces the list adapter in the handler.
                loading.start();
                new WebServiceAsyncTask(x.app()).new GetSalesItemWithPricing().execute(handler, categoryOptionsItems.get(options1).getDescription(), getMember().MemberId, "MRP");
            }
        });
    }

    private void initDeliveryModeData() {
        // Two fixed modes. A tag of "Y" means address rows are shown, checked and sent. "N" hides
        // them and skips them in check() and submit.
        deliveryModeOptionsItems.add(new ProvinceBean(0, "邮寄", "Y", ""));
        deliveryModeOptionsItems.add(new ProvinceBean(1, "提货", "N", ""));

        deliveryModeOptions.setPicker(deliveryModeOptionsItems);
        deliveryModeOptions.setCyclic(false);
        deliveryModeOptions.setCancelable(true);
        deliveryModeOptions.setSelectOptions(0);
        deliveryModeOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = deliveryModeOptionsItems.get(options1).getPickerViewText();
                deliveryModeTV.setText(tx);
                deliveryModeTV.setTag(deliveryModeOptionsItems.get(options1).getDescription());
                // Option 0 ("Y") shows the address rows and option 1 ("N") hides them. No other
                // index is possible with two items.
                switch (options1) {
                    case 0:
                        setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Event(value = {R.id.btn_submit,
            R.id.rl_region,
            R.id.rl_bonus,
            R.id.rl_district,
            R.id.rl_category,
            R.id.rl_branch,
            R.id.rl_deliveryMode,
            R.id.ll_content})
    private void onClick(View v) {
        // The keyboard is closed and the address field cleared of focus before any picker opens or
        // the form is checked.
        KeyBoardUtils.closeKeyboard(v, this);
        addressET.clearFocus();
        switch (v.getId()) {
            case R.id.ll_content:
                KeyBoardUtils.closeKeyboard(v, this);
                break;
            case R.id.rl_branch:
                branchOptions.show();
                break;
            case R.id.rl_deliveryMode:
                deliveryModeOptions.show();
                break;
            case R.id.rl_region:
                regionOptions.show();
                break;
            case R.id.rl_district:
                districtOptions.show();
                break;
            case R.id.rl_bonus:
                bonusOptions.show();
                break;
            case R.id.rl_category:
                categoryOptions.show();
                break;
            case R.id.btn_submit:
                // When check() fails it has already shown a toast and opened the picker or field
                // to fix, so nothing more is done here.
                if (check()) {
                    Intent intent = new Intent();
                    intent.putExtra("bonusDate", bonusTV.getText().toString());
                    intent.putExtra("BranchLocationId", branchTV.getTag().toString());
                    intent.putExtra("deliveryOption", deliveryModeTV.getTag().toString());
                    // The address, country code and state and city ids are sent only for mode "Y".
                    // State and city ids come from regionIndex, and the district id comes from
                    // districtTV's tag.
                    if (deliveryModeTV.getTag().toString().equals("Y")) {
                        intent.putExtra("ShipAddress", addressET.getText().toString());
                        intent.putExtra("BuyerCountryCode", countrys.get(regionIndex[0]).CountryCode);
                        intent.putExtra("BuyerStateId", String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].StateId));
                        intent.putExtra("BuyerCityId", String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].CityId));
                        intent.putExtra("BuyerDistrictId", districtTV.getTag().toString());
                    }
                    intent.putExtra("SalesItem", new ArrayList<>(checkedItem.values()));
                    intent.putExtra("EwalletBalance", EwalletBalance);
                    intent.putExtra("ProductWalletBalance", ProductWalletBalance);
                    // NEW_TASK is set because the activity is started from the application
                    // context, not from this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(this, RepurchaseConfirmActivity.class);
                    x.app().startActivity(intent);
                }
                break;
        }
    }

    /**
     * The fields are checked in order: branch, delivery mode, bonus date, category, then selected
     * items. The first empty one shows a toast and, where it has a picker, opens that picker, and
     * the method returns false. Mode "Y" also requires an address, a region and a district. Only
     * TextView text is tested, because the listeners set the text and the tag together.
     */
    private boolean check() {
        boolean isPass = false;
        if (TextUtils.isEmpty(branchTV.getText().toString())) {
            MToast.show(x.app(), "请选择分公司");
            branchOptions.show();
        } else if (TextUtils.isEmpty(deliveryModeTV.getText().toString())) {
            MToast.show(x.app(), "请选择出库方式");
            deliveryModeOptions.show();
        } else if (TextUtils.isEmpty(bonusTV.getText().toString())) {
            bonusOptions.show();
            MToast.show(x.app(), "请选择奖励日期");
        } else if (TextUtils.isEmpty(categoryTV.getText().toString())) {
            categoryOptions.show();
            MToast.show(x.app(), "请选择购买的类别");
        } else if (checkedItem.size() == 0) {
            MToast.show(x.app(), "请至少选择一个产品");
        } else {
            // The delivery tag is non-null here, because the delivery text is only set by its
            // listener, which also sets the tag.
            if (deliveryModeTV.getTag().toString().equals("Y")) {
                if (TextUtils.isEmpty(addressET.getText().toString())) {
                    MToast.show(x.app(), "请输入详细收货地址");
                    addressET.requestFocus();
                    return false;
                } else if (TextUtils.isEmpty(regionTV.getText().toString())) {
                    MToast.show(x.app(), "请选择地区");
                    regionOptions.show();
                    return false;
                } else if (TextUtils.isEmpty(districtTV.getText().toString())) {
                    MToast.show(x.app(), "请选择区/县");
                    districtOptions.show();
                    return false;
                }
            }
            isPass = true;
        }
        return isPass;
    }

    /**
     * Shows or hides the four address-related rows together, including the extra charge row.
     */
    private void setVisibility(int visible) {
        findViewById(R.id.ll_address).setVisibility(visible);
        findViewById(R.id.ll_region).setVisibility(visible);
        findViewById(R.id.ll_district).setVisibility(visible);
        findViewById(R.id.ll_extra_charge).setVisibility(visible);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When stopHandler is set the message is dropped and the spinner is not stopped.
            if (stopHandler) {
                return;
            }
            // The spinner is stopped for both results and errors.
            loading.stop();
            switch (msg.what) {
                case WebServiceAsyncTask.INTERNET_ERROR:
                case WebServiceAsyncTask.ERROR:
                    // For either error kind, msg.obj is shown as text in an error dialog.
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.GET_REPURCHASE_REDEMPTION_FORM_INFO:
                    // The content stays hidden until the form data arrives.
                    findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                    GetRedemptionFormInfoResult result = (GetRedemptionFormInfoResult) msg.obj;
                    initBranchData(result.branchInfos);
                    initAddressData();
                    // This runs with regionIndex still at 0,0,0, so before any region pick the
                    // district picker holds the first city's districts.
                    initDistrictData();
                    initBonusData(result.bonusPeriodInfos);
                    initCategoryData(result.itemCategoryInfos);
                    initDeliveryModeData();
                    EwalletBalance = result.EwalletBalance;
                    ProductWalletBalance = result.ProductWalletBalance;
                    break;
                case WebServiceAsyncTask.GET_SALES_ITEM_WITH_PRICING:
                    GetSalesItemWithPricingResult salesResult = (GetSalesItemWithPricingResult) msg.obj;
                    // A new adapter is built for each category reply. It gets the shared
                    // checkedItem map and this activity.
                    saleLV.setAdapter(new SalesAdapter(x.app(), Arrays.asList(salesResult.salesItemInfos), checkedItem, RepurchaseActivity.this));
                    saleLV.setSelection(0);
                    // The submit button appears once the first item list has loaded.
                    if (findViewById(R.id.btn_submit).getVisibility() == View.GONE) {
                        findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration in onCreate on the application context.
        x.app().unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the CLOSE_SHOP_NOW action finishes the activity, because the filter registers
            // no other action.
            if (intent.getAction().equals(CLOSE_SHOP_NOW)) {
                finish();
            }
        }
    };
}
