/*
 * Runs a registration purchase form. On creation it asks the server for form data (branches, bonus
 * periods, item categories and e-wallet balance) and reads a country, state, city and district
 * tree from a bundled JSON asset. The handler gets the server results and fills one picker per
 * field. Picking a category requests priced sales items, which are shown in a list whose adapter
 * shares the checkedItem map. The regionIndex array holds the chosen country, state and city path,
 * which the district picker and submit both read. Submit runs check() and sends every choice in
 * the intent's extras to the confirm screen. A CLOSE_REG_SHOP_NOW broadcast finishes the screen.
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

//注册购买
@ContentView(R.layout.activity_shop_now)
public class RegisteredShopActivity extends BaseActivity {
    /**
     * The tag holds the chosen branch's LocationId, set by the branch picker together with the
     * text; submit reads it as BranchLocationId.
     */
    @ViewInject(R.id.tv_branch)
    private TextView branchTV;//分公司
    @ViewInject(R.id.et_address)
    private EditText addressET;//地址
    @ViewInject(R.id.tv_region)
    private TextView regionTV;//地区
    /**
     * The tag holds a DistrictId, set either from the city's first district or by the district
     * picker; choosing pickup resets it to "".
     */
    @ViewInject(R.id.tv_district)
    private TextView districtTV;//区县
    /**
     * Stays empty until the user confirms a delivery mode, so check() makes sure the picker has
     * been used before deliveryOption is read.
     */
    @ViewInject(R.id.tv_delivery_mode)
    private TextView deliveryModeTV;//出库方式
    /**
     * initBonusData fills this with the last bonus period's date, so the bonus check passes
     * without any user action.
     */
    @ViewInject(R.id.tv_bonus)
    private TextView bonusTV;//奖励日期
    @ViewInject(R.id.tv_category)
    private TextView categoryTV;//购买的类别
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.lv_sale)
    private MyListView saleLV;//销售产品列表
    @ViewInject(R.id.loading)
    private RotateLoading loading;//加载框
    private SalesAdapter adapter;
    private OptionsPickerView regionOptions, districtOptions, bonusOptions, categoryOptions, branchOptions, deliveryModeOptions;//地区/区县/奖励日期/购物类别/分公司/出库方式
    private ArrayList<ProvinceBean> branchOptionsItems = new ArrayList<ProvinceBean>();//分公司
    /**
     * Indices of country, state and city in countrys. It starts as 0,0,0, so the first district
     * list built on form load belongs to the first city of the first state of the first country.
     * The same array is regionTV's tag, so the tag follows later picks.
     */
    private int[] regionIndex = new int[3];//地区的下标，记录地区是选的那个，为了获取区县数据
    /**
     * Three parallel levels: options2Items.get(i) holds the state names of country i, and
     * options3Items.get(i).get(j) holds the city entries of state j in country i.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<ArrayList<ArrayList<IPickerViewData>>>();
    private ArrayList<ProvinceBean> districtOptionsItems = new ArrayList<ProvinceBean>();//区县的项
    private ArrayList<ProvinceBean> bonusOptionsItems = new ArrayList<ProvinceBean>();//奖励日期的项
    private ArrayList<ProvinceBean> categoryOptionsItems = new ArrayList<ProvinceBean>();//购物类别的项
    private ArrayList<ProvinceBean> deliveryModeOptionsItems = new ArrayList<ProvinceBean>();//出库方式的项
    /**
     * Positions in this list match the region picker indices, and submit looks up codes and ids by
     * regionIndex.
     */
    private List<CountryInfo> countrys;//[国家[州[城市[区县]]]]
    public static final String CLOSE_REG_SHOP_NOW="CLOSE_REG_SHOP_NOW";
    /**
     * Copied from the form info result and passed unchanged to the confirm screen.
     */
    private double EwalletBalance;
    /**
     * "Y" for mail and "N" for pickup, set only by the delivery picker; null until a mode is
     * picked.
     */
    private String deliveryOption;
    /**
     * Shared with every SalesAdapter this screen creates and never cleared here. Items chosen
     * under one category stay in it after another category is loaded. Submit needs at least one
     * entry and sends its values as a list.
     */
    private Map<String, SalesItemInfo> checkedItem = new HashMap<>();//要购买的产品
    /**
     * Starts true and becomes false after pickup is chosen, so check() then skips the address,
     * region and district checks.
     */
    private boolean validateAddress = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("注册购买");
        initView();
        // The receiver is registered on the application context, so onDestroy must unregister it
        // from that same context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_REG_SHOP_NOW);
        x.app().registerReceiver(broadcastReceiver,intentFilter);
    }

    private void initView() {
        // The handler stops the spinner when the first result message arrives.
        loading.start();
        WebServiceAsyncTask webServiceAsyncTask = new WebServiceAsyncTask(x.app());
        webServiceAsyncTask.new GetPurchaseFormInfo()
                .execute(handler, getMember().MemberId);//请求数据（从服务器获取）
        // The asset is parsed synchronously here, before any server reply. initAddressData, which
        // the handler calls, relies on countrys already being set.
        String areaData = AssetsUtils.getJson(this, "json/countryNstate.json");
        countrys = new Gson().fromJson(areaData, new TypeToken<List<CountryInfo>>() {
        }.getType());
        regionOptions = new OptionsPickerView(this);
        districtOptions = new OptionsPickerView(this);
        branchOptions = new OptionsPickerView(this);
        bonusOptions = new OptionsPickerView(this);
        categoryOptions = new OptionsPickerView(this);
        deliveryModeOptions = new OptionsPickerView(this);
        // Touching the content area makes the layout focusable and gives it focus, so the address
        // field loses focus. Returning false lets the touch carry on to the click handling bound
        // to ll_content.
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

    /**
     * Appends to branchOptionsItems without clearing it, so each item's id is its position in the
     * branchInfos array.
     */
    private void initBranchData(BranchInfo[] branchInfos) {//初始化分公司的数据
        for (int i = 0; i < branchInfos.length; i++) {
            branchOptionsItems.add(
                    new ProvinceBean(i, branchInfos[i].BranchName, branchInfos[i].LocationId, ""));
        }
        branchOptions.setPicker(branchOptionsItems);
        branchOptions.setCyclic(false);
        branchOptions.setCancelable(true);
        // Only the wheel's starting position is set; branchTV stays empty until the user confirms
        // a branch.
        branchOptions.setSelectOptions(0);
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
     * Builds the three linked wheel levels from countrys. A null state or city name is replaced by
     * a fixed fallback label so the wheel never shows null. Districts are not a wheel level; they
     * get their own picker.
     */
    private void initAddressData() {//初始化地区数据[国家[州[城市]]]
        for (int i = 0; i < countrys.size(); i++) {
            CountryInfo country = countrys.get(i);
            options1Items.add(new ProvinceBean(i, country.Name, "", ""));//国家列表
            ArrayList<String> options2Items_01 = new ArrayList<String>();
            ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<ArrayList<IPickerViewData>>();
            for (int j = 0; j < country.states.length; j++) {
                StateInfo state = country.states[j];
                options2Items_01.add(state.Name == null ? "其他" : state.Name);//州列表
                ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<IPickerViewData>();
                for (int k = 0; k < state.cities.length; k++) {
                    CityInfo city = state.cities[k];
                    options3Items_01_01.add(new PickerViewData(city.CityName == null ? "其他" : city.CityName));//城市列表
                }
                options3Items_01.add(options3Items_01_01);//城市列表
            }
            options3Items.add(options3Items_01);//城市列表
            options2Items.add(options2Items_01);//州列表
        }
        regionOptions.setPicker(options1Items, options2Items, options3Items, true);
        regionOptions.setCyclic(false, false, false);
        regionOptions.setCancelable(true);
        regionOptions.setSelectOptions(0, 0, 0);
        regionTV.setTag(regionIndex);
        regionOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Joins the three names with spaces, for example country A, state B and city C
                // give "A B C".
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(
                        options1).get(option2).get(options3).getPickerViewText();//城市
                regionTV.setText(tx);
                regionIndex[0] = options1;
                regionIndex[1] = option2;
                regionIndex[2] = options3;
                // Picking a city selects its first district right away, so the district text and
                // tag always belong to the current city. Each city therefore needs at least one
                // district, because districts[0] is read directly.
                districtTV.setText(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictName);
                districtTV.setTag(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictId);
                findViewById(R.id.ll_district).setVisibility(View.VISIBLE);
                // Reads regionIndex, so the three index updates above must run before this call.
                initDistrictData();//获取所选城市的区县信息
            }
        });
    }

    private void initDistrictData() {//获取区县数据
        // Cleared and rebuilt on every city pick. The same list object is handed to setPicker
        // again and the listener is registered again.
        districtOptionsItems.clear();
        DistrictInfo[] districts = countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].districts;
        for (int i = 0; i < districts.length; i++) {
            districtOptionsItems.add(
                    new ProvinceBean(i, districts[i].DistrictName, districts[i].DistrictId, ""));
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
     * The period's StmtDate becomes the shown name and its Name the description; only the name is
     * used later.
     */
    private void initBonusData(BonusPeriodInfo[] bonusPeriods) {//初始化奖励日期数据
        for (int i = 0; i < bonusPeriods.length; i++) {
            bonusOptionsItems.add(
                    new ProvinceBean(i, bonusPeriods[i].StmtDate, bonusPeriods[i].Name, ""));
        }
        bonusOptions.setPicker(bonusOptionsItems);
        bonusOptions.setCyclic(false);
        bonusOptions.setCancelable(true);
        // Selects the last period. For example, three periods give index 2. An empty array would
        // give index -1, so at least one period is expected.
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

    /**
     * Each category's numeric Id is stored as a string description, and the pick listener sends it
     * to the server.
     */
    private void initCategoryData(ItemCategoryInfo[] ici) {//初始化购物类别数据
        for (int i = 0; i < ici.length; i++) {
            categoryOptionsItems.add(
                    new ProvinceBean(i, ici[i].Description, String.valueOf(ici[i].Id), ""));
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
                // The spinner runs until the GET_SALES_ITEM_WITH_PRICING reply replaces the list.
                // The request also sends the member id and the fixed code "MRG".
                loading.start();
                WebServiceAsyncTask webServiceAsyncTask = new WebServiceAsyncTask(x.app());
                webServiceAsyncTask.new GetSalesItemWithPricing()
                        .execute(handler, categoryOptionsItems.get(options1).getDescription(), getMember().MemberId, "MRG");
            }
        });
    }

    /**
     * Index 0 is mail with description "Y" and index 1 is pickup with "N"; the switch below
     * depends on that order.
     */
    private void initDeliveryModeData() {//初始化出库方式的数据信息
        deliveryModeOptionsItems.add(
                new ProvinceBean(0L, "邮寄", "Y", ""));
        deliveryModeOptionsItems.add(
                new ProvinceBean(1L, "提货", "N", ""));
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
                // Mail shows the address rows again and turns address checks back on. Pickup hides
                // them and empties the address, region and district fields. regionIndex is left
                // unchanged, so submit still sends the last or initial country, state and city
                // ids.
                switch (options1) {
                    case 0:
                        setVisibility(View.VISIBLE);
                        validateAddress = true;
                        deliveryOption = "Y";
                        break;
                    case 1:
                        setVisibility(View.GONE);
                        deliveryOption = "N";
                        validateAddress = false;
                        addressET.setText("");
                        regionTV.setText("");
                        districtTV.setText("");
                        districtTV.setTag("");
                        break;
                }
            }
        });
    }

    /**
     * xUtils binds clicks on these ids to this method. Every click first closes the keyboard and
     * clears focus from the address field.
     */
    @Event({R.id.btn_submit, R.id.rl_region, R.id.rl_district, R.id.rl_bonus
            , R.id.rl_category, R.id.rl_branch, R.id.rl_deliveryMode, R.id.ll_content})
    private void onClick(View v) {
        KeyBoardUtils.closeKeyboard(v, RegisteredShopActivity.this);
        addressET.clearFocus();
        switch (v.getId()) {
            case R.id.ll_content:
                KeyBoardUtils.closeKeyboard(v, RegisteredShopActivity.this);
                break;
            case R.id.btn_submit://提交
                if (check()) {
                    // Adds fields to the extras of the intent that started this screen, so that
                    // intent must carry extras.
                    Bundle extras = getIntent().getExtras();
                    Intent intent = new Intent();
                    extras.putString("bonusDate", bonusTV.getText().toString());//奖励日期
                    extras.putString("BranchLocationId", branchTV.getTag().toString());//分公司Id
                    extras.putString("ShipAddress", addressET.getText().toString());//详细地址
                    // The country, state and city come from regionIndex, while the district comes
                    // from the district tag.
                    extras.putString("BuyerCountryCode", countrys.get(regionIndex[0]).CountryCode);//国家代码
                    extras.putString("BuyerStateId", String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].StateId));//州id
                    extras.putString("BuyerCityId", String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].CityId));//城市Id
                    extras.putString("BuyerDistrictId", districtTV.getTag().toString());//区县Id
                    extras.putString("DeliveryOption", deliveryOption);//是否是邮寄
                    extras.putSerializable("SalesItem", new ArrayList<SalesItemInfo>(checkedItem.values()));//销售产品信息
                    extras.putDouble("EwalletBalance", EwalletBalance);
                    intent.putExtra("extras", extras);
                    // NEW_TASK is required because the activity is started from the application
                    // context instead of from this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(this, RegisteredShopConfirmActivity.class);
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
     * Checks in a fixed order: branch, delivery mode, bonus date, category, chosen items, then
     * address, region and district only when mailing. The first empty field shows a toast and
     * opens its picker or focuses the address, and false is returned. For example, with pickup
     * chosen, all pickers set and one item checked, it returns true without looking at the
     * address.
     */
    private boolean check() {
        boolean flag = false;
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
        }
        else if (checkedItem.size() == 0) {
            MToast.show(x.app(), "请至少选择一个产品");
        } else {//邮寄时才验证地址
            if (validateAddress) {
                if (TextUtils.isEmpty(addressET.getText().toString())) {
                    MToast.show(x.app(), "请输入详细收货地址");
                    addressET.requestFocus();
                } else if (TextUtils.isEmpty(regionTV.getText().toString())) {
                    MToast.show(x.app(), "请选择地区");
                    regionOptions.show();
                } else if (TextUtils.isEmpty(districtTV.getText().toString())) {
                    MToast.show(x.app(), "请选择区/县");
                    districtOptions.show();
                } else
                    flag = true;
            } else
                flag = true;
        }
        return flag;
    }

    /**
     * Shows or hides the address, region and district rows together.
     */
    private void setVisibility(int visibility) {//可根据是否是邮寄来设置是否显示
        findViewById(R.id.ll_address).setVisibility(visibility);
        findViewById(R.id.ll_region).setVisibility(visibility);
        findViewById(R.id.ll_district).setVisibility(visibility);
    }

    /**
     * Built as a field with the default Handler constructor, so it uses the looper of the thread
     * that creates the activity. That lets the results update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While stopHandler is set, results are dropped and the loading spinner is left as it
            // is.
            if (!stopHandler) {
                loading.stop();
                switch (msg.what) {
                    // Order matters here. initDistrictData runs after initAddressData and reads
                    // the first city's districts through regionIndex 0,0,0.
                    case WebServiceAsyncTask.GET_PURCHASE_FORM_INFO:
                        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                        GetPurchaseFormInfoResult result = (GetPurchaseFormInfoResult) msg.obj;
                        initBranchData(result.branchInfos);
                        initAddressData();
                        initDistrictData();
                        initBonusData(result.bonusPeriodInfos);
                        initCategoryData(result.itemCategoryInfos);
                        initDeliveryModeData();//初始化出库方式的数据
                        EwalletBalance = result.EwalletBalance;
                        break;
                    case WebServiceAsyncTask.GET_SALES_ITEM_WITH_PRICING:
                        GetSalesItemWithPricingResult salesResult = (GetSalesItemWithPricingResult) msg.obj;

                        // Each reply replaces the adapter with the full new item list. It then
                        // scrolls to the top and shows the submit button the first time items
                        // arrive.
                        saleLV.setAdapter(new SalesAdapter(x.app(), Arrays.asList(salesResult.salesItemInfos), checkedItem, RegisteredShopActivity.this));
                        saleLV.setSelection(0);
                        if (findViewById(R.id.btn_submit).getVisibility() == View.GONE)
                            findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);

                        break;
                    // Both error types show the same dialog using msg.obj's text.
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                }
            }
        }
    };
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {//广播接收器，收到关闭的广播后关闭页面
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored.
            if (intent.getAction().equals(CLOSE_REG_SHOP_NOW)) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which used the same application context.
        x.app().unregisterReceiver(broadcastReceiver);
    }
}
