/*
 * Runs the member purchase form: it asks the web service for the form data, lets the user pick
 * branch, bonus period, product category, delivery mode and, for mailed orders, a shipping region,
 * then passes everything to ShopNowConfirmActivity. initView starts the form request and loads the
 * country, state, city and district tree from a bundled JSON asset. The single handler receives
 * every web-service reply: the form-info reply fills the pickers and the e-wallet balance, and the
 * sales-items reply, started by choosing a category, fills the product list. The chosen products
 * live in checkedItem, which is shared with each SalesAdapter and read on submit. A CLOSE_SHOP_NOW
 * broadcast finishes the screen; the receiver is registered in onCreate and unregistered in
 * onDestroy.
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
import com.synedex.webservice.entity.GetPurchaseFormInfoResult;
import com.synedex.webservice.entity.GetSalesItemWithPricingResult;
import com.synedex.webservice.entity.ItemCategoryInfo;
import com.synedex.webservice.entity.SalesItemInfo;
import com.synedex.webservice.entity.StateInfo;
import com.synedex.yhr.R;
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

@ContentView(R.layout.activity_shop_now)
public class ShopNowActivity extends BaseActivity {
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.loading)
    private RotateLoading loading;

    @ViewInject(R.id.et_address)
    private EditText addressET;
    @ViewInject(R.id.tv_region)
    private TextView regionTV;
    private OptionsPickerView regionOptions;
    /**
     * Each entry keeps its list position, the branch name for display and the branch LocationId as
     * its description; a pick copies that LocationId into branchTV's tag, which submit sends as
     * BranchLocationId.
     */
    private ArrayList<ProvinceBean> branchOptionsItems = new ArrayList<>();
    /**
     * Country, state and city indices of the chosen region, starting at {0,0,0}. initDistrictData
     * and submit both read it, so before any region pick the district list is the one for the
     * first city of the first state of the first country.
     */
    private int[] regionIndex = new int[3];

    @ViewInject(R.id.tv_district)
    private TextView districtTV;
    private OptionsPickerView districtOptions;

    @ViewInject(R.id.tv_branch)
    private TextView branchTV;
    private OptionsPickerView branchOptions;

    @ViewInject(R.id.tv_bonus)
    private TextView bonusTV;
    private OptionsPickerView bonusOptions;

    @ViewInject(R.id.tv_category)
    private TextView categoryTV;
    private OptionsPickerView categoryOptions;

    @ViewInject(R.id.tv_delivery_mode)
    private TextView deliveryModeTV;
    private OptionsPickerView deliveryModeOptions;

    /**
     * Taken from the form-info reply and passed unchanged to the confirm screen on submit.
     */
    private double EwalletBalance;
    @ViewInject(R.id.lv_sale)
    private MyListView saleLV;
    private SalesAdapter adapter;

    //checked sales items
    private Map<String, SalesItemInfo> checkedItem = new HashMap<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolBar("会员购买");
        initView();

        //注册 BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_SHOP_NOW);
        // The receiver is registered on the application context, not on the activity, so it stays
        // registered until onDestroy removes it.
        x.app().registerReceiver(broadcastReceiver, intentFilter);
    }


    private void initView() {
        loading.start();
        // The reply reaches handler. Its form-info branch uses countrys and the six pickers
        // created below.
        new WebServiceAsyncTask(x.app()).new GetPurchaseFormInfo().execute(handler, getMember().MemberId);

        String areaData = AssetsUtils.getJson(this, "json/countryNstate.json");
        // The TypeToken subclass carries the generic List<CountryInfo> type, which a plain class
        // literal would lose to erasure, so Gson can build CountryInfo objects rather than generic
        // maps.
        countrys = new Gson().fromJson(areaData, new TypeToken<List<CountryInfo>>() {
        }.getType());

        regionOptions = new OptionsPickerView(this);
        districtOptions = new OptionsPickerView(this);
        branchOptions = new OptionsPickerView(this);
        bonusOptions = new OptionsPickerView(this);
        categoryOptions = new OptionsPickerView(this);
        deliveryModeOptions = new OptionsPickerView(this);

        // Touching the background makes the container focusable and moves focus to it, which takes
        // focus away from the address EditText.
        contentLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLL.setFocusable(true);
                contentLL.setFocusableInTouchMode(true);
                contentLL.requestFocus();
                // Returning false leaves the touch unconsumed, so the container's click handling
                // in onClick still runs.
                return false;
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While stopHandler is set, every reply is dropped and the spinner is left running.
            if (stopHandler) return;
            // The spinner is stopped for every message, including errors, before the reply type is
            // checked.
            loading.stop();
            switch (msg.what) {
                case WebServiceAsyncTask.GET_PURCHASE_FORM_INFO:
                    findViewById(R.id.ll_content).setVisibility(View.VISIBLE);

                    GetPurchaseFormInfoResult result = (GetPurchaseFormInfoResult) msg.obj;
                    // The picker data is appended, not replaced, so this branch builds the lists
                    // for a single form-info reply. initDistrictData runs here with the default
                    // regionIndex, so the district picker has data before any region is chosen.
                    initBranchData(result.branchInfos);
                    initAddressData();
                    initDistrictData();
                    initBonusData(result.bonusPeriodInfos);
                    initCategoryData(result.itemCategoryInfos);
                    initDeliveryModeData();

                    EwalletBalance = result.EwalletBalance;
                    break;
                case WebServiceAsyncTask.GET_SALES_ITEM_WITH_PRICING:
                    GetSalesItemWithPricingResult salesResult = (GetSalesItemWithPricingResult) msg.obj;

                    // A new adapter is built for every category, but it always gets the same
                    // checkedItem map, so products checked under an earlier category stay selected
                    // and are still sent on submit.
                    saleLV.setAdapter(new SalesAdapter(x.app(), Arrays.asList(salesResult.salesItemInfos), checkedItem, ShopNowActivity.this));
                    saleLV.setSelection(0);
                    // The submit button becomes visible the first time a product list arrives, and
                    // stays visible after that.
                    if (findViewById(R.id.btn_submit).getVisibility() == View.GONE)
                        findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);

                    break;
                case WebServiceAsyncTask.INTERNET_ERROR:
                    // Both failure kinds show the message object's text in an error dialog with no
                    // follow-up action.
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
            }
        }
    };

    //get branch data
    private void initBranchData(BranchInfo[] branchInfos) {
        for (int i = 0; i < branchInfos.length; i++) {
            branchOptionsItems.add(new ProvinceBean(i, branchInfos[i].BranchName, branchInfos[i].LocationId, ""));
        }

        branchOptions.setPicker(branchOptionsItems);
        branchOptions.setCyclic(false);
        branchOptions.setCancelable(true);
        // The wheel starts on the first branch, but branchTV stays empty until the user confirms a
        // pick, so check() still asks for a branch.
        branchOptions.setSelectOptions(0);

        branchOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the wheel position, which matches the list index because items were
                // added in order; the tag gets the LocationId stored as the description.
                ProvinceBean provinceBean = branchOptionsItems.get(options1);
                branchTV.setText(provinceBean.getName());
                branchTV.setTag(provinceBean.getDescription());
            }
        });
    }

    /**
     * Parallel lists for the three-level region wheel: options2Items.get(i) holds the state names
     * of country i, and options3Items.get(i).get(j) holds the city names of state j of that
     * country.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    private List<CountryInfo> countrys;

    //get buyer address data
    private void initAddressData() {
        // Builds the region wheel from countrys in asset order, so wheel positions equal array
        // indices and can be used to index countrys directly.
        for (int i = 0; i < countrys.size(); i++) {//遍历国家
            //国家名
            CountryInfo country = countrys.get(i);
            options1Items.add(new ProvinceBean(i, country.Name, "", ""));
            // 该国家的州
            ArrayList<String> options2Items_01 = new ArrayList<>();

            //该州的城市
            ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
            for (int j = 0; j < country.states.length; j++) {
                StateInfo state = country.states[j];
                // A state or city with a null name is shown as "其他" ("other") so that the wheel
                // never gets a null label.
                options2Items_01.add(state.Name == null ? "其他" : state.Name);

                //该城市对应地区所有数据
                ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<>();
                for (int k = 0; k < state.cities.length; k++) {
                    CityInfo city = state.cities[k];
                    //添加该城市所有地区数据
                    options3Items_01_01.add(new PickerViewData(city.CityName == null ? "其他" : city.CityName));
                }
                //添加该国家所有城市数据
                options3Items_01.add(options3Items_01_01);
            }
            //添加该国家所有州的数据
            options3Items.add(options3Items_01);
            //添加该国家
            options2Items.add(options2Items_01);
        }

        regionOptions.setPicker(options1Items, options2Items, options3Items, true);
        regionOptions.setCyclic(false, false, false);
        regionOptions.setCancelable(true);
        regionOptions.setSelectOptions(0, 0, 0);

        // The tag is the regionIndex array itself, not a copy, so it always shows the latest
        // indices written by the listener below.
        regionTV.setTag(regionIndex);
        regionOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The label joins country, state and city names with spaces. For example, picks
                // {1,2,0} give countrys[1] name, state 2 of that country, and city 0 of that
                // state.
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                regionTV.setText(tx);
                regionIndex[0] = options1;
                regionIndex[1] = option2;
                regionIndex[2] = options3;
                // get district data
                districtTV.setText(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictName);
                districtTV.setTag(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictId);
                findViewById(R.id.ll_district).setVisibility(View.VISIBLE);
                // The district wheel is rebuilt for the new city, after regionIndex has been
                // updated above.
                initDistrictData();
            }
        });
    }

    private ArrayList<ProvinceBean> districtOptionsItems = new ArrayList<>();

    //get district data
    private void initDistrictData() {
        // Clearing first lets this run again after each region pick without the old city's
        // districts staying in the wheel.
        districtOptionsItems.clear();

        DistrictInfo[] districts = countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].districts;

        for (int i = 0; i < districts.length; i++) {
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

    private ArrayList<ProvinceBean> bonusOptionsItems = new ArrayList<>();

    //get bonus date
    private void initBonusData(BonusPeriodInfo[] bonusPeriods) {

        for (int i = 0; i < bonusPeriods.length; i++) {
            // The label is the statement date and the period name is stored as the description;
            // only the label text is sent on submit.
            bonusOptionsItems.add(new ProvinceBean(i, bonusPeriods[i].StmtDate, bonusPeriods[i].Name, ""));
        }

        bonusOptions.setPicker(bonusOptionsItems);
        bonusOptions.setCyclic(false);
        bonusOptions.setCancelable(true);
        // Both the wheel and bonusTV start on the last period, so bonusPeriods must contain at
        // least one entry or indexing length - 1 throws. A filled-in default also means check()
        // never stops on the bonus date.
        bonusOptions.setSelectOptions(bonusPeriods.length - 1);
        //默认选择最后一个奖励期
        bonusTV.setText(bonusPeriods[bonusPeriods.length - 1].StmtDate);

        bonusOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = bonusOptionsItems.get(options1).getPickerViewText();
                bonusTV.setText(tx);
            }
        });
    }

    private ArrayList<ProvinceBean> categoryOptionsItems = new ArrayList<>();

    //get product category data
    private void initCategoryData(ItemCategoryInfo[] ici) {

        for (int i = 0; i < ici.length; i++) {
            // An empty name or the literal text "string{}" is shown as "-"; a null Name would
            // throw here.
            String s = ici[i].Name.equals("") || ici[i].Name.equals("string{}") ? "-" : ici[i].Name;
            // The category Id is stored as a string description and later sent as the category key
            // of the sales-items request.
            categoryOptionsItems.add(new ProvinceBean(i, s, String.valueOf(ici[i].Id), ""));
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
                // Each pick starts a new request. Its reply replaces the product list through
                // handler's GET_SALES_ITEM_WITH_PRICING branch.
                loading.start();
                //get sales items of the selected category
                new WebServiceAsyncTask(x.app()).new GetSalesItemWithPricing()
                        .execute(handler, categoryOptionsItems.get(options1).getDescription(),
                                getMember().MemberId, "MPH");
            }
        });
    }

    private ArrayList<ProvinceBean> deliveryModeOptionsItems = new ArrayList<>();

    //get delivery mode data
    private void initDeliveryModeData() {
        // The description is the delivery flag that submit sends: "Y" for mailing (邮寄) and "N" for
        // pickup (提货). The "Y" case is the only one that needs an address.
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

                // Mailing shows the address, region and district rows and pickup hides them; the
                // wheel position equals the list index from above.
                switch (options1) {
                    case 0: //delivery
                        setVisibility(View.VISIBLE);
                        break;
                    case 1: //self_deliver
                        setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Event(value = {R.id.ll_content, R.id.btn_submit,
            R.id.rl_region,
            R.id.rl_district,
            R.id.rl_bonus,
            R.id.rl_category,
            R.id.rl_branch,
            R.id.rl_deliveryMode,})
    private void onClick(View v) {
        // Every handled click closes the keyboard and drops focus from the address field before
        // the picker or submit action runs.
        KeyBoardUtils.closeKeyboard(v, this);
        addressET.clearFocus();

        switch (v.getId()) {
            case R.id.ll_content:
                KeyBoardUtils.closeKeyboard(v, this);
                break;
            case R.id.btn_submit:
                if (check()) {
                    Intent intent = new Intent();
                    intent.putExtra("bonusDate", bonusTV.getText().toString());
                    // check() has made sure branchTV and deliveryModeTV have text, and in this
                    // code their text is only set together with their tags, so the tags are not
                    // null here.
                    intent.putExtra("BranchLocationId", branchTV.getTag().toString());
                    intent.putExtra("deliveryOption", deliveryModeTV.getTag().toString());

                    if (deliveryModeTV.getTag().toString().equals("Y")) {
                        intent.putExtra("ShipAddress", addressET.getText().toString());
                        // The IDs are read through regionIndex rather than from the labels. For
                        // example, indices {1,2,0} send countrys[1].CountryCode, the StateId of
                        // state 2 and the CityId of city 0 in that state.
                        intent.putExtra("BuyerCountryCode", countrys.get(regionIndex[0]).CountryCode);
                        intent.putExtra("BuyerStateId", String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].StateId));
                        intent.putExtra("BuyerCityId", String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].CityId));
                        intent.putExtra("BuyerDistrictId", districtTV.getTag().toString());
                    }

                    // The map values are copied into an ArrayList so they can be put into the
                    // intent as one list extra.
                    intent.putExtra("SalesItem", new ArrayList(checkedItem.values()));

                    intent.putExtra("EwalletBalance", EwalletBalance);

                    // The activity is started from the application context, not from this
                    // activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(this, ShopNowConfirmActivity.class);
                    x.app().startActivity(intent);
                }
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
            case R.id.rl_branch:
                branchOptions.show();
                break;
            case R.id.rl_deliveryMode:
                deliveryModeOptions.show();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order: branch, delivery mode, bonus date, category, at least
     * one product and then, for mailing only, address, region and district. It stops at the first
     * missing value, shows a toast and opens the matching picker or focuses the address field. It
     * returns true only when nothing is missing.
     */
    private boolean check() {
        boolean isValid = false;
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
            // Reached only when deliveryModeTV has text, and that text is only set together with
            // its tag, so the tag is "Y" or "N" here.
            if (deliveryModeTV.getTag().toString().equals("Y")) {
                if (TextUtils.isEmpty(addressET.getText().toString())) {
                    MToast.show(x.app(), "请输入详细收货地址");
                    addressET.requestFocus();
                } else if (TextUtils.isEmpty(regionTV.getText().toString())) {
                    MToast.show(x.app(), "请选择地区");
                    regionOptions.show();
                } else if (TextUtils.isEmpty(districtTV.getText().toString())) {
                    MToast.show(x.app(), "请选择区/县");
                    districtOptions.show();
                } else isValid = true;
            } else isValid = true;

        }
        return isValid;
    }


    /**
     * Shows or hides the three shipping-address rows together, so the mailing fields appear or
     * disappear as one group.
     */
    private void setVisibility(int visibility) {
        findViewById(R.id.ll_address).setVisibility(visibility);
        findViewById(R.id.ll_region).setVisibility(visibility);
        findViewById(R.id.ll_district).setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; if it is left out, the application context keeps
        // the receiver, and the activity it refers to, after the screen is destroyed.
        x.app().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Action name that another screen can broadcast to close this form; the receiver below
     * finishes the activity when it receives it.
     */
    public static final String CLOSE_SHOP_NOW = "CLOSE_SHOP_NOW";
    //创建 BroadcastReceiver
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CLOSE_SHOP_NOW)) {
                finish();
            }
        }
    };
}
