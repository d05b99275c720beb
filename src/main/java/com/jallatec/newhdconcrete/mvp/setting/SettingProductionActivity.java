/*
 * Edits four production-board display settings, each chosen from a fixed option list whose entries
 * pair a type id with a name; id 0 is the last entry in every list. The get presenter loads the
 * four current ids: on create, on pull-to-refresh, and on a tap made before any load has
 * succeeded. Its `success` stores the ids, sets `settingsLoaded` and calls `initSet`, which checks
 * the matching option in each list and shows its name. Picking an option in a dialog updates one
 * field and its text, then the set presenter posts all four ids as JSON built by `getPar`. Each
 * dialog holds its list object, so check flags set here are seen by that dialog after
 * `SetChanged`.
 */
package com.jallatec.newhdconcrete.mvp.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.ProductionTypeEntity;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.setting.contract.IGetSettingProductionContract;
import com.jallatec.newhdconcrete.mvp.setting.presenter.IGetSettingProductionPresenterImpl;
import com.jallatec.newhdconcrete.mvp.setting.presenter.ISetProductionPresenterImpl;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog6;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingProductionActivity extends BaseAppCompatActivity {


    /**
     * These view fields are public because the binding class assigns them directly, and nulls them
     * again in `unbind`.
     */
    @BindView(R.id.list_text1)
    public TextView list_text1;
    @BindView(R.id.list_text2)
    public TextView list_text2;
    @BindView(R.id.list_text3)
    public TextView list_text3;
    @BindView(R.id.list_text4)
    public TextView list_text4;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * The four selected type ids. They start at 0, the id of the last entry in every list, until
     * the first successful load overwrites them.
     */
    private int showBackStationType;
    private int showTransportType;
    private int showUnloadTimeType1;
    private int showUnloadTimeType2;
    /**
     * Set only by a successful load. Until then, tapping a setting reloads instead of opening its
     * dialog.
     */
    private boolean settingsLoaded;

    /**
     * Each list is passed to one dialog and updated in place by `initSet`; replacing a list object
     * would leave its dialog showing the old one.
     */
    private ArrayList<ProductionTypeEntity> backStationList = new ArrayList<>();
    private ArrayList<ProductionTypeEntity> transportList = new ArrayList<>();
    private ArrayList<ProductionTypeEntity> unloadTimeList1 = new ArrayList<>();
    private ArrayList<ProductionTypeEntity> unloadTimeList2 = new ArrayList<>();


    private CustomDialog6 backStationDialog;
    private CustomDialog6 transportDialog;
    private CustomDialog6 unloadTime1Dialog;
    private CustomDialog6 unloadTime2Dialog;

    private IGetSettingProductionPresenterImpl iGetSettingProductionPresenter;
    private ISetProductionPresenterImpl iSetProductionPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_production, "生产看板参数设置");
        ButterKnife.bind(this);

        // Entries are built as (type id, display name); the ids are what `initSet` matches and
        // what gets posted.
        backStationList.add(new ProductionTypeEntity(1, "距工地距离"));
        backStationList.add(new ProductionTypeEntity(2, "离开搅拌站时长"));
        backStationList.add(new ProductionTypeEntity(3, "任务方量"));
        backStationList.add(new ProductionTypeEntity(0, "无"));

        transportList.add(new ProductionTypeEntity(1, "距搅拌站距离"));
        transportList.add(new ProductionTypeEntity(2, "离开工地时长"));
        transportList.add(new ProductionTypeEntity(3, "任务方量"));
        transportList.add(new ProductionTypeEntity(0, "无"));


        unloadTimeList1.add(new ProductionTypeEntity(1, "卸料时长"));
        unloadTimeList1.add(new ProductionTypeEntity(2, "等待卸料时长"));
        unloadTimeList1.add(new ProductionTypeEntity(3, "卸料次数"));
        unloadTimeList1.add(new ProductionTypeEntity(4, "任务方量"));
        unloadTimeList1.add(new ProductionTypeEntity(0, "无"));

        // Same entries as `unloadTimeList1`, but a separate instance, so the two dialogs keep
        // independent check flags.
        unloadTimeList2.add(new ProductionTypeEntity(1, "卸料时长"));
        unloadTimeList2.add(new ProductionTypeEntity(2, "等待卸料时长"));
        unloadTimeList2.add(new ProductionTypeEntity(3, "卸料次数"));
        unloadTimeList2.add(new ProductionTypeEntity(4, "任务方量"));
        unloadTimeList2.add(new ProductionTypeEntity(0, "无"));


        // The lambda reads `backStationDialog` and `iSetProductionPresenter` only when the user
        // submits, after both fields have been assigned later in `onCreate`.
        backStationDialog = new CustomDialog6(this, R.style.CustomDialog, R.layout.dialog_style_item10, true, backStationList)
                .setOnClickSubmitListener((ok, showType, showName) -> {
                    list_text1.setText(showName);
                    showBackStationType = showType;
                    // `getPar` sends all four current ids, not just the one that changed. For
                    // example, choosing transport id 2 while the others are 1, 0, 0 posts 1, 2, 0,
                    // 0.
                    iSetProductionPresenter.getMessage();
                    backStationDialog.dismiss();
                });

        // Same flow as the first dialog, writing `list_text2` and `showTransportType`.
        transportDialog = new CustomDialog6(this, R.style.CustomDialog, R.layout.dialog_style_item10, true, transportList)
                .setOnClickSubmitListener((ok, showType, showName) -> {
                    list_text2.setText(showName);
                    showTransportType = showType;
                    iSetProductionPresenter.getMessage();
                    transportDialog.dismiss();
                });

        // Same flow again, writing `list_text3` and `showUnloadTimeType1`.
        unloadTime1Dialog = new CustomDialog6(this, R.style.CustomDialog, R.layout.dialog_style_item10, true, unloadTimeList1)
                .setOnClickSubmitListener((ok, showType, showName) -> {
                    list_text3.setText(showName);
                    showUnloadTimeType1 = showType;
                    iSetProductionPresenter.getMessage();
                    unloadTime1Dialog.dismiss();
                });

        // Same flow again, writing `list_text4` and `showUnloadTimeType2`.
        unloadTime2Dialog = new CustomDialog6(this, R.style.CustomDialog, R.layout.dialog_style_item10, true, unloadTimeList2)
                .setOnClickSubmitListener((ok, showType, showName) -> {
                    list_text4.setText(showName);
                    showUnloadTimeType2 = showType;
                    iSetProductionPresenter.getMessage();
                    unloadTime2Dialog.dismiss();
                });

        iGetSettingProductionPresenter = new IGetSettingProductionPresenterImpl(this, new IGetSettingProductionContract.IView() {


            @Override
            public void success(int showBackStationType, int showTransportType, int showUnloadTimeType1, int showUnloadTimeType2) {
                // The refresh indicator is ended first, on both the success and error paths.
                smartRefreshLayout.finishRefresh();
                SettingProductionActivity.this.showBackStationType = showBackStationType;
                SettingProductionActivity.this.showTransportType = showTransportType;
                SettingProductionActivity.this.showUnloadTimeType1 = showUnloadTimeType1;
                SettingProductionActivity.this.showUnloadTimeType2 = showUnloadTimeType2;
                // Set before `initSet`, so the next tap opens a dialog instead of reloading.
                settingsLoaded = true;
                initSet();
            }

            @Override
            public void showErrInfo(String errInfo) {
                smartRefreshLayout.finishRefresh();
                // Empty error text is not shown.
                if (!TextUtils.isEmpty(errInfo)) {
                    Toa.showShort(errInfo);
                }
            }
        });

        // The first load is sent before the refresh listener exists; pull-to-refresh later repeats
        // the same call.
        iGetSettingProductionPresenter.getMessage();

        smartRefreshLayout.setEnableLoadMore(false);
        // Refresh only re-reads the stored ids; picks that were never submitted are overwritten on
        // success.
        smartRefreshLayout.setOnRefreshListener((v) -> {
            iGetSettingProductionPresenter.getMessage();
        });

        // Created last. The dialogs call it only from their submit lambdas, which run after
        // `onCreate` has finished.
        iSetProductionPresenter = new ISetProductionPresenterImpl(this, new IContract.IView() {

            @Override
            public void success(String showName) {
                Toa.showShort(showName);
            }

            @Override
            public String getPar() {
                // The values are int ids, so they serialise as JSON numbers, e.g.
                // "showTransportType":2.
                Map<String, Object> map = new HashMap<>();
                map.put("showBackStationType", showBackStationType);
                map.put("showTransportType", showTransportType);
                map.put("showUnloadTimeType1", showUnloadTimeType1);
                map.put("showUnloadTimeType2", showUnloadTimeType2);
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String errInfo) {
                if (!TextUtils.isEmpty(errInfo)) {
                    Toa.showShort(errInfo);
                }
            }
        });

    }

    /**
     * For each list, marks every entry whose id equals the stored id as checked and unchecks the
     * rest, writing the matching name to that list's text view. For example, `showUnloadTimeType1`
     * = 3 checks the third entry in `unloadTimeList1` and shows its name in `list_text3`. If no id
     * matches, every entry is unchecked and the text is left as it was.
     */
    private void initSet() {
        for (int i = 0; i < backStationList.size(); i++) {
            if (backStationList.get(i).getTypeId() == showBackStationType) {
                backStationList.get(i).setCheck(true);
                list_text1.setText(backStationList.get(i).getTypeName());
            } else {
                backStationList.get(i).setCheck(false);
            }
        }

        for (int i = 0; i < transportList.size(); i++) {
            if (transportList.get(i).getTypeId() == showTransportType) {
                transportList.get(i).setCheck(true);
                list_text2.setText(transportList.get(i).getTypeName());
            } else {
                transportList.get(i).setCheck(false);
            }
        }

        for (int i = 0; i < unloadTimeList1.size(); i++) {
            if (unloadTimeList1.get(i).getTypeId() == showUnloadTimeType1) {
                unloadTimeList1.get(i).setCheck(true);
                list_text3.setText(unloadTimeList1.get(i).getTypeName());
            } else {
                unloadTimeList1.get(i).setCheck(false);
            }
        }


        for (int i = 0; i < unloadTimeList2.size(); i++) {
            if (unloadTimeList2.get(i).getTypeId() == showUnloadTimeType2) {
                // Here the text is set before the check flag, unlike the three loops above; the
                // result is the same.
                list_text4.setText(unloadTimeList2.get(i).getTypeName());
                unloadTimeList2.get(i).setCheck(true);
            } else {
                unloadTimeList2.get(i).setCheck(false);
            }
        }

        // Tells each dialog that its list's check flags changed, so it redraws them.
        backStationDialog.SetChanged();
        transportDialog.SetChanged();
        unloadTime1Dialog.SetChanged();
        unloadTime2Dialog.SetChanged();
    }

    @OnClick({R.id.list_text1, R.id.list_text2, R.id.list_text3, R.id.list_text4})
    public void onBindClick(View view) {
        // Before the first successful load the stored ids are only the defaults, so the tap
        // triggers a load and no dialog opens.
        if (!settingsLoaded) {
            iGetSettingProductionPresenter.getMessage();
            return;
        }
        switch (view.getId()) {
            case R.id.list_text1:
                backStationDialog.show();
                break;
            case R.id.list_text2:
                transportDialog.show();
                break;
            case R.id.list_text3:
                unloadTime1Dialog.show();
                break;
            case R.id.list_text4:
                unloadTime2Dialog.show();
                break;
        }

        // Runs after the dialog is shown and resets every list's checks to the stored ids.
        initSet();
    }
}
