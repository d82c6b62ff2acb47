/*
 * Lets the user pick a province, city, county, department type and department, then reports
 * through AskListener when the form may move on. Region data is loaded once after the views exist
 * and kept in provinceList and cityList. Department types and departments are fetched each time
 * their row is tapped, and the success callback opens SelectAreaActivity. Each picker returns
 * through onActivityResult under its own request code; the handler stores the new id and label,
 * blanks the choices that depend on it, and recomputes canSubmit and the next button's colours.
 * The chosen department name, its id and the area string are written to XmlUtils keys.
 */
package app.ask.deptselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.activities.SelectAreaActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.BaseAppEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.CountyEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.DepTypeEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.ProvinceEntity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import app.ask.link.ClickThrottle;
import app.client.module.ask.listener.AskListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AskSelectDepFragment extends BaseFragment {
    /**
     * Choice labels. Only depTypeTv and depTv, trimmed, decide whether the form counts as filled,
     * so a label reset to " " counts as empty.
     */
    private TextView cityTv;
    private TextView areaTv;
    private TextView depTypeTv;
    private TextView depTv;
    /**
     * Tappable rows that open the pickers. The city and area rows are hidden in the bureau flows
     * and in single-county mode.
     */
    private RelativeLayout cityLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout depTypeLayout;
    private RelativeLayout depLayout;
    /**
     * Shown with the grey disabled colours while canSubmit is false and with the active colours
     * once it is true; the style is re-applied after every change that can affect the two labels.
     */
    private TextView nextButton;
    /**
     * 省
     */
    private RelativeLayout proLayout;
    private TextView proNameTv;
    /**
     * 是否可以进行下一步
     */
    public boolean          canSubmit;
    /**
     * 地市id
     */
    private String          cityId           = "";
    /**
     * 县区id
     */
    private String          areaId           = "";
    /**
     * 部门分类id
     */
    private int             deptTypeId;
    /**
     * 选中的部门分类名称
     */
    private String          deptTypeResult   = "";
    /**
     * 传入的部门分类名称
     */
    private String          deptTypeLabel    = "";
    /**
     * 地区
     */
    private String          areaParam        = "";
    /**
     * 地市名称
     */
    private String          cityName         = "";
    /**
     * 县区名称
     */
    private String          areaName         = "";
    /**
     * Holds the "bure" extra returned by the department-type picker; any other value is replaced
     * by an empty string.
     */
    private String          bureFlag;
    /**
     * Carried through the arguments and the saved state under the "zhuiwen" key.
     */
    private String          followFlag       = "";
    private String          deptName         = "";
    /**
     * Province id, taken from the arguments, overwritten by handleProvinces with the first
     * province's id, and replaced by the province picker. While it is empty, tapping the
     * department row does nothing.
     */
    private String          proId            = "";
    /**
     * Department id passed in the arguments; the "buredeptlist" mode stores it under
     * "select_dept_id".
     */
    private int             deptId;
    /**
     * "deptlist" looks up and fills the department automatically; "buredeptlist" shows the
     * department passed in and hides the city and area rows. A non-bureau type choice clears it.
     */
    private String          sourceType       = "";
    /**
     * 地市列表
     */
    private List<CityNeiEntity> cityList;
    /**
     * 省级列表
     */
    private List<ProvinceEntity> provinceList;
    /**
     * 县级列表
     */
    private List<CountyEntity>  countyList;

    /**
     * Request handles are kept so that onDestroy can cancel any call still running.
     */
    private OpenCmsClient cityListRequest;
    private OpenCmsClient depTypeListRequest;
    private OpenCmsClient depListRequest;
    /**
     * 只有一个区县的
     */
    private boolean      singleCounty;
    /**
     * 只有一个县的市id
     */
    private String          singleCityId;
    /**
     * 只有一个县的县id
     */
    private String          singleAreaId;
    /**
     * Notified through onFormStateChanged only when the next button is tapped while canSubmit is
     * true.
     */
    private AskListener listener;
    /**
     * After handleProvinces it holds the county list of the last city it walked through, which
     * drives the single-county check.
     */
    private List<CountyEntity> selectedCounties;

    /**
     * Applies the same test as canSubmit, but reads the labels at call time: both the type and the
     * department label must be non-empty after trimming.
     */
    public boolean isFormFilled(){
        String trim = depTypeTv.getText().toString().trim();
        String trim2 =depTv.getText().toString().trim();
        return !TextUtils.isEmpty(trim)&&!TextUtils.isEmpty(trim2);
    }

    public void setListener(AskListener listener){
        this.listener = listener;
    }


    @Override protected int getLayoutId() {
        return R.layout.ask_select_dep;
    }

    /**
     * Region data is requested only after the views exist, because handleProvinces hides rows and
     * writes labels.
     */
    @Override protected void afterViewInit() {
        requestCityList();
    }

    @Override protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            followFlag = getArguments().getString("zhuiwen", "");
            deptName = getArguments().getString("dept_name", "");
            deptId = getArguments().getInt("dept_id", 0);
            proId = getArguments().getString("proid", "");
            // "0" for the city, area and area string means nothing has been picked at that level;
            // it is the same value the pickers reset to.
            cityId = getArguments().getString("cityid", "0");
            areaId = getArguments().getString("areaid", "0");
            areaParam = getArguments().getString("area", "0");
            deptTypeLabel = getArguments().getString("deptypeName");
            deptTypeId = getArguments().getInt("deptypeID", 0);
            cityName = getArguments().getString("cityName");
            areaName = getArguments().getString("areaName");
            sourceType = getArguments().getString("type");
        }
    }

    @Override protected void initView(View view) {
        cityTv = (TextView) findView(R.id.city_tv);
        areaTv = (TextView) findView(R.id.area_tv);
        depTypeTv = (TextView) findView(R.id.dep_type_tv);
        depTv = (TextView) findView(R.id.dep_tv);
        cityLayout = (RelativeLayout) findView(R.id.rl_city);
        areaLayout = (RelativeLayout) findView(R.id.rl_area);
        depTypeLayout = (RelativeLayout) findView(R.id.rl_dep_type);
        depLayout = (RelativeLayout) findView(R.id.rl_dep);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        depTypeLayout.setOnClickListener(this);
        depLayout.setOnClickListener(this);

        nextButton = (TextView) findView(R.id.nextstep);
        nextButton.setOnClickListener(this);
        // The button starts in the disabled style; the check below switches it on if the labels
        // are already filled.
        nextButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#E6E6E6")));

        proLayout = (RelativeLayout) findView(R.id.pro_rl);
        proLayout.setOnClickListener(this);
        proNameTv = (TextView) findView(R.id.pro_name);

        cityTv.setText(cityName);
        areaTv.setText(areaName);
        // The starting city name is stored so that later city results can be compared against the
        // stored value.
        XmlUtils.getInstance(currentActivity).saveKey("ask_city_name",cityName);

        depTypeTv.setText(deptTypeLabel);
        String trim = depTypeTv.getText().toString().trim();
        String trim2 = depTv.getText().toString().trim();
        // The same enable or disable block appears in onActivityResult and requestDepList, so all
        // three places must change together.
        if (TextUtils.isEmpty(trim)||TextUtils.isEmpty(trim2)) {
            canSubmit = false;
            nextButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#E6E6E6")));
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#EB5A5A")));
            canSubmit = true;
        }
        // The area string is built as province|city|county, for example "3|12|0" for a city with
        // no county picked. Flag "1" makes the success callback fill in the first department found
        // instead of opening a picker.
        if ("deptlist".equals(sourceType)) {
            areaParam = proId + "|" + cityId + "|" + areaId;
            String regId = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
            requestDepList(regId, areaParam, deptTypeId, "1");
        }
        // Shows the department passed in and saves it under the same two keys the department
        // picker writes. It then hides the city and area rows and re-checks the button now that
        // depTv may be filled.
        if ("buredeptlist".equals(sourceType)) {
            depTv.setText(deptName);
            XmlUtils.getInstance(currentActivity).saveKey("select_dept_name",deptName);
            XmlUtils.getInstance(currentActivity).saveKey("select_dept_id",deptId);
            cityLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            String trim3 = depTypeTv.getText().toString().trim();
            String trim4 = depTv.getText().toString().trim();
            if (TextUtils.isEmpty(trim3)||TextUtils.isEmpty(trim4)) {
                canSubmit = false;
                nextButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#E6E6E6")));
            } else {
                nextButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#EB5A5A")));
                canSubmit = true;
            }
        } else {
            cityLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Restores the fields written by onSaveInstanceState. City and area ids come from "city_id"
     * and "area_id", the keys used when saving, not from the "cityid" and "areaid" argument keys.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            followFlag = savedInstanceState.getString("zhuiwen");
            deptName = savedInstanceState.getString("dept_name");
            deptId = savedInstanceState.getInt("dept_id");
            proId = savedInstanceState.getString("proid");
            cityId = savedInstanceState.getString("city_id");
            areaId = savedInstanceState.getString("area_id");
            areaParam = savedInstanceState.getString("area");
            deptTypeLabel = savedInstanceState.getString("deptypeName");
            deptTypeId = savedInstanceState.getInt("deptypeID");
            cityName = savedInstanceState.getString("cityName");
            areaName = savedInstanceState.getString("areaName");
            sourceType = savedInstanceState.getString("type");
        }
    }


    /**
     * Request codes are 0 province, 1 city, 2 county, 3 department type and 4 department. Each
     * result blanks the labels below its level, so a department picked for an earlier area cannot
     * stay on screen. Any other code, or a result that is not OK, only re-runs the button check at
     * the end.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//选择城市
            String stringExtra = data.getStringExtra("result");
            cityId = data.getStringExtra("id");
            String caozuoID = XmlUtils.getInstance(currentActivity).getKeyStringValue("ask_city_name", " ");
            if (!caozuoID.equals(stringExtra)) {
                areaTv.setText(" ");
            }
            cityTv.setText(stringExtra);
            XmlUtils.getInstance(currentActivity).saveKey("ask_city_name",stringExtra);

            // Any city result resets the county, type and department labels to " ", and sets
            // areaId back to "0", the no-county value.
            areaTv.setText(" ");
            depTypeTv.setText(" ");
            depTv.setText(" ");
            areaId = "0";
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {//选择区县
            // A county result without an id falls back to "0", the same value used when no county
            // has been chosen.
            if (data.getStringExtra("id") != null) {
                areaId = data.getStringExtra("id");
            } else {
                areaId = "0";
            }
            String stringExtra = data.getStringExtra("result");
            areaTv.setText(stringExtra);
            depTypeTv.setText(" ");
            depTv.setText(" ");
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {//选择部门分类
            deptTypeId = data.getIntExtra("deptype", 0);
            deptTypeResult = data.getStringExtra("result");
            bureFlag = data.getStringExtra("bure");
            // For a bureau type, the city row is hidden and the area row stays only in
            // single-county mode. Otherwise the rows are shown again, except the city row in
            // single-county mode, and bureFlag and sourceType are cleared so later taps follow the
            // normal flow.
            if ("bure".equals(bureFlag)) {
                cityLayout.setVisibility(View.GONE);
                if (singleCounty) {
                    areaLayout.setVisibility(View.VISIBLE);
                } else {
                    areaLayout.setVisibility(View.GONE);
                }
            } else {
                if (singleCounty) {
                    cityLayout.setVisibility(View.GONE);
                } else {
                    cityLayout.setVisibility(View.VISIBLE);
                }
                areaLayout.setVisibility(View.VISIBLE);
                bureFlag = "";
                sourceType = "";
            }
            String caozuoID = XmlUtils.getInstance(currentActivity).getKeyStringValue("ask_city_name", " ");
            if (!caozuoID.equals(deptTypeResult)) {
                depTv.setText(" ");
            }
            depTypeTv.setText(deptTypeResult);
            // The chosen type name is saved under "ask_dep_name".
            XmlUtils.getInstance(currentActivity).saveKey("ask_dep_name",deptTypeResult);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {//选择部门
            String stringExtra = data.getStringExtra("result");
            // A missing "deptid" extra is stored as 0.
            int intExtra = data.getIntExtra("deptid", 0);
            XmlUtils.getInstance(currentActivity).saveKey("select_dept_id",intExtra);
            XmlUtils.getInstance(currentActivity).saveKey("select_dept_name",stringExtra);
            depTv.setText(stringExtra);
        }else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {//选择省
            String stringExtra = data.getStringExtra("result");
            proId = data.getStringExtra("id");
            proNameTv.setText(stringExtra);

            cityTv.setText(" ");
            areaTv.setText(" ");
            depTypeTv.setText(" ");
            depTv.setText(" ");
            cityId = "0";
            areaId = "0";
        }

        // The labels were just changed, so the button state is re-evaluated from them.
        String trim = depTypeTv.getText().toString().trim();
        String trim2 = depTv.getText().toString().trim();
        if (TextUtils.isEmpty(trim)||TextUtils.isEmpty(trim2)) {
            canSubmit = false;
            nextButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#E6E6E6")));
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#EB5A5A")));
            canSubmit = true;
        }
    }


    @Override public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are dropped, which keeps a double tap from
        // opening two pickers.
        if (ClickThrottle.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.pro_rl:
                Intent provIntent = new Intent(currentActivity, SelectAreaActivity.class);
                // If the region request has not finished or has failed, the list is still null,
                // and the picker starts without the list and the mode extras.
                if (provinceList != null && provinceList.size() > 0) {
                    provIntent.putExtra("pro_list", (Serializable) provinceList);
                    provIntent.putExtra("city", "pro");
                }
                startActivityForResult(provIntent, 0);
                break;
                case R.id.rl_city:
                Intent cityIntent = new Intent(currentActivity, SelectAreaActivity.class);
                if (cityList != null && cityList.size() > 0) {
                    cityIntent.putExtra("city_list", (Serializable) cityList);
                    cityIntent.putExtra("city", "city");
                }
                startActivityForResult(cityIntent, 1);
                break;

            // Finds the cities whose name equals the trimmed city label and uses the last match's
            // counties. With no match countyList stays an empty list, so the picker gets no list
            // extras.
            case R.id.rl_area: //选择区县
                countyList = new ArrayList<>();
                if (cityList != null && cityList.size() > 0) {
                    for (int i = 0; i < cityList.size(); i++) {
                        CityNeiEntity entity = cityList.get(i);
                        if (cityTv.getText().toString().trim().equals(entity.name)) {
                            countyList = entity.county;
                        }
                    }
                }

                Intent areaIntent = new Intent(currentActivity, SelectAreaActivity.class);
                if (countyList != null && countyList.size() > 0) {
                    areaIntent.putExtra("area_list", (Serializable) countyList);
                    areaIntent.putExtra("city", "area");
                }

                startActivityForResult(areaIntent, 2);
                break;

            // Types are fetched again on every tap; the picker opens from the success callback
            // with request code 3.
            case R.id.rl_dep_type:
                String regId = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
                requestDepTypeList(regId);
                break;

            // A type must be chosen first. If either id is empty, both are reset, so proId "3"
            // with an empty cityId gives "3|0|0". In single-county mode the ids saved by
            // handleProvinces are used, whatever the labels show.
            case R.id.rl_dep:
                if (StringUtils.isEmpty(depTypeTv.getText().toString().trim())) {
                    showToast("请选择部门分类");
                    return;
                }
                String regId1 = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
                if (!StringUtils.isEmpty(proId) && !StringUtils.isEmpty(depTypeTv.getText().toString().trim())) {
                    if (StringUtils.isEmpty(areaId) || StringUtils.isEmpty(cityId)) {
                        areaId = "0";
                        cityId = "0";
                    }
                    if (singleCounty) {
                        areaParam = proId + "|" + singleCityId + "|" + singleAreaId;
                    } else {
                        areaParam = proId + "|" + cityId + "|" + areaId;
                    }
                    // deptTypeResult is passed as the flag, so unless it equals "1" the success
                    // callback opens the department picker.
                    requestDepList(regId1, areaParam, deptTypeId, deptTypeResult);
                }
                break;
            // The area string is saved even when canSubmit is false and the listener is not
            // called.
            case R.id.nextstep: //下一步
                if (canSubmit) {
                    if (listener != null) {
                        listener.onFormStateChanged(canSubmit);
                    }
                }
                XmlUtils.getInstance(currentActivity).saveKey("selectdep_area",areaParam);
                break;
        }
    }


    /**
     * Cancels the three requests so that their callbacks do not touch views after the fragment is
     * destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(cityListRequest);
        cancelApiRequest(depTypeListRequest);
        cancelApiRequest(depListRequest);
    }

    /**
     * Writes the keys that onActivityCreated reads back. Only ids, names and flags are saved, not
     * the loaded lists.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("zhuiwen", followFlag);
        outState.putString("dept_name", deptName);
        outState.putInt("dept_id", deptId);
        outState.putString("proid", proId);
        outState.putString("city_id", cityId);
        outState.putString("area_id", areaId);
        outState.putString("area", areaParam);
        outState.putString("deptypeName", deptTypeLabel);
        outState.putInt("deptypeID", deptTypeId);
        outState.putString("cityName", cityName);
        outState.putString("areaName", areaName);
        outState.putString("type", sourceType);
    }

    /**
     * Loads provinces from appEntity.app. Each pass reads element 0, so proId and cityList come
     * from the first province; with an empty list, cityList stays an empty list.
     */
    private void handleProvinces(BaseAppEntity appEntity) {
        if (appEntity != null) {
            provinceList = appEntity.app;
            cityList = new ArrayList<>();
            for (int i = 0; i < provinceList.size(); i++) {
                ProvinceEntity entity = provinceList.get(0);
                proId = entity.id;
                cityList = entity.city;
            }
            // After this loop, selectedCounties is the county list of the last city.
            for (int j = 0; j < cityList.size(); j++) {
                selectedCounties = cityList.get(j).county;
            }
            // Single-county mode is entered only when that list has exactly one county and its
            // name matches the literal below. Example: province "3", first city 12, county 45
            // gives singleCityId "12" and singleAreaId "45", and the department lookup then sends
            // "3|12|45".
            if (selectedCounties != null && selectedCounties.size() == 1) {
                if (selectedCounties.get(0).name.equals("赤壁市")) {
                    Drawable background;
                    singleCounty = true;
                    singleCityId = String.valueOf(cityList.get(0).id);
                    singleAreaId = String.valueOf(selectedCounties.get(0).id);
                    // The province and city rows are hidden, the county row shows the fixed name,
                    // and it is disabled and given a flat bordered background so it cannot be
                    // tapped.
                    proLayout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    areaTv.setText(selectedCounties.get(0).name);
                    areaLayout.setEnabled(false);
                    background = ShapeUtils.createRectangleGradientDrawableWithBorder(currentActivity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP), currentActivity.getResources().getColor(R.color.color_e0dfdf), currentActivity.getResources().getColor(R.color.color_e0dfdf), currentActivity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP));
                    areaLayout.setBackground(background);
                }
            }
        }
    }

    /**
     * On failure only a load_fail toast is shown. provinceList and cityList stay null, so the
     * pickers open without lists.
     */
    private void requestCityList() {
        cityListRequest = CTMediaCloudRequest.getInstance().requestAskCitylist(BaseAppEntity.class, new CmsSubscriber<BaseAppEntity>(currentActivity) {
            @Override public void onSuccess(BaseAppEntity appEntity) {
                handleProvinces(appEntity);
            }

            @Override public void onFailure(String msg) {
                ToastUtils.show(AskSelectDepFragment.this.getContext(),AskSelectDepFragment.this.getString(R.string.load_fail));
            }
        });
    }

    /**
     * The key is the "askkey" preference read by the caller; an empty or null result opens no
     * picker.
     */
    private void requestDepTypeList(String key) {
        depTypeListRequest = CTMediaCloudRequest.getInstance().requestDepTypelist(key, DepTypeEntity.class, new CmsSubscriber<DepTypeEntity>(currentActivity) {
            @Override public void onSuccess(DepTypeEntity deptTypeEntity) {
                if (deptTypeEntity != null) {
                    List<DepTypeEntity> typeList = deptTypeEntity.app;
                    Intent intent = new Intent(currentActivity, SelectAreaActivity.class);
                    intent.putExtra("city", "dep_type");
                    intent.putExtra("dep_type_list", (Serializable) typeList);
                    startActivityForResult(intent, 3);
                }
            }

            @Override public void onFailure(String msg) {
                ToastUtils.show(AskSelectDepFragment.this.getContext(),AskSelectDepFragment.this.getString(R.string.load_fail));
            }
        });
    }

    /**
     * Both callers pass the province|city|county area string as the second argument. Flag "1"
     * auto-fills the first department if the list is non-empty and then re-checks the button; any
     * other flag opens the department picker with request code 4.
     */
    private void requestDepList(String key, String deptname, int deptType, final String flag) {
        depListRequest = CTMediaCloudRequest.getInstance().requestDeplist(key, deptname, deptType, flag, DepTypeEntity.class, new CmsSubscriber<DepTypeEntity>(currentActivity) {
            @Override public void onSuccess(DepTypeEntity entity) {
                if ("1".equals(flag)) {
                    if (entity.app.size() > 0) {
                        DepTypeEntity model = entity.app.get(0);
                        depTv.setText(model.dept_name);
                        XmlUtils.getInstance(currentActivity).saveKey("select_dept_name",model.dept_name);
                        XmlUtils.getInstance(currentActivity).saveKey("select_dept_id",model.dept_id);
                        String trim = depTypeTv.getText().toString().trim();
                        String trim2 = depTv.getText().toString().trim();
                        if (TextUtils.isEmpty(trim)||TextUtils.isEmpty(trim2)) {
                            canSubmit = false;
                            nextButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                            DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#E6E6E6")));
                        } else {
                            nextButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                            DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor(("#EB5A5A")));
                            canSubmit = true;
                        }
                    }
                } else {
                    if (entity != null) {
                        List<DepTypeEntity> departmentList = entity.app;
                        Intent intent = new Intent(currentActivity, SelectAreaActivity.class);
                        intent.putExtra("city", "dep");
                        intent.putExtra("dep", (Serializable) departmentList);
                        startActivityForResult(intent, 4);
                    }
                }
                // Both success paths store the area string under "selectdep_area".
                XmlUtils.getInstance(currentActivity).saveKey("selectdep_area",areaParam);
            }

            @Override public void onFailure(String msg) {
                ToastUtils.show(AskSelectDepFragment.this.getContext(),AskSelectDepFragment.this.getString(R.string.load_fail));
            }
        });
    }
}
