/*
 * Hosts a dialog chosen by the "MessageType" intent extra. With 1 it fetches a notification
 * through IGetNotificationMessagePresenterImpl, answering getPar with the intent's messageId, and
 * in success it starts a read request and shows the message's type and content. With 0 it shows
 * the intent's messageContent, and confirming clears the stored account, closes MainActivity and
 * opens LoginActivity. Each button of either dialog dismisses it and then finishes this activity.
 */
package com.jallatec.newhdconcrete.mvp.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.AppManager;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.entity.NotificationMessageEntity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.contract.IGetNotificationMessageContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.IGetNotificationMessagePresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.IReadMessagePresenterImpl;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog2;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog5;

public class DiaLogActivity extends AppCompatActivity implements IGetNotificationMessageContract.IView {

    private CustomDialog2 dialog;

    private IGetNotificationMessagePresenterImpl iGetNotificationMessagePresenter;
    private String messageId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        // Any value other than 0 or 1 shows no dialog and leaves the activity open with only its
        // layout.
        int isPush = getIntent().getIntExtra("MessageType",0);
        if (isPush == 1){
            iGetNotificationMessagePresenter = new IGetNotificationMessagePresenterImpl(this,this);
            // The id is assigned before getMessage runs, so getPar already returns it while the
            // request is made.
            messageId = getIntent().getStringExtra("messageId");
            iGetNotificationMessagePresenter.getMessage();
        }else if (isPush == 0){
            showDiaLog();
        }
    }

    private void showDiaLog(){
        String message = getIntent().getStringExtra("messageContent");
        dialog = new CustomDialog2(this, R.style.CustomDialog, R.layout.dialog_style_item2, false,message,false);
        dialog.setOnClickSubmitListener(v -> {
            CustomApplication.clearAccountMsg();
            AppManager.getInstance().finishActivity(MainActivity.class);
            startActivity(new Intent(this, LoginActivity.class));
            dialog.dismiss();
            finish();
        }).setOnClickCancelListener(v -> {
            dialog.dismiss();
            finish();
        }).show();
    }

    @Override
    public String getPar() {
        return messageId;
    }

    @Override
    public void success(NotificationMessageEntity entity) {
        String message = entity.getContent();
        String messageType = entity.getMessageType();
        String messageId = entity.getMessageId();

        // The lambda captures the id from the fetched entity, which shadows the field of the same
        // name, and serves as the read presenter's parameter source.
        IReadMessagePresenterImpl presenter = new IReadMessagePresenterImpl(this, () -> messageId);
        presenter.getMessage();
        // This local dialog shadows the dialog field, so the field stays null on the push path.
        CustomDialog5 dialog = new CustomDialog5(this, R.style.CustomDialog, R.layout.dialog_style_item7, false,messageType,message);
        dialog.setOnClickSubmitListener(v -> {
            dialog.dismiss();
            finish();
        }).show();
    }

    @Override
    public void showErrInfo(String msg) {
        // Errors only toast and the activity stays open with no dialog.
        Toa.showShort(msg);
    }
}
