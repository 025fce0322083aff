/*
 * Loads a member's profile from the web service, shows it in editable fields and sends the edited
 * profile back. onCreate starts the fetch and parses a country, state, city and district tree from
 * a bundled JSON asset into countrys. When the GET_MEMBER_INFO message arrives, the handler fills
 * the views and gives the four pickers their items. The region and district pickers share
 * regionIndex and districtTV's Integer tag, and updateMemberInfo reads both to look up the codes
 * and ids it sends. View tags on regionTV, districtTV and autoRepeatSalesTV hold that state next
 * to the text the user sees.
 */
package com.synedex.yhr.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.synedex.webservice.entity.CityInfo;
import com.synedex.webservice.entity.CountryInfo;
import com.synedex.webservice.entity.DistrictInfo;
import com.synedex.webservice.entity.GetMemberInfoResult;
import com.synedex.webservice.entity.StateInfo;
import com.synedex.yhr.model.PickerViewData;
import com.synedex.yhr.model.ProvinceBean;
import com.synedex.yhr.tools.AssetsUtils;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.tools.L;
import com.synedex.yhr.tooltips.MToast;
import com.victor.loading.rotate.RotateLoading;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_change_member_info)
public class ChangeMemberInfoActivity extends BaseActivity {
    // View
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    // address pick
    private OptionsPickerView regionOptions;
    /**
     * Lists the districts of the city at regionIndex; its items are rebuilt on each tap of the
     * district field.
     */
    private OptionsPickerView districtOptions;
    /**
     * Two fixed choices whose descriptions are the Y and N codes.
     */
    private OptionsPickerView repeatSalesOptions;
    /**
     * Three fixed amounts; the chosen text becomes the amount that is sent.
     */
    private OptionsPickerView repeatAmountOptions;
    // id
    @ViewInject(R.id.et_account)
    private EditText accountET;
    /**
     * Shown from the profile but not sent by updateMemberInfo.
     */
    @ViewInject(R.id.et_name)
    private EditText nameET;
    /**
     * Filled from result.Username and sent as the second value of the update call.
     */
    @ViewInject(R.id.et_sponsor_name)
    private EditText sponsorNameET;
    @ViewInject(R.id.et_address)
    private EditText addressET;
    @ViewInject(R.id.et_post_code)
    private EditText postCodeET;
    /**
     * Its tag first holds a String[] of the profile's country, state and city names;
     * initAddressData replaces it with regionIndex.
     */
    @ViewInject(R.id.tv_region)
    private TextView regionTV;
    /**
     * Its tag is the Integer position of the chosen district in the current city's districts
     * array, or null while no name has matched.
     */
    @ViewInject(R.id.tv_district)
    private TextView districtTV;
    /**
     * Shows 是 or 否, while its tag holds the code that updateMemberInfo sends.
     */
    @ViewInject(R.id.tv_auto_repeat_sales)
    private TextView autoRepeatSalesTV;
    @ViewInject(R.id.tv_auto_repeat_amount)
    private TextView autoRepeatAmountTV;
    /**
     * Hidden when 否 is picked, shown again when 是 is picked.
     */
    @ViewInject(R.id.ll_amount)
    private LinearLayout autoRepeatAmountLL;

    // address
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * One list of state names per country, in the same order as options1Items.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Per country and per state, the list of city names; its indices line up with options1Items
     * and options2Items.
     */
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    /**
     * Parsed from the asset; each index in regionIndex and districtTV's tag points into this tree.
     */
    private List<CountryInfo> countrys;
    private ArrayList<ProvinceBean> districtOptionsItems = new ArrayList<>();
    /**
     * initRepeatSalesData and initRepeatAmountData append to these two lists and never clear them.
     */
    private ArrayList<ProvinceBean> salesOptionsItems = new ArrayList<>();
    private ArrayList<ProvinceBean> amountOptionsItems = new ArrayList<>();
    /**
     * Country, state and city positions in countrys. They are first set by matching the profile's
     * names and then by each region pick.
     */
    private int[] regionIndex = new int[3];

