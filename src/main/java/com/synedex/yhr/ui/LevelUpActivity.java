/*
 * Runs a rank-upgrade order form. It requests form data for the member and fills option pickers
 * from the reply, from a bundled country/state/city JSON and from two fixed delivery choices. The
 * user then picks products per category, and on submit the choices go to LevelUpConfirmActivity.
 * Web results come back through the Handler, and it builds the pickers only after the form-info
 * reply, so none of them has data before then. Picker listeners write the chosen label into a
 * TextView and the chosen code into its tag: check() reads the labels and onClick reads the tags
 * to fill the Intent.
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
import com.synedex.webservice.entity.GetSalesItemWithPricingResult;
import com.synedex.webservice.entity.GetUpgradeFormInfoResult;
import com.synedex.webservice.entity.ItemCategoryInfo;
import com.synedex.webservice.entity.RankInfo;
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

@ContentView(R.layout.activity_level_up)
public class LevelUpActivity extends BaseActivity {
    /**
     * Action of the app-wide broadcast that closes this screen; any sender using this string makes
     * broadcastReceiver finish the activity.
     */
    public static final String CLOSE_SHOP_NOW="CLOSE_SHOP_NOW";
    //级别选择联动数据
    private ArrayList<ProvinceBean> rankOptionsItems = new ArrayList<>();
    /**
     * Branch choices, filled from the form-info reply; each bean carries the branch LocationId.
     */
    private ArrayList<ProvinceBean> branchOptionsItems = new ArrayList<>();
    /**
     * Indexes of the chosen country, state and city, starting at {0,0,0}; the region listener
     * writes them and initDistrictData and submit read them, so they must stay valid indexes into
     * countrys.
     */
    private int[] regionIndex = new int[3];
    /**
     * Wallet balance from the form-info reply, forwarded unchanged to the confirm screen.
     */
    private double EwalletBalance;
    //省份地区联动数据
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Second and third picker levels kept parallel to countrys: options2Items.get(i) holds the
     * state names of country i, and options3Items.get(i).get(j) holds the city names of its state
     * j.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<ArrayList<ArrayList<IPickerViewData>>>();
    //地区联动数据
    private ArrayList<ProvinceBean> districtOptionsItems = new ArrayList<>();
    /**
     * Bonus periods in reply order; the last one is preselected.
     */
    private ArrayList<ProvinceBean> bonusOptionsItems = new ArrayList<>();
    /**
     * Item categories; each bean carries the category Id as text, which is sent when products are
     * requested.
     */
    private ArrayList<ProvinceBean> categoryOptionsItems = new ArrayList<>();
    /**
     * Holds the two fixed delivery choices whose Y/N code decides whether address fields are
     * checked and sent.
     */
    private ArrayList<ProvinceBean> deliveryModeOptionsItems=new ArrayList<>();
    //已选产品
    private Map<String, SalesItemInfo> checkedItem = new HashMap<>();
    //联动控件
    private OptionsPickerView rankOptions,bonusOptions,branchOptions, regionOptions, districtOptions, categoryOptions,deliveryModeOptions;
    //省市区数组信息
    private List<CountryInfo> countrys;
    private SalesAdapter adapter;

    @ViewInject(R.id.tv_rank)
    private TextView rankTV;
    @ViewInject(R.id.tv_bonus)
    private TextView bonusTV;
    @ViewInject(R.id.tv_branch)
    private TextView branchTV;
    @ViewInject(R.id.tv_region)
    private TextView regionTV;
    @ViewInject(R.id.tv_category)
    private TextView categoryTV;
    @ViewInject(R.id.tv_district)
    private TextView districtTV;
    @ViewInject(R.id.tv_delivery_mode)
    private TextView deliveryModeTV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.lv_sale)
    private MyListView saleLV;
    @ViewInject(R.id.et_address)
    private EditText addressET;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("级别晋升");
        initView();
        // Registered on the application context, so it stays registered until the matching
        // unregister in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_SHOP_NOW);
        x.app().registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        x.app().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void initView() {
        // The spinner keeps turning until the handler receives any reply.
        loading.start();
        WebServiceAsyncTask webServiceAsyncTask = new WebServiceAsyncTask(x.app());
        // The reply arrives later through handler on the main thread; since this method finishes
        // first, the pickers created below exist before the handler's init calls use them.
        webServiceAsyncTask.new GetUpgradeFormInfo().execute(handler, getMember().MemberId, getMember().MemberId);
        // The country/state/city/district tree is loaded synchronously from assets;
        // initAddressData, initDistrictData and submit all index into this list.
        String json = AssetsUtils.getJson(this, "json/countryNstate.json");
        countrys = new Gson().fromJson(json,
                new TypeToken<List<CountryInfo>>() {
                }.getType());
        rankOptions = new OptionsPickerView<>(this);
        regionOptions = new OptionsPickerView<>(this);
        branchOptions=new OptionsPickerView<>(this);
        districtOptions = new OptionsPickerView<>(this);
        bonusOptions = new OptionsPickerView<>(this);
        categoryOptions = new OptionsPickerView<>(this);
        deliveryModeOptions=new OptionsPickerView<>(this);

        // Tapping empty form space moves focus onto the container, taking it away from the address
        // field; returning false lets the touch still reach click handling.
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
     * Each rank becomes a bean whose description is the rank number as text; selecting one shows
     * its name and stores that description as the tag that submit sends as upgradeJoinInType.
     */
    private void initRankData(RankInfo[] rankInfos) {
        for(int i=0;i<rankInfos.length;i++){
            rankOptionsItems.add(new ProvinceBean(i,rankInfos[i].RankName,String.valueOf(rankInfos[i].Rank),""));
        }
        rankOptions.setPicker(rankOptionsItems);
        rankOptions.setCyclic(false);
        rankOptions.setCancelable(true);
        rankOptions.setSelectOptions(0);
        rankOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                ProvinceBean provinceBean = rankOptionsItems.get(options1);
                rankTV.setText(provinceBean.getName());
                rankTV.setTag(provinceBean.getDescription());
            }
        });
    }

    /**
     * Same pattern as ranks: the tag gets the branch LocationId, which submit sends as
     * BranchLocationId.
     */
    private void initBranchData(BranchInfo[] branchInfos) {
        for(int i=0;i<branchInfos.length;i++){
            branchOptionsItems.add(new ProvinceBean(i,branchInfos[i].BranchName,branchInfos[i].LocationId,""));
        }
        branchOptions.setPicker(branchOptionsItems);
        branchOptions.setCyclic(false);
        branchOptions.setCancelable(true);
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
     * Builds three picker levels from countrys with positions i, j, k matching
     * countrys.get(i).states[j].cities[k], so picker positions can be used directly as indexes
     * into the JSON tree. Null state or city names show as "其他" ("other") so no row is blank.
     */
    private void initAddressData() {
        for (int i = 0; i < countrys.size(); i++) {
            CountryInfo country = countrys.get(i);
            options1Items.add(new ProvinceBean(i, country.Name, "", ""));
            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
            for (int j = 0; j < country.states.length; j++) {
                StateInfo state = country.states[j];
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
        // The true flag links the wheels so the state and city columns follow the chosen country.
        regionOptions.setPicker(options1Items, options2Items, options3Items, true);
        regionOptions.setCyclic(false, false, false);
        regionOptions.setCancelable(true);
        regionOptions.setSelectOptions(0, 0, 0);
        // The tag is the regionIndex array itself, so later writes to regionIndex show through the
        // tag without setting it again.
        regionTV.setTag(regionIndex);
        regionOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: picking positions (1, 2, 0) shows the names of country 1, its state 2
                // and that state's city 0 joined by spaces, and stores {1, 2, 0} in regionIndex.
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                regionTV.setText(tx);
                regionIndex[0] = options1;
                regionIndex[1] = option2;
                regionIndex[2] = options3;
                // The first district of the new city is filled in at once, so the district field
                // never keeps a value from the previous city; the district picker is then rebuilt
                // for this city.
                districtTV.setText(countrys.get(options1)
                        .states[option2].cities[options3].districts[0].DistrictName);
                districtTV.setTag(countrys.get(options1)
                        .states[option2].cities[options3].districts[0].DistrictId);
                findViewById(R.id.ll_district).setVisibility(View.VISIBLE);
                initDistrictData();
            }
        });

    }

    /**
     * Rebuilds the district list for the city at regionIndex, clearing it first because it runs on
     * every region pick. On the form-info reply it runs with {0,0,0}, the first city of the first
     * state of the first country.
     */
    private void initDistrictData() {
        districtOptionsItems.clear();
        DistrictInfo[] districts = countrys.get(regionIndex[0])
                .states[regionIndex[1]].cities[regionIndex[2]].districts;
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
     * Periods are listed in reply order, and the last one is both preselected and already shown,
     * so the bonus field passes check() even if the user never opens this picker. Example: with
     * three periods, position 2 is selected and its StmtDate is shown.
     */
    private void initBonusData(BonusPeriodInfo[] bonusPeriods) {
        for (int i = 0; i < bonusPeriods.length; i++) {
            bonusOptionsItems.add(new ProvinceBean(i, bonusPeriods[i].StmtDate,bonusPeriods[i].Name, ""));
        }
        bonusOptions.setPicker(bonusOptionsItems);
        bonusOptions.setCyclic(false);
        bonusOptions.setCancelable(true);
        bonusOptions.setSelectOptions(bonusPeriods.length-1);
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
     * Categories keep reply order; choosing one only loads its product list, and products checked
     * under earlier categories stay in checkedItem.
     */
    private void initCategoryData(ItemCategoryInfo[] ici) {
        for (int i = 0; i < ici.length; i++) {
            categoryOptionsItems.add(new ProvinceBean(i, ici[i].Description, String.valueOf(ici[i].Id), ""));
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
                WebServiceAsyncTask webServiceAsyncTask = new WebServiceAsyncTask(x.app());
                // Requests the priced items of the chosen category for this member, with "MUP" as
                // the third argument; the reply is handled by the handler.
                webServiceAsyncTask.new GetSalesItemWithPricing().execute(handler, categoryOptionsItems.get(options1).getDescription(), getMember().MemberId
                        , "MUP");
            }
        });
    }

    /**
     * Two fixed choices: 邮寄 (mail) with code "Y" and 提货 (pickup) with code "N"; the code goes into
     * the tag that check() and submit test.
     */
    private void initDeliveryModeData(){
        deliveryModeOptionsItems.add(new ProvinceBean(0,"邮寄","Y",""));
        deliveryModeOptionsItems.add(new ProvinceBean(1,"提货","N",""));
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
                // Mail shows the address, region and district rows, while pickup hides them; with
                // pickup, check() and submit also skip those fields.
                switch (options1){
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

    @Event({R.id.btn_submit, R.id.rl_rank, R.id.rl_region, R.id.rl_district,R.id.rl_bonus,R.id.rl_category,R.id.rl_branch,R.id.rl_deliveryMode,R.id.ll_content})
    private void onClick(View v) {
        // Every handled click first hides the keyboard and takes focus away from the address
        // field.
        KeyBoardUtils.closeKeyboard(v, this);
        addressET.clearFocus();
        switch (v.getId()) {
            case R.id.ll_content:
                KeyBoardUtils.closeKeyboard(v, this);
                break;
            case R.id.btn_submit://确认订单
                // When something is missing, check() shows a toast and opens the matching picker,
                // so a false result just stops here.
                if (check()) {
                    Intent intent = new Intent();
                    intent.putExtra("bonusDate", bonusTV.getText().toString());//奖励日期
                    intent.putExtra("BranchLocationId",branchTV.getTag().toString());//公司
                    intent.putExtra("deliveryOption",deliveryModeTV.getTag().toString());//邮寄与否
                    // Shipping fields are added only for mail; with pickup the confirm screen
                    // receives no address extras.
                    if(deliveryModeTV.getTag().toString().equals("Y")){
                        intent.putExtra("ShipAddress", addressET.getText().toString());//地址
                        // Country, state and city ids come from the JSON tree at regionIndex,
                        // while the district id comes from the district label's tag.
                        intent.putExtra("BuyerCountryCode", countrys.get(regionIndex[0]).CountryCode);//国家编码
                        intent.putExtra("BuyerStateId", String.valueOf(countrys.get(regionIndex[0])
                                .states[regionIndex[1]].StateId));//州属编码
                        intent.putExtra("BuyerCityId", String.valueOf(countrys.get(regionIndex[0])
                                .states[regionIndex[1]].cities[regionIndex[2]].CityId));//城市
                        intent.putExtra("BuyerDistrictId", districtTV.getTag().toString());//区县ID
                    }
                    // Copies the checked products into an ArrayList so they can travel as an
                    // Intent extra.
                    intent.putExtra("SalesItem", new ArrayList<>(checkedItem.values()));
                    intent.putExtra("upgradeJoinInType",rankTV.getTag().toString());
                    intent.putExtra("EwalletBalance",EwalletBalance);
                    // startActivity is called on the application context, not on the activity, and
                    // Android allows that only with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(this, LevelUpConfirmActivity.class);
                    x.app().startActivity(intent);
                }
                break;
            case R.id.rl_rank:
                rankOptions.show();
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
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order: rank, branch, delivery mode, bonus date, category, at least one
     * product, and then, for mail only, address, region and district. It stops at the first empty
     * one and tests the visible labels, which the picker listeners fill.
     */
    private boolean check() {
        if (TextUtils.isEmpty(rankTV.getText().toString())) {
            MToast.show(x.app(), "请选择要晋升的级别");
            rankOptions.show();
        } else if(TextUtils.isEmpty(branchTV.getText().toString())){
            MToast.show(x.app(), "请选择分公司");
            branchOptions.show();
        }else if(TextUtils.isEmpty(deliveryModeTV.getText().toString())){
            MToast.show(x.app(),"请选择出库方式");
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
            // The tag read here is the Y/N code that the delivery listener sets together with its
            // label.
            if(deliveryModeTV.getTag().toString().equals("Y")){
                if (TextUtils.isEmpty(addressET.getText().toString())) {
                    MToast.show(x.app(), "请输入详细收货地址");
                    addressET.requestFocus();
                } else if (TextUtils.isEmpty(regionTV.getText().toString())) {
                    MToast.show(x.app(), "请选择地区");
                    regionOptions.show();
                } else if (TextUtils.isEmpty(districtTV.getText().toString())) {
                    MToast.show(x.app(), "请选择区/县");
                    districtOptions.show();
                } else {
                    return true;
                }
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * Results from WebServiceAsyncTask arrive here: 119 is the form info, 112 the product list for
     * a category, 500 an error that closes the screen, 600 an error that keeps it open. The
     * spinner is stopped for every code, and nothing is handled while stopHandler is set.
     */
    private Handler handler = new Handler() {
        // Runs on the thread that created this Handler, which is the main thread because the field
        // is initialised with the activity, so view calls are allowed here.
        @Override
        public void handleMessage(Message msg) {
            if(!stopHandler){
                loading.stop();
                switch (msg.what) {
                    case WebServiceAsyncTask.GET_UPGRADE_FORM_INFO:
                        // The form appears only once its data has arrived. initDistrictData runs
                        // after initAddressData with regionIndex still {0,0,0}, so the district
                        // picker holds the first city's districts before any region is chosen.
                        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                        GetUpgradeFormInfoResult result = (GetUpgradeFormInfoResult) msg.obj;
                        initBranchData(result.branchInfos);
                        initAddressData();
                        initDistrictData();
                        initRankData(result.rankInfos);
                        initBonusData(result.bonusPeriodInfos);
                        initCategoryData(result.itemCategoryInfos);
                        initDeliveryModeData();
                        EwalletBalance=result.EwalletBalance;
                        break;
                    case WebServiceAsyncTask.GET_SALES_ITEM_WITH_PRICING:
                        GetSalesItemWithPricingResult salesResult = (GetSalesItemWithPricingResult) msg.obj;
                        // Each category reply gets a new adapter. All of them share the same
                        // checkedItem map, so selections persist across categories for submit.
                        saleLV.setAdapter(new SalesAdapter(x.app(), Arrays.asList(salesResult.salesItemInfos), checkedItem, LevelUpActivity.this));
                        saleLV.setSelection(0);
                        // The submit button becomes visible once the first product list has
                        // loaded.
                        if (findViewById(R.id.btn_submit).getVisibility() == View.GONE) {
                            findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                        }
                        break;
                    // This error dialog finishes the activity when OK is pressed; INTERNET_ERROR
                    // below passes no listener, so the form stays open.
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error),msg.obj.toString(),getResText(R.string.ok),
                                SweetAlertDialog.ERROR_TYPE, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        finish();
                                    }
                                });
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error),msg.obj.toString(),getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE,null);
                        break;
                }
            }
        }
    };

    /**
     * Shows or hides the three shipping rows together.
     */
    private void setVisibility(int visibility){
        findViewById(R.id.ll_address).setVisibility(visibility);
        findViewById(R.id.ll_region).setVisibility(visibility);
        findViewById(R.id.ll_district).setVisibility(visibility);
    }

    /**
     * Finishes this screen when a CLOSE_SHOP_NOW broadcast is sent anywhere in the app, for as
     * long as the receiver stays registered.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(CLOSE_SHOP_NOW)){
                finish();
            }
        }
    };
}
