/*
 * Drives a redemption form: it loads the form data from a web service, fills six option pickers
 * from that data and from a bundled country/state/city JSON asset, and sends the picked values to
 * GiftConfirmActivity. The Handler is the single route by which async results come back; form info
 * builds the pickers and stores the wallet balances, and sales results replace the product list.
 * Each picker's listener writes the visible text and a tag value onto a TextView, and the submit
 * path reads those tags back. A CLOSE_SHOP_NOW broadcast, registered for the activity's lifetime,
 * finishes the screen.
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

@ContentView(R.layout.activity_gift)
public class GiftActivity extends BaseActivity {

    /**
     * Action string this activity listens for; when a broadcast with it arrives, the activity
     * finishes.
     */
    public static final String CLOSE_SHOP_NOW = "CLOSE_SHOP_NOW";

    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.tv_region)
    private TextView regionTV;
    @ViewInject(R.id.tv_branch)
    private TextView branchTV;
    @ViewInject(R.id.et_address)
    private EditText addressET;
    @ViewInject(R.id.tv_bonus)
    private TextView bonusTV;
    @ViewInject(R.id.tv_district)
    private TextView districtTV;
    @ViewInject(R.id.tv_delivery_mode)
    private TextView deliveryModeTV;
    @ViewInject(R.id.tv_category)
    private TextView categoryTV;
    @ViewInject(R.id.lv_sale)
    private MyListView saleLV;
    /**
     * Copied from the form-info result and forwarded unchanged to the confirmation screen as
     * extras.
     */
    private double EwalletBalance;
    private double ProductWalletBalance;
    private SalesAdapter adapter;
    private OptionsPickerView branchOptions;
    private OptionsPickerView regionOptions;
    private OptionsPickerView districtOptions;
    private OptionsPickerView bonusOptions;
    private OptionsPickerView categoryOptions;
    private OptionsPickerView deliveryModeOptions;
    /**
     * Parsed from the asset in initView; the region, district and submit code all index into it
     * through regionIndex.
     */
    private List<CountryInfo> countrys;
    private ArrayList<ProvinceBean> branchOptionsItems = new ArrayList<>();
    /**
     * Country, state and city positions of the current region choice. It starts at 0,0,0, so the
     * first district list is built for the first city of the first state of the first country.
     */
    private int[] regionIndex = new int[3];
    /**
     * Three lists kept in step for the region picker: options1Items has one entry per country,
     * options2Items one state-name list per country, and options3Items one city list per state of
     * each country. For example, a country with two states, the second holding three cities, gives
     * options2Items.get(0) two names and options3Items.get(0).get(1) three cities.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    private ArrayList<ProvinceBean> districtOptionsItems = new ArrayList<>();
    private ArrayList<ProvinceBean> bonusOptionsItems = new ArrayList<>();
    private ArrayList<ProvinceBean> categoryOptionsItems = new ArrayList<>();
    private ArrayList<ProvinceBean> deliveryModeOptionsItems = new ArrayList<>();
    /**
     * Passed to every SalesAdapter built for a category and read at submit, where its values
     * become the SalesItem extra and an empty map blocks submission.
     */
    private Map<String, SalesItemInfo> checkedItem = new HashMap<>();
    /**
     * Created on the main thread, so it handles messages on the main looper; it only runs after
     * initView has returned and countrys has been parsed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While stopHandler is true every message is dropped, including the loading.stop()
            // below, so the spinner keeps running.
            if (stopHandler) return;
            // Every message that gets past the guard stops the spinner, whether it reports success
            // or failure.
            loading.stop();
            switch (msg.what) {
                // Both error kinds show the message object's text in an error dialog and change
                // nothing else.
                case WebServiceAsyncTask.ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.INTERNET_ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.GET_REDEMPTION_FORM_INFO:
                    findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                    GetRedemptionFormInfoResult result = (GetRedemptionFormInfoResult) msg.obj;
                    // Order matters: initAddressData must run before initDistrictData, which reads
                    // countrys through regionIndex to build the district list for the default
                    // 0,0,0 region.
                    initBranchData(result.branchInfos);
                    initAddressData();
                    initDistrictData();
                    initBonusData(result.bonusPeriodInfos);
                    initCategoryData(result.itemCategoryInfos);
                    initDeliveryModeData();
                    // The balances are only stored here; they are read again only when the form is
                    // submitted.
                    EwalletBalance = result.EwalletBalance;
                    ProductWalletBalance = result.ProductWalletBalance;
                    break;
                case WebServiceAsyncTask.GET_SALES_ITEM_WITH_PRICING:
                    final GetSalesItemWithPricingResult salesResult = (GetSalesItemWithPricingResult) msg.obj;
                    // A fresh adapter replaces the list for each category, but it gets the same
                    // checkedItem map each time. The list then scrolls back to the top.
                    saleLV.setAdapter(new SalesAdapter(x.app(), Arrays.asList(salesResult.salesItemInfos), checkedItem,GiftActivity.this));
                    saleLV.setSelection(0);
                    // The submit button stays hidden until the first product list has loaded.
                    if (findViewById(R.id.btn_submit).getVisibility() == View.GONE)
                        findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolBar("产品包换取");
        initView();


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_SHOP_NOW);
        // Registered on the application context, so onDestroy must unregister it from that same
        // context.
        x.app().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Starts the form-info request first, then parses the asset and creates the empty pickers; the
     * pickers get their data only when the handler receives the response.
     */
    private void initView() {
        loading.start();
        new WebServiceAsyncTask(x.app()).new GetRedemptionFormInfo().execute(handler, getMember().MemberId);
        String json = AssetsUtils.getJson(this, "json/countryNstate.json");
        Gson gson = new Gson();
        countrys = gson.fromJson(json, new TypeToken<List<CountryInfo>>() {
        }.getType());
        regionOptions = new OptionsPickerView<>(this);
        branchOptions = new OptionsPickerView<>(this);
        districtOptions = new OptionsPickerView<>(this);
        bonusOptions = new OptionsPickerView<>(this);
        categoryOptions = new OptionsPickerView<>(this);
        deliveryModeOptions = new OptionsPickerView<>(this);

        //点击空白处ET失去焦点
        contentLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the container focusable and giving it focus takes focus away from the
                // address field when the user touches empty space.
                contentLL.setFocusable(true);
                contentLL.setFocusableInTouchMode(true);
                contentLL.requestFocus();
                // Returning false leaves the touch unconsumed, so the container's click binding
                // still runs.
                return false;
            }
        });
    }

    /**
     * 初始化分公司数据
     *
     * @param branchInfos 请求返回的网点数据
     */
    private void initBranchData(BranchInfo[] branchInfos) {
        for (int i = 0; i < branchInfos.length; i++) {
            // Each branch's LocationId goes into its bean; the listener puts the bean's
            // getDescription() into the branch TextView's tag, and submit sends that tag as
            // BranchLocationId.
            branchOptionsItems.add(new ProvinceBean(i, branchInfos[i].BranchName, branchInfos[i].LocationId, ""));
        }
        branchOptions.setPicker(branchOptionsItems);
        branchOptions.setCyclic(false);
        branchOptions.setCancelable(true);
        branchOptions.setSelectOptions(0);
        // The branch text stays empty until the user picks, so check() rejects the form before any
        // choice is made.
        branchOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                ProvinceBean provinceBean = branchOptionsItems.get(options1);
                branchTV.setText(provinceBean.getName());
                branchTV.setTag(provinceBean.getDescription());
            }
        });
    }

    /**
     * Builds the three-level picker lists from countrys, then shows the first district of the
     * chosen city whenever a region is picked.
     */
    private void initAddressData() {
        //选项1
        for (int i = 0; i < countrys.size(); i++) {//遍历countrys
            CountryInfo country = countrys.get(i);
            options1Items.add(new ProvinceBean(i, country.Name, "", ""));
            ArrayList<String> options2Items_01 = new ArrayList<>();//该国家下State集合
            ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();//该国家下对应的State下City集合
            for (int j = 0; j < country.states.length; j++) {
                StateInfo state = country.states[j];
                // Missing state or city names are shown as "其他" so the picker never gets a null
                // label.
                options2Items_01.add(state.Name == null ? "其他" : state.Name);
                ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<>();//该国家下的该州对应的城市集合
                for (int k = 0; k < state.cities.length; k++) {
                    CityInfo city = state.cities[k];
                    options3Items_01_01.add(new PickerViewData(city.CityName == null ? "其他" : city.CityName));
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
            options2Items.add(options2Items_01);
        }

        // The final true links the three wheels, so the state and city wheels follow the country
        // and state chosen above them.
        regionOptions.setPicker(options1Items, options2Items, options3Items, true);
        regionOptions.setCyclic(false, false, false);
        regionOptions.setCancelable(true);
        regionOptions.setSelectOptions(0, 0, 0);
        // The tag is the regionIndex array itself, so later changes to the array show through the
        // tag.
        regionTV.setTag(regionIndex);
        regionOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                regionTV.setText(tx);
                // Saving the three positions lets initDistrictData and the submit path find the
                // same country, state and city again.
                regionIndex[0] = options1;
                regionIndex[1] = option2;
                regionIndex[2] = options3;

                // The district defaults to the city's first district, which needs every selectable
                // city to have at least one district.
                districtTV.setText(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictName);
                districtTV.setTag(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictId);

                // 初始化区/县数据
                findViewById(R.id.ll_district).setVisibility(View.VISIBLE);
                // The district list is rebuilt for the new city; the district row is made visible
                // first.
                initDistrictData();
            }
        });
    }

    /**
     * Rebuilds the district picker for the city that regionIndex points to. It runs once when the
     * form loads and again after each region choice.
     */
    private void initDistrictData() {
        // Clearing first keeps districts from an earlier city out of the list.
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

    /**
     * Fills the bonus-period picker with statement dates. The bean's third value is the period
     * Name, but the listener here reads only the date text.
     */
    private void initBonusData(BonusPeriodInfo[] bonusPeriods) {
        for (int i = 0; i < bonusPeriods.length; i++) {
            bonusOptionsItems.add(new ProvinceBean(i, bonusPeriods[i].StmtDate, bonusPeriods[i].Name, ""));
        }
        bonusOptions.setPicker(bonusOptionsItems);
        bonusOptions.setCyclic(false);
        bonusOptions.setCancelable(true);
        // The last period is preselected and shown. With three periods, index 2 is chosen, and an
        // empty array would fail at this index.
        bonusOptions.setSelectOptions(bonusPeriods.length - 1);
        bonusTV.setText(bonusPeriods[bonusPeriods.length-1].StmtDate);
        bonusOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = bonusOptionsItems.get(options1).getPickerViewText();
                bonusTV.setText(tx);
            }
        });
    }

    /**
     * Fills the category picker, with each category's numeric Id stored as a string in its bean.
     */
    private void initCategoryData(ItemCategoryInfo[] ici) {
        for (int i = 0; i < ici.length; i++) {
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
                loading.start();
                // Each category choice starts the spinner and requests that category's priced
                // items for this member. The reply arrives as GET_SALES_ITEM_WITH_PRICING in the
                // handler.
                new WebServiceAsyncTask(x.app()).new GetSalesItemWithPricing().execute(handler,
                        categoryOptionsItems.get(options1).getDescription(), getMember().MemberId, "MRD");
            }
        });
    }

    /**
     * Offers two fixed delivery modes whose tag values are "Y" and "N". Submit and check() test
     * for "Y" to decide whether address data is needed.
     */
    private void initDeliveryModeData() {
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
                // Mode 0 ("Y") shows the address, region and district rows, and mode 1 hides them.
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

    /**
     * xUtils binds this method as the click handler for every listed view ID.
     */
    @Event({R.id.ll_content, R.id.btn_submit, R.id.rl_region, R.id.rl_district, R.id.
            rl_bonus, R.id.rl_branch, R.id.rl_category, R.id.rl_deliveryMode})
    private void onClick(View v) {
        // Every click first closes the keyboard and clears focus from the address field, so text
        // input ends before a picker opens.
        KeyBoardUtils.closeKeyboard(v, GiftActivity.this);
        addressET.clearFocus();
        switch (v.getId()) {
            case R.id.ll_content:
                KeyBoardUtils.closeKeyboard(v, GiftActivity.this);
                break;
            case R.id.btn_submit:
                // Nothing is sent unless check() passes, and check() ensures the branch,
                // delivery-mode and, for "Y", district tags were set by their listeners.
                if (check()) {
                    Intent intent = new Intent();
                    intent.putExtra("bonusDate", bonusTV.getText().toString());
                    intent.putExtra("BranchLocationId", branchTV.getTag().toString());
                    intent.putExtra("deliveryOption", deliveryModeTV.getTag().toString());
                    // Address, country, state, city and district extras are added only for mail
                    // delivery; state and city IDs are looked up in countrys through regionIndex.
                    if (deliveryModeTV.getTag().toString().equals("Y")) {
                        intent.putExtra("ShipAddress", addressET.getText().toString());
                        intent.putExtra("BuyerCountryCode", countrys.get(regionIndex[0]).CountryCode);
                        intent.putExtra("BuyerStateId", String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].StateId));
                        intent.putExtra("BuyerCityId", String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].CityId));
                        intent.putExtra("BuyerDistrictId", districtTV.getTag().toString());
                    }
                    // The map values are copied into an ArrayList so they can be put into the
                    // intent as one extra.
                    intent.putExtra("SalesItem", new ArrayList(checkedItem.values()));
                    intent.putExtra("EwalletBalance", EwalletBalance);
                    intent.putExtra("ProductWalletBalance", ProductWalletBalance);
                    // The activity is started from the application context rather than from this
                    // activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(GiftActivity.this, GiftConfirmActivity.class);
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
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first gap, showing a toast and usually
     * opening the picker or focusing the field that needs input. The address, region and district
     * checks apply only when the delivery tag is "Y".
     */
    private boolean check() {
        if (TextUtils.isEmpty(branchTV.getText().toString())) {
            MToast.show(x.app(), "请选择分公司");
            branchOptions.show();
            return false;
        }
        if (TextUtils.isEmpty(deliveryModeTV.getText().toString())) {
            MToast.show(x.app(), "请选择出库方式");
            deliveryModeOptions.show();
            return false;
        }
        if (TextUtils.isEmpty(bonusTV.getText().toString())) {
            bonusOptions.show();
            MToast.show(x.app(), "请选择奖励日期");
            return false;
        }
        if (TextUtils.isEmpty(categoryTV.getText().toString())) {
            categoryOptions.show();
            MToast.show(x.app(), "请选择购买的类别");
            return false;
        }
        if (checkedItem.size() == 0) {
            MToast.show(x.app(), "请至少选择一个产品");
            return false;
        }
        // Reading the tag here is safe only because the delivery-mode text check above has passed,
        // and that text is set in the same listener that sets the tag.
        if (deliveryModeTV.getTag().toString().equals("Y")) {
            if (TextUtils.isEmpty(addressET.getText().toString())) {
                MToast.show(x.app(), "请输入详细收货地址");
                addressET.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(regionTV.getText().toString())) {
                MToast.show(x.app(), "请选择地区");
                regionOptions.show();
                return false;
            }
            if (TextUtils.isEmpty(districtTV.getText().toString())) {
                MToast.show(x.app(), "请选择区/县");
                districtOptions.show();
                return false;
            }
        }

        return true;
    }

    /**
     * Shows or hides the three address-related rows together, so the address section is always
     * either fully visible or fully hidden.
     */
    private void setVisibility(int visibility) {
        findViewById(R.id.ll_address).setVisibility(visibility);
        findViewById(R.id.ll_region).setVisibility(visibility);
        findViewById(R.id.ll_district).setVisibility(visibility);
    }

    /**
     * Filters on the action before finishing, so other broadcasts delivered to this receiver do
     * nothing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CLOSE_SHOP_NOW)) finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate on the same application context.
        x.app().unregisterReceiver(broadcastReceiver);
    }

}