    /**
     * Starts the profile fetch before parsing the asset. The reply is handled on the main thread
     * after onCreate returns, so countrys is already set when the handler builds the pickers.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("更改个人资料");
        // Stopped by the handler when a result message comes in.
        loading.start();

        (new WebServiceAsyncTask(x.app())).new GetMemberInfo().execute(handler, getMember().MemberId);

        String json = AssetsUtils.getJson(this, "json/countryNstate.json");
        Gson gson = new Gson();
        // A TypeToken carries the generic List<CountryInfo> type, which a plain class literal
        // can't express to Gson.
        Type typeToken = new TypeToken<List<CountryInfo>>() {
        }.getType();
        countrys = gson.fromJson(json, typeToken);

        // Created empty here; their items, starting positions and listeners are set once the
        // profile arrives.
        regionOptions = new OptionsPickerView(this);
        districtOptions = new OptionsPickerView(this);
        repeatSalesOptions = new OptionsPickerView(this);
        repeatAmountOptions = new OptionsPickerView(this);

    }

    /**
     * One click handler for the listed ids, called by xUtils.
     */
    @Event(value = {R.id.tv_region, R.id.tv_district, R.id.tv_auto_repeat_sales, R.id.tv_auto_repeat_amount, R.id.ll_content, R.id.btn_submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_content:
                // Tapping the content area only closes the soft keyboard.
                KeyBoardUtils.closeKeyboard(view, this);
                break;
            case R.id.tv_region:
                regionOptions.show();
                break;
            case R.id.tv_district:
                // The district list depends on the chosen city, so a region must be shown first.
                // The list is rebuilt with the current district name so the picker opens on it.
                if (!regionTV.getText().toString().equals("")) {
                    initDistrictData(districtTV.getText().toString());
                    districtOptions.show();
                } else {
                    MToast.show(x.app(), "请先选择所在地区");
                }
                break;
            case R.id.tv_auto_repeat_sales:
                repeatSalesOptions.show();
                break;
            case R.id.tv_auto_repeat_amount:
                // The amount can only be changed while the sales field reads 是.
                if (autoRepeatSalesTV.getText().toString().equals("是")) {
                    repeatAmountOptions.show();
                } else {
                    MToast.show(x.app(), "自动重复消费为关闭状态");

                }
                break;
            case R.id.btn_submit:
                // checkInput only checks that fields are filled and a district index exists;
                // nothing else is checked before sending.
                if (checkInput() == true) {
                    updateMemberInfo();
                } else {
                    MToast.show(x.app(), "请填写完整信息");

                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns regionIndex and districtTV's tag into the service's codes and sends them with the
     * edited fields. Example: regionIndex {1,0,2} and tag 3 send the CountryCode of countrys[1],
     * the StateId of its state 0 as text, the CityId of that state's city 2, and the DistrictId of
     * that city's district 3.
     */
    private void updateMemberInfo() {
        loading.start();
        String country = countrys.get(regionIndex[0]).CountryCode;
        String state = String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].StateId);
        String city = countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].CityId;
        // checkInput has made sure districtTV's tag is set. The tag is set only when a district name
        // matched, or when a region or district was picked.
        String district = countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].districts[((int) districtTV.getTag())].DistrictId;
        // Logs the four codes joined by dashes. The call below sends the sales tag, Y or N, not
        // its shown text, and the amount exactly as displayed.
        L.i(country + "-" + state + "-" + city + "-" + district);
        (new WebServiceAsyncTask(x.app())).new UpdateMemberInfo().execute(handler,
                getMember().MemberId,
                sponsorNameET.getText().toString(),
                addressET.getText().toString(),
                postCodeET.getText().toString(),
                country,
                state,
                city,
                district,
                autoRepeatSalesTV.getTag().toString(),
                autoRepeatAmountTV.getText().toString()
        );
    }

    /**
     * Receives the web-service results on the main thread and ignores them while stopHandler is
     * set. The spinner stops for every message it handles, whatever its type.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!stopHandler) {

                loading.stop();
                switch (msg.what) {
                    case WebServiceAsyncTask.GET_MEMBER_INFO:
                        Log.e("ERROR ===========", "GET_MEMBER_INFO");
                        GetMemberInfoResult result = (GetMemberInfoResult) msg.obj;
                        // The content area is made visible only once a profile has arrived.
                        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                        // initViewData must run first: initAddressData reads regionTV's tag and
                        // districtTV's text, both of which it sets.
                        initViewData(result);
                        initAddressData();
                        initRepeatSalesData(result.AutoRepeatSales);
                        initRepeatAmountData(result.AutoRepeatAmount);
                        break;
                    case WebServiceAsyncTask.UPDATE_MEMBER_INFO:
                        Log.e("ERROR ===========", "UPDATE_MEMBER_INFO");
                        // A null update result ends without any dialog.
                        GetMemberInfoResult updateResult = (GetMemberInfoResult) msg.obj;
                        if (updateResult != null) {
                            showInfoDialog("修改资料", "更改成功", getResText(R.string.ok), SweetAlertDialog.SUCCESS_TYPE, null);
                        }
                        break;
                    case WebServiceAsyncTask.ERROR:
                        Log.e("ERROR ===========", "ERROR");
                        // The error text comes from msg.obj and is shown as the dialog message.
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        Log.e("ERROR ===========", "INTERNET_ERROR");
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    default:
                        break;
                }

            }
        }
    };

    //初始化View数据
    private void initViewData(GetMemberInfoResult result) {
        // Fills every field from the result and stores the three region names in regionTV's tag,
        // so initAddressData can find their positions.
        accountET.setText(result.MemberId);
        nameET.setText(result.Name);
        sponsorNameET.setText(result.Username);
        addressET.setText(result.Address);
        postCodeET.setText(result.Postcode);
        regionTV.setText(result.Country + " " + result.State + " " + result.City);
        regionTV.setTag(new String[]{result.Country, result.State, result.City});
        districtTV.setText(result.District);
        // Any value other than "Y" shows 否, while the tag keeps the raw value.
        autoRepeatSalesTV.setText(result.AutoRepeatSales.equals("Y") ? "是" : "否");
        autoRepeatSalesTV.setTag(result.AutoRepeatSales);
        // The amount is cast to int for display, so 700.0 shows as "700" and any fraction is
        // dropped.
        autoRepeatAmountTV.setText(String.valueOf((int) result.AutoRepeatAmount));

    }

    // 地址选择器
    private void initAddressData() {
        // Builds the three-level region lists and finds the profile's position in them. A state is
        // looked for only in the matched country and a city only in the matched state. A name with
        // no match leaves that level's index as it was, which is 0 on first use.
        String[] region = (String[]) regionTV.getTag();
        //选项1
        for (int i = 0; i < countrys.size(); i++) {//遍历国家
            CountryInfo country = countrys.get(i);
            // Only the matched country's states are compared with the state name.
            boolean inCountry = country.Name.equals(region[0]);
            if (inCountry){
                regionIndex[0] = i;
            }
            //对象集合 用于第一个 用于第二个 用于第三个
            options1Items.add(new ProvinceBean(i, country.Name, "", ""));
            // Per-country lists; each is added to the outer lists at the same index as the
            // country.
            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
            for (int j = 0; j < country.states.length; j++) {//遍历省份

                StateInfo state = country.states[j];
                // A state with a null name can never match, and it is listed as 其他.
                boolean inState = inCountry && state.Name != null && state.Name.equals(region[1]);
                if (inState){
                    regionIndex[1] = j;
                }
                options2Items_01.add(state.Name != null ? state.Name : "其他");

                /**
                 * 添加城市数据
                 */
                ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<>();
                for (int k = 0; k < state.cities.length; k++) {//遍历城市
                    CityInfo city = state.cities[k];
                    // Matches cities only within the matched state, skipping null names.
                    if (inState && city.CityName != null && city.CityName.equals(region[2])){
                        regionIndex[2] = k;
                    }
                    options3Items_01_01.add(new PickerViewData(city.CityName != null ? city.CityName : "其他"));
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
            options2Items.add(options2Items_01);
        }
        // The three parallel lists feed the picker's three linked wheels.
        regionOptions.setPicker(options1Items, options2Items, options3Items, true);

        // Districts of the matched city, or of position 0 at any level that had no match.
        DistrictInfo[] districts = countrys.get(regionIndex[0])
                .states[regionIndex[1]].cities[regionIndex[2]]
                .districts;
        for (int i = 0; i < districts.length; i++) {//遍历区域
            // A matching name stores its index as the tag; with no match the tag stays null, and
            // checkInput then reports the form as incomplete.
            if (districtTV.getText().toString().equals(districts[i].DistrictName)) {
                districtTV.setTag(i);
            }
        }

        //不循环
        regionOptions.setCyclic(false, false, false);
        //是否可取消
        regionOptions.setCancelable(true);

        L.i(regionIndex[0]+ "-"+ regionIndex[1]+ "-"+ regionIndex[2]);
        // Opens the picker on the matched country, state and city.
        if (!regionTV.getText().toString().equals("")) {
            regionOptions.setSelectOptions(regionIndex[0], regionIndex[1], regionIndex[2]);
        }

        // Replaces the String[] tag with the regionIndex array itself, so the tag follows later
        // picks.
        regionTV.setTag(regionIndex);
        //点击确定按钮的接口回调
        regionOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Builds the shown text from the three chosen names; a pick of (0,1,2) shows
                // country 0, its state 1 and that state's city 2, separated by spaces.
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3).getPickerViewText();

                regionTV.setText(tx);

                // Stored before the district picker reads regionIndex, so it lists the new city's
                // districts.
                regionIndex[0] = options1;
                regionIndex[1] = option2;
                regionIndex[2] = options3;

                // Resets the district to the new city's first entry with tag 0, so the district
                // always belongs to the chosen city.
                districtTV.setText(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictName);
                districtTV.setTag(0);
            }
        });
    }

    //区域选择器
    private void initDistrictData(String district) {
        // Cleared so only the current city's districts are listed.
        districtOptionsItems.clear();
        //选项1
        DistrictInfo[] districts = countrys.get(regionIndex[0])
                .states[regionIndex[1]]
                .cities[regionIndex[2]]
                .districts;
        for (int i = 0; i < districts.length; i++) {//遍历区域
            districtOptionsItems.add(new ProvinceBean(i, districts[i].DistrictName, districts[i].DistrictId, ""));
            // A name match sets the tag; with no match any earlier tag is kept.
            if (districts[i].DistrictName.equals(district)) {
                districtTV.setTag(i);
            }
        }

        districtOptions.setPicker(districtOptionsItems);
        //不循环
        districtOptions.setCyclic(false);
        //是否可取消
        districtOptions.setCancelable(true);

        // The tag, set above or by an earlier pick, is an Integer within the list range. Without one
        // (the profile's district is not in the asset) the picker opens on the first district.
        districtOptions.setSelectOptions(districtTV.getTag() == null ? 0 : (int) districtTV.getTag());

        //点击确定按钮的接口回调
        districtOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The district picker has one wheel, so only options1 is used.
                String tx = districtOptionsItems.get(options1).getPickerViewText();
                districtTV.setText(tx);
                districtTV.setTag(options1);
            }
        });
    }

    /**
     * Three fixed amounts. The profile's amount is cast to int and picks the start position, so
     * 700.0 selects index 1; any other value leaves the picker's default.
     */
    private void initRepeatAmountData(double amount) {
        amountOptionsItems.add(new ProvinceBean(0, "350", "", ""));
        amountOptionsItems.add(new ProvinceBean(1, "700", "", ""));
        amountOptionsItems.add(new ProvinceBean(2, "1200", "", ""));
        repeatAmountOptions.setPicker(amountOptionsItems);
        //不循环
        repeatAmountOptions.setCyclic(false);
        //是否可取消
        repeatAmountOptions.setCancelable(true);
        switch ((int) amount){
            case 350:
                repeatAmountOptions.setSelectOptions(0);
                break;
            case 700:
                repeatAmountOptions.setSelectOptions(1);
                break;
            case 1200:
                repeatAmountOptions.setSelectOptions(2);
                break;
            default:
                break;
        }

        //点击确定按钮的接口回调
        repeatAmountOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = amountOptionsItems.get(options1).getPickerViewText();
                // Only the text changes; it is sent as the amount.
                autoRepeatAmountTV.setText(tx);
            }
        });
    }

    /**
     * Index 0 is "是" with description "Y", and index 1 is "否" with "N". The description becomes
     * the tag that updateMemberInfo sends.
     */
    private void initRepeatSalesData(String sales) {
        salesOptionsItems.add(new ProvinceBean(0, "是", "Y", ""));
        salesOptionsItems.add(new ProvinceBean(1, "否", "N", ""));
        repeatSalesOptions.setPicker(salesOptionsItems);
        //不循环
        repeatSalesOptions.setCyclic(false);
        //是否可取消
        repeatSalesOptions.setCancelable(true);

        // Only "N" starts the picker on 否; any other value, including "Y", starts it on 是.
        if (sales.equals("N")) {
            repeatSalesOptions.setSelectOptions(1);
        } else {
            repeatSalesOptions.setSelectOptions(0);
        }

        //点击确定按钮的接口回调
        repeatSalesOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = salesOptionsItems.get(options1).getPickerViewText();
                autoRepeatSalesTV.setText(tx);
                autoRepeatSalesTV.setTag(salesOptionsItems.get(options1).getDescription());
                // Picking 否 sets the amount to "0" and hides its row. Picking 是 blanks the amount,
                // so checkInput fails until an amount is picked.
                if (options1 == 1) {
                    autoRepeatAmountTV.setText("0");
                    autoRepeatAmountLL.setVisibility(View.GONE);
                } else {
                    autoRepeatAmountTV.setText("");
                    autoRepeatAmountLL.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only checks that each field is non-empty and that the district is one of the asset's.
     * Account and name are not checked.
     */
    private boolean checkInput() {
        // A null district tag means no district from the asset is chosen, for example when the
        // profile's district name matched none.
        if (districtTV.getTag() == null ||
                TextUtils.isEmpty(sponsorNameET.getText().toString()) ||
                TextUtils.isEmpty(addressET.getText().toString()) ||
                TextUtils.isEmpty(postCodeET.getText().toString()) ||
                TextUtils.isEmpty(regionTV.getText().toString()) ||
                TextUtils.isEmpty(districtTV.getText().toString()) ||
                TextUtils.isEmpty(autoRepeatSalesTV.getText().toString()) ||
                TextUtils.isEmpty(autoRepeatAmountTV.getText().toString())
                ) {
            return false;
        } else {
            return true;
        }
    }
}
