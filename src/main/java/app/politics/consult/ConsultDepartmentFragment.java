/*
 * Lets a logged-in user choose a department type and then a department for a consultation, and
 * shows the user's province, city or area from start data fetched from the server. initData reads
 * an optional preselected department from the arguments, and afterViewInit copies it into the
 * fields before requesting the start data. Tapping the type row fetches the types and opens
 * SelectAreaActivity with request code 4. Tapping the department row fetches the departments for
 * the current area and opens the same picker with request code 3. onActivityResult stores the
 * picks and restyles the next-step button. With a department chosen, that button reports
 * onFormStateChanged(true) to the AskListener.
 */
package app.politics.consult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.activities.SelectAreaActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.DepTypeEntity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentListDataEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politics.entity.PoliticsTypeData;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.client.module.ask.api.ConsultApi;
import app.client.module.ask.listener.AskListener;
import app.ask.link.ClickThrottle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultDepartmentFragment extends BaseFragment {
    private TextView nextStepButton;
    /**
     * Stays null until loadStartData delivers; showAreaInfo and loadDepartments both return
     * without effect while it is null.
     */
    private ConsultStartDataEntity areaData;
    private View provinceLayout;
    private TextView provinceName;
    private View cityLayout;
    private TextView cityName;
    private View areaLayout;
    private TextView areaName;
    private View depTypeLayout;
    private TextView depTypeName;
    private View depLayout;
    private TextView depName;
    /**
     * Preselected department read from the "entity" argument in initData and copied into the
     * fields in afterViewInit.
     */
    private ConsultDepartmentEntity department;
    /**
     * Request handles are kept only so onDestroy can cancel them.
     */
    private OpenCmsClient typeRequest;
    private OpenCmsClient groupRequest;
    private String depTypeId;
    /**
     * Department id as text; isDepSelected treats both empty and "0" as no selection.
     */
    private String depId;
    private AskListener callback;

    /**
     * Shows at most one row, chosen by level: 1 is province, 2 is city, and any other value,
     * including 3 and 0, is area. A row stays hidden when its id is 0 or its name is empty, and
     * this method never hides a row again.
     */
    private void showAreaInfo() {
        if (this.areaData == null) {
            return;
        }
        int level = this.areaData.getLevel();
        if (level == 1) {
            if (this.areaData.getProvince_id() != 0 && !TextUtils.isEmpty(this.areaData.getProvince_name())) {
                this.provinceName.setText(this.areaData.getProvince_name());
                this.provinceLayout.setVisibility(View.VISIBLE);
            }
        } else if (level == 2) {
            if (this.areaData.getCity_id() != 0 && !TextUtils.isEmpty(this.areaData.getCity_name())) {
                this.cityLayout.setVisibility(View.VISIBLE);
                this.cityName.setText(this.areaData.getCity_name());
            }
        } else {
            if (this.areaData.getArea_id() != 0 && !TextUtils.isEmpty(this.areaData.getArea_name())) {
                this.areaName.setText(this.areaData.getArea_name());
                this.areaLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.politics_select_fragment;
    }

    @Override
    protected void initView(View view) {
        provinceLayout = findView(R.id.pro_rl);
        provinceName = (TextView) findView(R.id.pro_name);
        cityLayout = findView(R.id.rl_city);
        cityName = (TextView) findView(R.id.city_tv);
        areaLayout = findView(R.id.rl_area);
        areaName = (TextView) findView(R.id.area_tv);
        depTypeLayout = findView(R.id.rl_dep_type);
        depTypeName = (TextView) findView(R.id.dep_type_tv);
        // Clicks on all three views go to onClick below.
        depTypeLayout.setOnClickListener(this);
        depLayout = findView(R.id.rl_dep);
        depName = (TextView) findView(R.id.dep_tv);
        depLayout.setOnClickListener(this);
        nextStepButton = (TextView) findView(R.id.nextstep);
        nextStepButton.setOnClickListener(this);
    }

    // Only the id matching the current area level is sent; the others stay 0.
    private void loadDepartments(CmsSubscriber<ConsultDepartmentListDataEntity> callback) {
        if (this.areaData == null) {
            return;
        }
        // Example: level 3 with area_id 42 sends (0, 0, 42), while level 1 with province_id 7
        // sends (7, 0, 0). A level outside 1 to 3 sends all zeros.
        int updateTimeStamp = 0;
        int provinceId = this.areaData.getLevel() == 1 ? this.areaData.getProvince_id() : 0;
        int cityId = this.areaData.getLevel() == 2 ? this.areaData.getCity_id() : 0;
        if (this.areaData.getLevel() == 3) {
            updateTimeStamp = this.areaData.getArea_id();
        }
        // The department type chosen earlier is not part of this request.
        this.groupRequest = CTMediaCloudRequest.getInstance().requestConsultGroupList(provinceId, cityId, updateTimeStamp, ConsultDepartmentListDataEntity.class, callback);
    }

    private void loadDepartmentList() {
        // Failures are ignored, and an empty list opens no picker, so the tap then has no visible
        // effect.
        loadDepartments(new CmsSubscriber<ConsultDepartmentListDataEntity>(this.currentActivity) {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(ConsultDepartmentListDataEntity data) {
                if (data == null || data.getLists() == null || data.getLists().size() <= 0) {
                    return;
                }
                openDepartmentSelector(data.getLists());
            }
        });
    }

    private void openDepTypeSelector() {
        // Types are fetched again on every tap of the type row; nothing is cached.
        this.typeRequest = CTMediaCloudRequest.getInstance().requestConsultGroupType(PoliticsTypeData.class, new CmsSubscriber<PoliticsTypeData>(this.currentActivity) {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(PoliticsTypeData data) {
                if (data == null || data.getLists() == null || data.getLists().size() == 0) {
                    return;
                }
                final List<CityNeiEntity> list = data.getLists();
                Intent intent = new Intent(currentActivity, SelectAreaActivity.class);
                if (list != null && list.size() > 0) {
                    // the picker reads department types as DepTypeEntity (deptype, deptype_name)
                    ArrayList<DepTypeEntity> types = new ArrayList<>();
                    for (CityNeiEntity item : list) {
                        DepTypeEntity type = new DepTypeEntity();
                        // Integer.parseInt throws NumberFormatException when an id is not a
                        // decimal integer, and the exception leaves onSuccess without opening the
                        // picker.
                        type.deptype = Integer.parseInt(item.id);
                        type.deptype_name = item.name;
                        types.add(type);
                    }
                    intent.putExtra("dep_type_list", types);
                    // The "city" extra selects the picker's mode: "dep_type" here and "dep" for
                    // departments.
                    intent.putExtra("city", "dep_type");
                }
                // Request code 4 is handled by the type branch of onActivityResult.
                startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * Changes only the look of the button; onClick checks isDepSelected again before acting.
     */
    private void updateNextButtonState() {
        if (!isDepSelected()) {
            this.nextStepButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            DrawableUtils.setSolidColor((GradientDrawable) this.nextStepButton.getBackground(), Color.parseColor("#E6E6E6"));
            return;
        }
        this.nextStepButton.setTextColor(getResources().getColor(R.color.color_ffffff));
        DrawableUtils.setSolidColor((GradientDrawable) this.nextStepButton.getBackground(), Color.parseColor("#EB5A5A"));
    }

    private void openDepartmentSelector(final List<ConsultDepartmentEntity> list) {
        Intent intent = new Intent(this.currentActivity, SelectAreaActivity.class);
        intent.putExtra("city", "dep");
        // the picker reads departments as DepTypeEntity (dept_id, dept_name)
        ArrayList<DepTypeEntity> departments = new ArrayList<>();
        for (ConsultDepartmentEntity item : list) {
            DepTypeEntity department = new DepTypeEntity();
            department.dept_id = item.getId();
            department.dept_name = item.getName();
            departments.add(department);
        }
        intent.putExtra("dep", departments);
        // Request code 3 is handled by the department branch of onActivityResult.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes no field, but the button is still restyled below.
        if (resultCode == Activity.RESULT_OK) {
            String text;
            switch (requestCode) {
                case 3:
                    text = data.getStringExtra("result");
                    // A result without "deptid" stores "0", which isDepSelected counts as no
                    // selection.
                    this.depId = String.valueOf(data.getIntExtra("deptid", 0));
                    this.depName.setText(text);
                    break;
                case 4:
                    // A new type clears the chosen department, so the button falls back to its
                    // disabled look until a department is picked again.
                    this.depId = "";
                    this.depName.setText("");
                    text = data.getStringExtra("result");
                    this.depTypeId = String.valueOf(data.getIntExtra("deptype", 0));
                    this.depTypeName.setText(text);
                    break;
            }
        }
        // Runs for every result, including cancels and unknown request codes.
        updateNextButtonState();
    }

    public String getDepId() {
        // The concatenation turns a null depId into the text "null" instead of returning null.
        return "" + this.depId;
    }

    public boolean isDepSelected() {
        // True only for a non-empty id other than "0", for example "12".
        return (TextUtils.isEmpty(this.depId) || this.depId.equals("0")) ? false : true;
    }

    protected void loadStartData() {
        // Errors and completion are ignored, so on failure every area row stays hidden.
        ConsultApi.requestStartData(this.currentActivity, new rx.Subscriber<ConsultStartDataEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(ConsultStartDataEntity data) {
                ConsultDepartmentFragment.this.areaData = data;
                showAreaInfo();
            }
        });
    }

    public void setCallback(AskListener callback) {
        this.callback = callback;
    }

    @Override
    protected void afterViewInit() {
        if (this.department != null) {
            // An entity id of 0 becomes "0" and so still counts as no selection.
            this.depId = department.getId() + "";
            this.depName.setText(this.department.getName());
            this.depTypeId = this.department.getType_id();
            this.depTypeName.setText(this.department.getType_name());
        }
        updateNextButtonState();
        // Start data is requested after the prefill, so its reply only changes the area rows.
        loadStartData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() == null) {
            return;
        }
        this.department = (ConsultDepartmentEntity) getArguments().getSerializable("entity");
    }

    @Override
    public void onClick(View v) {
        // Every click first passes the throttle and then the login check. A logged-out user is
        // sent to login and nothing else happens.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (!AccountUtils.isLogin(this.currentActivity)) {
            ActivityUtils.startLoginActivity(this.currentActivity,LoginType.LOGIN);
            return;
        }
        switch (v.getId()) {
            case R.id.rl_dep:
                // The department list opens only once a type name is shown. A department prefilled
                // from the arguments also fills the type name, so the list can open at once.
                if (!TextUtils.isEmpty(this.depTypeName.getText().toString().trim())) {
                    loadDepartmentList();
                    return;
                } else {
                    showToast(R.string.please_select_dep);
                    return;
                }
            case R.id.rl_dep_type:
                openDepTypeSelector();
                return;
            case R.id.nextstep:
                // Without a selection or a callback, the tap does nothing and shows no message.
                if (isDepSelected() && this.callback != null) {
                    this.callback.onFormStateChanged(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both requests so their callbacks do not run after the fragment is destroyed.
        cancelApiRequest(this.typeRequest);
        cancelApiRequest(this.groupRequest);
    }
}
