/*
 * Drives a member registration form and hands the filled-in values to RegisteredShopActivity. On
 * view creation it reads country/state/city/district and country-to-bank tables from JSON assets,
 * then asks the web service for the prefix, gender, race and join-in-type options. Every web
 * reply, whether form options or a sponsor or placement member lookup, arrives at one Handler, and
 * the `flag` field tells it which ID field a lookup belongs to. Each picker writes its display
 * text into a TextView and, for most fields, an ID into that view's tag, which nextShop later
 * reads. Submit requires that both sponsor and placement IDs have been confirmed by a lookup and
 * not edited since, and a CLEAR_REG_DATA broadcast empties the form.
 */
package com.synedex.yhr.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.Bank;
import com.synedex.webservice.entity.BankInfo;
import com.synedex.webservice.entity.CityInfo;
import com.synedex.webservice.entity.CountryInfo;
import com.synedex.webservice.entity.DistrictInfo;
import com.synedex.webservice.entity.GenderInfo;
import com.synedex.webservice.entity.GetMemberInfoResult;
import com.synedex.webservice.entity.GetRegistrationFormInfoResult;
import com.synedex.webservice.entity.JoinInType;
import com.synedex.webservice.entity.RaceInfo;
import com.synedex.webservice.entity.RegistrationPrefix;
import com.synedex.webservice.entity.StateInfo;
import com.synedex.yhr.model.PickerViewData;
import com.synedex.yhr.model.ProvinceBean;
import com.synedex.yhr.tools.AssetsUtils;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.tooltips.MToast;
import com.synedex.yhr.ui.MainActivity;
import com.synedex.yhr.ui.R;
import com.synedex.yhr.ui.RegisteredShopActivity;
import com.victor.loading.rotate.RotateLoading;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_registered)
public class RegisteredFragment extends BaseFragment implements
        View.OnFocusChangeListener {

    @ViewInject(R.id.tv_prefix)
    private TextView prefixTV;
    @ViewInject(R.id.et_name)
    private EditText nameET;
    @ViewInject(R.id.et_other_name)
    private EditText otherNameET;
    @ViewInject(R.id.et_icon)
    private EditText icnoET;
    @ViewInject(R.id.tv_gender)
    private TextView genderTV;
    @ViewInject(R.id.tv_race)
    private TextView raceTV;
    @ViewInject(R.id.tv_date_of_birth)
    private TextView dateOfBirthTV;
    @ViewInject(R.id.tv_joinIn_type)
    private TextView joinInTypeTV;
    @ViewInject(R.id.tv_region)
    private TextView regionTV;
    @ViewInject(R.id.tv_district)
    private TextView districtTV;
    @ViewInject(R.id.et_post_code)
    private EditText postCodeET;
    @ViewInject(R.id.et_address)
    private EditText addressET;
    @ViewInject(R.id.et_mobile)
    private EditText mobileET;
    @ViewInject(R.id.et_faxno)
    private EditText faxnoET;
    @ViewInject(R.id.et_qqcode)
    private EditText qqcodeET;
    @ViewInject(R.id.tv_bank)
    private TextView bankTV;
    @ViewInject(R.id.et_bank_account_no)
    private EditText bankAccountNoET;
    @ViewInject(R.id.et_bank_payee_name)
    private EditText bankPayeeNameET;
    @ViewInject(R.id.et_bank_address)
    private EditText bankAddressET;
    @ViewInject(R.id.et_bank_payee_nric)
    private EditText bankPayeeNricET;
    @ViewInject(R.id.et_sponsor_id)
    private EditText sponsorIdET;
    @ViewInject(R.id.et_sponsor_name)
    private EditText sponsorNameET;
    @ViewInject(R.id.et_placement_id)
    private EditText placementIdET;
    @ViewInject(R.id.et_placement_name)
    private EditText placementNameET;
    @ViewInject(R.id.tv_auto_repeat_sales)
    private TextView autoRepeatSalesTV;
    @ViewInject(R.id.ll_sponsor_name)
    private LinearLayout sponsorNameLL;
    @ViewInject(R.id.ll_auto_repeat_amount)
    private LinearLayout autoRepeatAmountLL;
    @ViewInject(R.id.tv_auto_repeat_amount)
    private TextView autoRepeatAmountTV;
    @ViewInject(R.id.ll_placement_name)
    private LinearLayout placementNameLL;
    /**
     * The spinner is started before each registration-form request, and the handler stops it
     * whenever any message arrives, including member lookups that never started it.
     */
    @ViewInject(cn.pedant.SweetAlert.R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.ll_district)
    private LinearLayout districtLL;
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.sv_content)
    private ScrollView contentSV;

    /**
     * Each picker is created empty in initView and gets its items only when the matching init
     * method runs after the form info arrives.
     */
    private OptionsPickerView joinInTypeOptions;
    private OptionsPickerView genderOptions;
    private OptionsPickerView prefixOptions;
    private OptionsPickerView regionOptions;
    private OptionsPickerView bankOptions;
    private OptionsPickerView districtOptions;
    private OptionsPickerView raceOptions;
    private OptionsPickerView repeatSalesOptions;
    private OptionsPickerView repeatAmountOptions;
    private TimePickerView pvTime;

    /**
     * The items are built with the display name as the second argument and, where the field has an
     * ID, that ID as the third; the select listeners read it back with getDescription().
     */
    private ArrayList<ProvinceBean> prefixOptionsItems = new ArrayList<ProvinceBean>();
    private ArrayList<ProvinceBean> genderOptionsItems = new ArrayList<ProvinceBean>();
    private ArrayList<ProvinceBean> raceOptionsItems = new ArrayList<ProvinceBean>();
    private ArrayList<ProvinceBean> joinInTypeOptionsItems = new ArrayList<ProvinceBean>();
    /**
     * Holds the country, state and city indexes of the last region choice and starts at {0, 0, 0}.
     * initBankData, initDistrictData and nextShop all index countrys with it, so it must stay
     * valid for that list.
     */
    private int[] regionIndex = new int[3];
    /**
     * These three lists run parallel to countrys: options2Items.get(i) lists the state names of
     * country i, and options3Items.get(i).get(j) lists the cities of state j.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<ArrayList<ArrayList<IPickerViewData>>>();
    private ArrayList<ProvinceBean> districtOptionsItems = new ArrayList<ProvinceBean>();
    private ArrayList<ProvinceBean> bankOptionsItems = new ArrayList<ProvinceBean>();
    private ArrayList<ProvinceBean> salesOptionsItems = new ArrayList<ProvinceBean>();
    private ArrayList<ProvinceBean> amountOptionsItems = new ArrayList<ProvinceBean>();

    /**
     * Parsed from the asset file in initView. Its order defines the first picker column, so a
     * region index is also an index into this list.
     */
    private List<CountryInfo> countrys;
    /**
     * Bank groups keyed by CountryCode, filtered against the selected country in initBankData.
     */
    private List<Bank> banks;

    /**
     * Set true only when a GetMemberInfo reply for the sponsor ID arrives while flag is "sponsor",
     * and set false when that lookup fails or the ID is found changed at submit.
     */
    private Boolean sponsorFlag = false;
    private Boolean placementFlag = false;
    /**
     * True while a lookup started from the submit button is pending, so that a successful reply
     * carries on to nextShop; the handler resets it after every error or member-info message.
     */
    private Boolean finalFlag = false;
    /**
     * The sponsor ID text at the moment it was confirmed. Submit compares it with the current text
     * to catch edits made after the check.
     */
    private String sponsorFlagString = "";
    private String placementFlagString = "";
    /**
     * Broadcast action that makes the receiver below empty the form.
     */
    public static final String CLEAR_REG_DATA = "CLEAR_REG_DATA";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Delegates to BaseFragment, which produces the view for the xUtils layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run before the request because the GET_REGISTRATION_FORM_INFO branch of
        // the handler fills pickers that initView creates.
        initView();
        loading.start();
        // The current member's ID goes with the request, and the reply reaches the handler below.
        new WebServiceAsyncTask(x.app()).new GetRegistrationFormInfo().execute(
                handler, getMember().MemberId);
    }

    /**
     * Does one-time setup: registers the clear-data receiver, wires the focus and touch listeners,
     * parses both JSON assets and creates the empty option pickers.
     */
    private void initView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLEAR_REG_DATA);
        // The receiver is registered on the application context, so onDestroy must unregister it
        // from that same context.
        x.app().registerReceiver(broadcastReceiver, intentFilter);
        sponsorIdET.setOnFocusChangeListener(this);
        placementIdET.setOnFocusChangeListener(this);
        // The country file nests states, cities and districts, and initAddressData and
        // initDistrictData walk that nesting.
        String json = AssetsUtils.getJson(getActivity(), "json/countryNstate.json");
        // 用Gson 直接转成Bean对象
        Gson gson = new Gson();
        // A TypeToken is needed so Gson keeps the List<CountryInfo> element type.
        countrys = gson.fromJson(json, new TypeToken<List<CountryInfo>>() {
        }.getType());
        String json1 = AssetsUtils
                .getJson(getActivity(), "json/countryNbank.json");
        Gson gson1 = new Gson();
        banks = gson1.fromJson(json1, new TypeToken<List<Bank>>() {
        }.getType());
        bankOptions = new OptionsPickerView(getActivity());
        prefixOptions = new OptionsPickerView(getActivity());
        genderOptions = new OptionsPickerView(getActivity());
        raceOptions = new OptionsPickerView(getActivity());
        joinInTypeOptions = new OptionsPickerView(getActivity());
        regionOptions = new OptionsPickerView(getActivity());
        districtOptions = new OptionsPickerView(getActivity());
        repeatSalesOptions = new OptionsPickerView(getActivity());
        repeatAmountOptions = new OptionsPickerView(getActivity());
        // Touching the empty form area moves focus to the container. This takes focus away from
        // the sponsor or placement field, which fires onFocusChange and starts that ID's lookup.
        contentLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLL.setFocusable(true);
                contentLL.setFocusableInTouchMode(true);
                contentLL.requestFocus();
                // Returning false leaves the touch event unconsumed, so other handlers such as the
                // ll_content click still receive it.
                return false;
            }
        });
        icnoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String icno = s.toString();
                // Only an 18-character ID number is used to fill the birth date. Indexes 6-9 give
                // the year, 10-11 the month and 12-13 the day; for example "XXXXXX19900307XXXX"
                // gives "1990-03-07", which is then parsed with FormatTools' date format.
                if (icno.length() == 18) {
                    String birth;
                    try {
                        birth = icno.substring(6, 10) + "-"
                                + icno.substring(10, 12) + "-"
                                + icno.substring(12, 14);
                        Date birthDate = FormatTools.getDateFormat().parse(birth);
                        // The Date goes into the tag so the time picker opens on it. If parsing
                        // fails, the text and the tag both keep their earlier value.
                        dateOfBirthTV.setText(birth);
                        dateOfBirthTV.setTag(birthDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Offers three fixed amounts. The listener sets only the text, and nextShop sends that text as
     * "amount".
     */
    private void initRepeatAmountData() {
        amountOptionsItems.add(new ProvinceBean(0, "350", "", ""));
        amountOptionsItems.add(new ProvinceBean(1, "700", "", ""));
        amountOptionsItems.add(new ProvinceBean(2, "1200", "", ""));
        repeatAmountOptions.setPicker(amountOptionsItems);
        repeatAmountOptions.setCyclic(false);
        repeatAmountOptions.setCancelable(true);
        repeatAmountOptions.setSelectOptions(0);
        repeatAmountOptions
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                            int options3) {
                        String tx = amountOptionsItems.get(options1)
                                .getPickerViewText();
                        autoRepeatAmountTV.setText(tx);
                    }
                });

    }

    /**
     * Two choices whose descriptions are "Y" and "N". The listener stores that description in the
     * tag, and nextShop reads it as autoRepeatId.
     */
    private void initRepeatSalesData() {
        salesOptionsItems.add(new ProvinceBean(0, "是", "Y", ""));
        salesOptionsItems.add(new ProvinceBean(1, "否", "N", ""));
        repeatSalesOptions.setPicker(salesOptionsItems);
        repeatSalesOptions.setCyclic(false);
        repeatSalesOptions.setCancelable(true);
        repeatSalesOptions.setSelectOptions(0);
        repeatSalesOptions
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                            int options3) {
                        String tx = salesOptionsItems.get(options1)
                                .getPickerViewText();
                        autoRepeatSalesTV.setText(tx);
                        autoRepeatSalesTV.setTag(salesOptionsItems
                                .get(options1).getDescription());
                        // The second choice hides the amount row and forces the amount to "0". The
                        // first choice shows the row again and copies the amount at the same
                        // index, which for index 0 is the first amount "350". The amount list is
                        // already filled, because initRepeatAmountData runs in the same handler
                        // branch before any selection can happen.
                        if (options1 == 1) {
                            autoRepeatAmountLL.setVisibility(View.GONE);
                            autoRepeatAmountTV.setText("0");
                        } else {
                            autoRepeatAmountLL.setVisibility(View.VISIBLE);
                            autoRepeatAmountTV.setText(amountOptionsItems
                                    .get(options1).getName());
                        }
                    }
                });
    }

    /**
     * Rebuilds the bank list for the country at regionIndex[0], matching by CountryCode. It clears
     * first, so repeated region choices do not pile up entries, and if no bank group matches, the
     * list stays empty.
     */
    private void initBankData() {
        bankOptionsItems.clear();
        for (int i = 0; i < banks.size(); i++) {
            if (countrys.get(regionIndex[0]).CountryCode.equals(banks.get(i).CountryCode)) {
                List<BankInfo> bankInfos = banks.get(i).banks;
                for (int j = 0; j < bankInfos.size(); j++) {
                    bankOptionsItems.add(new ProvinceBean(j,
                            bankInfos.get(j).BankName,
                            bankInfos.get(j).BankId, ""));
                }
            }
        }
        bankOptions.setPicker(bankOptionsItems);
        bankOptions.setCyclic(false);
        bankOptions.setCancelable(true);
        // Selection is reset to the first entry because the list may have shrunk since the last
        // choice.
        bankOptions.setSelectOptions(0);
        bankOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = bankOptionsItems.get(options1).getPickerViewText();
                bankTV.setText(tx);
                bankTV.setTag(bankOptionsItems.get(options1).getDescription());
            }
        });

    }

    /**
     * Builds the three parallel picker levels from countrys. A missing state or city name is shown
     * as placeholder text so every index still has an entry.
     */
    private void initAddressData() {
        for (int i = 0; i < countrys.size(); i++) {// 遍历国家
            CountryInfo country = countrys.get(i);
            options1Items.add(new ProvinceBean(i, country.Name, "", ""));
            ArrayList<String> options2Items_01 = new ArrayList<String>();
            ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<ArrayList<IPickerViewData>>();
            for (int j = 0; j < country.states.length; j++) {// 遍历州/省
                StateInfo state = country.states[j];
                options2Items_01.add(state.Name == null ? "其他" : state.Name);
                ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<IPickerViewData>();
                for (int k = 0; k < state.cities.length; k++) {// 遍历城市
                    CityInfo city = state.cities[k];
                    options3Items_01_01
                            .add(new PickerViewData(city.CityName == null ? "其他"
                                    : city.CityName));
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
            options2Items.add(options2Items_01);
        }
        // The final true links the columns, so the state and city columns follow the chosen
        // country and state.
        regionOptions.setPicker(options1Items, options2Items, options3Items,
                true);
        regionOptions.setCyclic(false, false, false);
        regionOptions.setCancelable(true);
        regionOptions.setSelectOptions(0, 0, 0);
        // The tag holds the regionIndex array itself rather than a copy, so it shows the current
        // indexes after each selection.
        regionTV.setTag(regionIndex);
        regionOptions
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                            int options3) {
                        // Joins the three names with spaces, for example country, state and city
                        // become "Name1 Name2 Name3" in the region text.
                        String tx = options1Items.get(options1)
                                .getPickerViewText()
                                + " "
                                + options2Items.get(options1).get(option2)
                                + " "
                                + options3Items.get(options1).get(option2)
                                        .get(options3).getPickerViewText();
                        regionTV.setText(tx);
                        // The indexes must be stored before initDistrictData and initBankData run,
                        // because both read regionIndex.
                        regionIndex[0] = options1;
                        regionIndex[1] = option2;
                        regionIndex[2] = options3;
                        // The district defaults to the chosen city's first district, with its
                        // DistrictId in the tag, and the district row becomes visible.
                        districtTV.setText(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictName);
                        districtTV.setTag(countrys.get(options1).states[option2].cities[options3].districts[0].DistrictId);
                        districtLL.setVisibility(View.VISIBLE);
                        initDistrictData();
                        // The bank defaults to the first bank of the banks entry at the same list
                        // position as the chosen country. initBankData then rebuilds the picker by
                        // CountryCode.
                        bankTV.setText(banks.get(options1).banks.get(0).BankName);
                        bankTV.setTag(banks.get(options1).banks.get(0).BankId);
                        initBankData();
                    }
                });
    }

    /**
     * Rebuilds the district list for the city at regionIndex. The handler also calls it right
     * after initAddressData with {0, 0, 0}, so the picker starts with the first city's districts
     * while the row is still hidden.
     */
    private void initDistrictData() {
        districtOptionsItems.clear();
        // Each region choice rebuilds the picker from this array, and clearing the item list first
        // keeps earlier cities' districts out.
        DistrictInfo[] districts = countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].districts;
        for (int i = 0; i < districts.length; i++) {
            districtOptionsItems.add(new ProvinceBean(i,
                    districts[i].DistrictName, districts[i].DistrictId, ""));
        }
        districtOptions.setPicker(districtOptionsItems);
        districtOptions.setCyclic(false);
        districtOptions.setCancelable(true);
        districtOptions.setSelectOptions(0);
        districtOptions
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                            int options3) {
                        String tx = districtOptionsItems.get(options1)
                                .getPickerViewText();
                        districtTV.setText(tx);
                        districtTV.setTag(districtOptionsItems.get(options1)
                                .getDescription());
                    }
                });
    }

    /**
     * Fills the join-in-type picker from the server list. The chosen Id goes into the tag, and
     * nextShop sends it as "joinInType".
     */
    private void initJoinInTypeData(JoinInType[] joinInTypes) {
        for (int i = 0; i < joinInTypes.length; i++) {
            joinInTypeOptionsItems.add(new ProvinceBean(i,
                    joinInTypes[i].Name, joinInTypes[i].Id, ""));
        }
        joinInTypeOptions.setPicker(joinInTypeOptionsItems);
        joinInTypeOptions.setCyclic(false);
        joinInTypeOptions.setCancelable(true);
        joinInTypeOptions.setSelectOptions(0);
        joinInTypeOptions
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                            int options3) {
                        String tx = joinInTypeOptionsItems.get(options1)
                                .getPickerViewText();
                        joinInTypeTV.setText(tx);
                        joinInTypeTV.setTag(joinInTypeOptionsItems
                                .get(options1).getDescription());
                    }
                });
    }

    private void initPrefixData(RegistrationPrefix[] prefices) {
        // If the server offers exactly one prefix it is filled in at once, so the user need not
        // open the picker.
        if (null != prefices && prefices.length==1) {
            prefixTV.setText(prefices[0].RegistrationCode);
        }
        // The prefix is kept only as text with no tag, and nextShop sends that text.
        for (int i = 0; i < prefices.length; i++) {
            prefixOptionsItems.add(new ProvinceBean(i,
                    prefices[i].RegistrationCode, "", ""));
        }
        prefixOptions.setPicker(prefixOptionsItems);
        prefixOptions.setCyclic(false);
        prefixOptions.setCancelable(true);
        prefixOptions.setSelectOptions(0);
        prefixOptions
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                            int options3) {
                        String tx = prefixOptionsItems.get(options1)
                                .getPickerViewText();
                        prefixTV.setText(tx);
                    }
                });
    }

    /**
     * The gender name is shown and its Id is tagged for nextShop's "gender" extra.
     */
    private void initGenderData(GenderInfo[] genderInfos) {
        for (int i = 0; i < genderInfos.length; i++) {
            genderOptionsItems.add(new ProvinceBean(i,
                    genderInfos[i].Name, genderInfos[i].Id, ""));
        }
        genderOptions.setPicker(genderOptionsItems);
        genderOptions.setCyclic(false);
        genderOptions.setCancelable(true);
        genderOptions.setSelectOptions(0);
        genderOptions
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                            int options3) {
                        String tx = genderOptionsItems.get(options1)
                                .getPickerViewText();
                        genderTV.setText(tx);
                        genderTV.setTag(genderOptionsItems.get(options1)
                                .getDescription());
                    }
                });
    }

    /**
     * The race name is shown and its RaceId is tagged for nextShop's "raceId" extra.
     */
    private void initRaceData(RaceInfo[] raceInfos) {
        for (int i = 0; i < raceInfos.length; i++) {
            raceOptionsItems.add(new ProvinceBean(i,
                    raceInfos[i].RaceName, raceInfos[i].RaceId, ""));
        }
        raceOptions.setPicker(raceOptionsItems);
        raceOptions.setCyclic(false);
        raceOptions.setCancelable(true);
        raceOptions.setSelectOptions(0);
        raceOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = raceOptionsItems.get(options1).getPickerViewText();
                raceTV.setText(tx);
                raceTV.setTag(raceOptionsItems.get(options1).getDescription());
            }
        });
    }

    /**
     * xUtils binds all these view IDs to this one method, and the keyboard is closed before any of
     * them is handled.
     */
    @Event({ R.id.rl_prefix, R.id.rl_date_of_birth, R.id.rl_joinIn_type,
            R.id.rl_gender, R.id.rl_race, R.id.btn_submit, R.id.rl_region,
            R.id.rl_bank,R.id.rl_district,R.id.rl_auto_repeat_sales,R.id.rl_auto_repeat_amount,R.id.ll_content })
    private void onClick(View v) {
        KeyBoardUtils.closeKeyboard(v, getActivity());
        switch (v.getId()) {
        case R.id.rl_auto_repeat_amount:
            repeatAmountOptions.show();
            break;
        case R.id.rl_auto_repeat_sales:
            repeatSalesOptions.show();
            break;
        case R.id.rl_district:
            districtOptions.show();
            break;
        case R.id.rl_bank:
            // The bank list depends on the selected country, so without a region the user gets a
            // toast and the region picker instead.
            if (TextUtils.isEmpty(regionTV.getText().toString())) {
                MToast.show(x.app(), "请先选择所在地区");
                regionOptions.show();
            }else{
                bankOptions.show();
            }
            break;
        // Submit first needs every required field (checkInput). It then needs both IDs confirmed
        // and unchanged since confirmation; otherwise it clears the changed one, checking sponsor
        // first, or starts the missing lookup.
        case R.id.btn_submit:
            if (checkInput()) {
                // Both IDs are confirmed here, but the user may have edited one afterwards, so
                // each is compared with the text recorded at confirmation.
                if (placementFlag && sponsorFlag) {
                    if (sponsorFlagString.equals(sponsorIdET.getText()
                            .toString())
                            && placementFlagString.equals(placementIdET
                                    .getText().toString())) {
                        nextShop();
                    } else {
                        if (!sponsorFlagString.equals(sponsorIdET.getText()
                                .toString())) {
                            sponsorNameLL.setVisibility(View.GONE);
                            sponsorNameET.setText("");
                            sponsorIdET.setText("");
                            sponsorFlag = false;
                            MToast.show(x.app(), "推荐人资料错误");
                        } else {
                            placementNameLL.setVisibility(View.GONE);
                            placementNameET.setText("");
                            placementIdET.setText("");
                            placementFlag = false;
                            MToast.show(x.app(), "安置人资料错误");
                        }
                    }
                } else {
                    // With neither ID confirmed no lookup is started, and only the sponsor message
                    // is shown.
                    if (!sponsorFlag && !placementFlag) {
                        if (!sponsorFlag) {
                            MToast.show(x.app(), "推荐人资料错误");
                        } else {
                            MToast.show(x.app(), "安置人资料错误");
                        }
                    } else {
                        // Exactly one ID is confirmed, so the other is looked up. finalFlag lets
                        // the handler go on to nextShop if that reply succeeds. For example, with
                        // the sponsor confirmed the placement ID is sent with flag "placement".
                        if (placementFlag) {
                            finalFlag = true;
                            flag = "sponsor";
                            new WebServiceAsyncTask(x.app()).new GetMemberInfo()
                                    .execute(handler, sponsorIdET.getText()
                                            .toString());
                        } else {
                            finalFlag = true;
                            flag = "placement";
                            new WebServiceAsyncTask(x.app()).new GetMemberInfo()
                                    .execute(handler, placementIdET.getText()
                                            .toString());
                        }
                    }
                }
            } else {
                MToast.show(x.app(), "请填写完整信息");
            }
            break;
        case R.id.rl_prefix:
            prefixOptions.show();
            break;
        case R.id.rl_date_of_birth:
            showTimePicker(dateOfBirthTV);
            break;
        case R.id.rl_joinIn_type:
            joinInTypeOptions.show();
            break;
        case R.id.rl_gender:
            genderOptions.show();
            break;
        case R.id.rl_race:
            raceOptions.show();
            break;
        case R.id.rl_region:
            regionOptions.show();
            break;
        case R.id.ll_content:
            // The container tap closes the keyboard again with the application context and then
            // falls through to default.
            KeyBoardUtils.closeKeyboard(v, x.app());
        default:
            break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            MainActivity.titleTV.setText("注册");
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Builds a new year-month-day picker on each call, limited to the 100 years before the current
     * year up to the current year. It opens on the Date held in the TextView's tag, which the
     * ID-number watcher or an earlier pick sets.
     */
    private void showTimePicker(final TextView dateTV) {
        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100,
                calendar.get(Calendar.YEAR));
        pvTime.setTime((Date) dateTV.getTag());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The Date is stored before the text so the next opening starts on the chosen day.
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });
        pvTime.show();
    }

    /**
     * When a sponsor or placement ID field loses focus with text in it, a member lookup starts.
     * Because flag is one shared field, the handler files each reply under whichever lookup was
     * started last.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
            case R.id.et_sponsor_id:
                if (!TextUtils.isEmpty(sponsorIdET.getText().toString())) {
                    flag = "sponsor";
                    new WebServiceAsyncTask(x.app()).new GetMemberInfo().execute(
                            handler, sponsorIdET.getText().toString());
                } else {
                    // An emptied field only hides its name row; the confirmed flag and recorded ID
                    // text are left as they were.
                    sponsorNameLL.setVisibility(View.GONE);
                }
                break;
            case R.id.et_placement_id:
                if (!TextUtils.isEmpty(placementIdET.getText().toString())) {
                    flag = "placement";
                    new WebServiceAsyncTask(x.app()).new GetMemberInfo().execute(
                            handler, placementIdET.getText().toString());
                } else {
                    placementNameLL.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * The handler receives every web-service reply on the main thread, so it can change views
     * directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            loading.stop();
            switch (msg.what) {
            case WebServiceAsyncTask.ERROR:// 请求失败
                showInfoDialog(getResText(R.string.error), msg.obj.toString(),
                        getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                // On an error the field named by flag is emptied and marked unconfirmed. finalFlag
                // is cleared so a pending submit does not continue. When flag is still "" (for
                // example, the form request failed before any lookup), neither field is touched.
                if (flag.equals("sponsor")) {
                    sponsorNameLL.setVisibility(View.GONE);
                    sponsorNameET.setText("");
                    sponsorIdET.setText("");
                    sponsorFlag = false;
                } else if (flag.equals("placement")) {
                    placementNameLL.setVisibility(View.GONE);
                    placementNameET.setText("");
                    placementIdET.setText("");
                    placementFlag = false;
                }
                finalFlag = false;
                break;
            case WebServiceAsyncTask.GET_MEMBER_INFO:// 获取会员信息成功
                GetMemberInfoResult memberInfoResult = (GetMemberInfoResult) msg.obj;
                if (flag.equals("sponsor")) {
                    sponsorNameLL.setVisibility(View.VISIBLE);
                    sponsorNameET.setText(memberInfoResult.Username);
                    // The ID text is recorded at the moment of the reply, and submit later
                    // compares it with the current text.
                    sponsorFlagString = sponsorIdET.getText().toString();
                    sponsorFlag = true;
                } else if (flag.equals("placement")) {
                    placementNameLL.setVisibility(View.VISIBLE);
                    placementNameET.setText(memberInfoResult.Username);
                    placementFlagString = placementIdET.getText().toString();
                    placementFlag = true;
                }
                // The check goes on to nextShop only when the reply came from a submit-started
                // lookup and both IDs are now confirmed. It repeats the submit button's edit check
                // but also forgets the recorded text of the field it clears.
                if (sponsorFlag && placementFlag && finalFlag) {
                    if (sponsorFlagString.equals(sponsorIdET.getText()
                            .toString())
                            && placementFlagString.equals(placementIdET.getText()
                                    .toString())) {
                        nextShop();
                    } else {
                        if (!sponsorFlagString.equals(sponsorIdET.getText()
                                .toString())) {
                            sponsorNameLL.setVisibility(View.GONE);
                            sponsorNameET.setText("");
                            sponsorIdET.setText("");
                            sponsorFlag = false;
                            sponsorFlagString = "";
                            MToast.show(x.app(), "推荐人资料错误");
                        } else {
                            placementNameLL.setVisibility(View.GONE);
                            placementNameET.setText("");
                            placementIdET.setText("");
                            placementFlag = false;
                            placementFlagString = "";
                            MToast.show(x.app(), "安置人资料错误");
                        }
                    }
                }
                finalFlag = false;
                break;
            // Shows the form and fills every picker. The init methods only add items, so each time
            // this message arrives the server lists are appended again.
            case WebServiceAsyncTask.GET_REGISTRATION_FORM_INFO:// 获取注册表单信息成功
                contentLL.setVisibility(View.VISIBLE);
                GetRegistrationFormInfoResult result = (GetRegistrationFormInfoResult) msg.obj;
                initPrefixData(result.registrationPrefixs);
                initGenderData(result.genderInfos);
                initRaceData(result.raceInfos);
                initJoinInTypeData(result.joinInTypes);
                // initAddressData comes before initDistrictData here, and initDistrictData reads
                // the {0, 0, 0} region indexes.
                initAddressData();
                initDistrictData();
                initRepeatSalesData();
                initRepeatAmountData();
                break;
            // A network failure re-sends the form request with the spinner restarted, and this
            // repeats each time this message arrives.
            case WebServiceAsyncTask.INTERNET_ERROR:// 重新获取注册表单信息
                loading.start();
                new WebServiceAsyncTask(x.app()).new GetRegistrationFormInfo().execute(handler,getMember().MemberId);
                break;
            }
        }
    };
    /**
     * "sponsor" or "placement", set before each member lookup so the handler knows which field the
     * reply belongs to.
     */
    private String flag = "";
    
    /**
     * Packs the form into string extras for RegisteredShopActivity. The gender, district,
     * join-in-type, bank, auto-repeat and race tags are set by the same listeners that set the
     * texts checkInput requires. Several keys are sent as empty strings.
     */
    private void nextShop() {
        Intent intent = new Intent(getActivity(), RegisteredShopActivity.class);
        intent.putExtra("name", nameET.getText().toString());
        intent.putExtra("otherName", otherNameET.getText().toString());
        intent.putExtra("dateOfBirth", dateOfBirthTV.getText().toString());
        intent.putExtra("icno", icnoET.getText().toString());
        intent.putExtra("gender", genderTV.getTag().toString());
        intent.putExtra("address", addressET.getText().toString());
        intent.putExtra("mobile", mobileET.getText().toString());
        intent.putExtra("postcode", postCodeET.getText().toString());
        // The country code, state ID and city ID come from countrys through regionIndex, not from
        // the region text.
        intent.putExtra("countryCode",
                countrys.get(regionIndex[0]).CountryCode);
        intent.putExtra("stateId",
                String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].StateId));
        intent.putExtra("cityId",
                String.valueOf(countrys.get(regionIndex[0]).states[regionIndex[1]].cities[regionIndex[2]].CityId));
        intent.putExtra("districtId", districtTV.getTag().toString());
        intent.putExtra("telno", "");
        intent.putExtra("email", "");
        intent.putExtra("officeTelno", "");
        intent.putExtra("homeTelno", "");
        intent.putExtra("sponsorId", sponsorIdET.getText().toString());
        intent.putExtra("placementId", placementIdET.getText().toString());
        intent.putExtra("placementUnit", "");
        intent.putExtra("placementPosition", "");
        intent.putExtra("bankName", "");
        intent.putExtra("bankAccountNo", bankAccountNoET.getText().toString());
        intent.putExtra("bankPayeeName", bankPayeeNameET.getText().toString());
        intent.putExtra("joinInType", joinInTypeTV.getTag().toString());
        intent.putExtra("prefix", prefixTV.getText().toString());
        intent.putExtra("officeTelno", "");
        intent.putExtra("homeTelno", "");
        intent.putExtra("faxno", faxnoET.getText().toString());
        intent.putExtra("qqCode", qqcodeET.getText().toString());
        intent.putExtra("bankId", bankTV.getTag().toString());
        intent.putExtra("bankAddress", bankAddressET.getText().toString());
        intent.putExtra("bankPayeeNric", bankPayeeNricET.getText().toString());
        intent.putExtra("beneficiaryName", "");
        intent.putExtra("beneficiaryNric", "");
        intent.putExtra("autoRepeatId", autoRepeatSalesTV.getTag().toString());
        intent.putExtra("amount", autoRepeatAmountTV.getText().toString());
        intent.putExtra("raceId", raceTV.getTag().toString());
        startActivity(intent);
    }

    /**
     * Requires each listed field to be non-empty. Fax, QQ code and placement ID are not checked
     * here, though submit still needs a confirmed placement ID through placementFlag.
     */
    private boolean checkInput() {
        return !TextUtils.isEmpty(prefixTV.getText().toString())
                && !TextUtils.isEmpty(dateOfBirthTV.getText().toString())
                && !TextUtils.isEmpty(joinInTypeTV.getText().toString())
                && !TextUtils.isEmpty(genderTV.getText().toString())
                && !TextUtils.isEmpty(raceTV.getText().toString())
                && !TextUtils.isEmpty(regionTV.getText().toString())
                && !TextUtils.isEmpty(districtTV.getText().toString())
                && !TextUtils.isEmpty(bankTV.getText().toString())
                && !TextUtils.isEmpty(autoRepeatSalesTV.getText().toString())
                && !TextUtils.isEmpty(icnoET.getText().toString())
                && !TextUtils.isEmpty(nameET.getText().toString())
                && !TextUtils.isEmpty(otherNameET.getText().toString())
                && !TextUtils.isEmpty(bankPayeeNameET.getText().toString())
                && !TextUtils.isEmpty(bankAddressET.getText().toString())
                && !TextUtils.isEmpty(bankPayeeNricET.getText().toString())
                && !TextUtils.isEmpty(addressET.getText().toString())
                && !TextUtils.isEmpty(sponsorIdET.getText().toString())
                && !TextUtils.isEmpty(postCodeET.getText().toString())
                && !TextUtils.isEmpty(mobileET.getText().toString())
                && !TextUtils.isEmpty(bankAccountNoET.getText().toString());
    }
    /**
     * When a CLEAR_REG_DATA broadcast arrives through the receiver registered in initView, the
     * form is emptied.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CLEAR_REG_DATA)) {
                clearData();
            }
        }
    };

    /**
     * Scrolls to the top and empties texts and hides the optional rows. View tags, regionIndex,
     * the confirmed flags, recorded ID strings and picker lists keep their values.
     */
    private void clearData() {
        contentSV.fullScroll(ScrollView.FOCUS_UP);
        prefixTV.setText("");
        icnoET.setText("");
        dateOfBirthTV.setText("");
        joinInTypeTV.setText("");
        nameET.setText("");
        otherNameET.setText("");
        genderTV.setText("");
        raceTV.setText("");
        postCodeET.setText("");
        regionTV.setText("");
        districtTV.setText("");
        districtLL.setVisibility(View.GONE);
        addressET.setText("");
        mobileET.setText("");
        faxnoET.setText("");
        qqcodeET.setText("");
        bankTV.setText("");
        bankAccountNoET.setText("");
        bankPayeeNameET.setText("");
        bankAddressET.setText("");
        bankPayeeNricET.setText("");
        sponsorIdET.setText("");
        sponsorNameLL.setVisibility(View.GONE);
        placementIdET.setText("");
        placementNameLL.setVisibility(View.GONE);
        autoRepeatSalesTV.setText("");
        autoRepeatAmountLL.setVisibility(View.GONE);
    }
    
    /**
     * Unregisters from the application context used in initView, so the receiver does not outlive
     * the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        x.app().unregisterReceiver(broadcastReceiver);
    }
}
