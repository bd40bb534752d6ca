/*
 * Runs an app update check on demand through one shared UpgradeTask and reacts to its callbacks.
 * upgrade() stores the activity and the waiting-dialog flag, then starts the task unless a check
 * is already running. When a response arrives, the server's versionCode is compared with the
 * installed one and with a skipped version kept in shared preferences. A newer version that has
 * not been skipped gets an upgrade dialog and an UpgradeEvent on the EventBus. The dialog either
 * opens the download URL or records the version as skipped; for a forced upgrade, closing the
 * dialog calls the application's clear().
 */
package com.tmall.module.upgrade.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tmall.R;
import com.tmall.TMallApplication;
import com.tmall.TMallConstant;
import com.tmall.base.helper.TelephoneHelper;
import com.tmall.module.upgrade.event.UpgradeEvent;
import com.tmall.module.upgrade.mgr.UpgradeTask;
import com.tmall.module.upgrade.vo.UpgradeVO;

import org.greenrobot.eventbus.EventBus;

/**
 * APP升级
 */
public class UpgradeHelper {

    /**
     * Created eagerly, so every field below is shared by all callers of getInstance().
     */
    private static UpgradeHelper instance = new UpgradeHelper();

    /**
     * The activity passed to the upgrade call that started the current check; it is used for the
     * dialogs, the toasts and the download intent.
     */
    private Activity context;

    private SharedPreferences sharedPreferences;

    /**
     * Version code from the latest response, kept so the cancel button can store it as the skipped
     * version.
     */
    private int upgradeVersionCode;

    /**
     * True for a check the user can see, which gets a spinner and "already latest" toasts; when
     * false, only the upgrade dialog can appear.
     */
    private boolean isShowWaitingDialog = false;

    // 升级检查任务是否正在运行
    private boolean isRunning = false;

    private UpgradeHelper() {
    }

    public static UpgradeHelper getInstance() {
        return instance;
    }

    public void upgrade(Activity context, boolean isShowWaitingDialog) {
        // Reassigned on every call, even one that is ignored, so it is set before onSuccess reads
        // the skip preference.
        sharedPreferences = context.getSharedPreferences(TMallConstant.BASE.PROPERTIES, Context.MODE_PRIVATE);
        try {
            // A call made while a check runs is ignored, along with its context and flag; onStart
            // sets isRunning and onSuccess or onError clears it.
            if (!isRunning) {
                this.context = context;
                this.isShowWaitingDialog = isShowWaitingDialog;
                upgradeTask.exec();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the flag when exec throws, so a later call can start a new check.
            isRunning = false;
        }
    }

    /**
     * A single task instance is reused for every check, and its callbacks read the outer fields as
     * they are when the response arrives.
     */
    private UpgradeTask upgradeTask = new UpgradeTask() {

        // Shown in onStart and dismissed in onSuccess or onError, but only when
        // isShowWaitingDialog is set.
        private MaterialDialog progressDialog;

        @Override
        public void onStart() {
            isRunning = true;
            if (isShowWaitingDialog) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.content(R.string.base_data_loading)
                        .contentGravity(GravityEnum.CENTER)
                        .autoDismiss(false)
                        .progress(true, 0)
                        .progressIndeterminateStyle(false);
                progressDialog = builder.show();
            }
        }

        @Override
        public void onSuccess(final UpgradeVO upgrade) {
            isRunning = false;
            if (isShowWaitingDialog) {
                progressDialog.dismiss();
            }
            // Null covers a failure response code, an empty results array and a parse error, and
            // each is handled like "already up to date".
            if (upgrade == null) {
                if (isShowWaitingDialog) {
                    Toast.makeText(context, context.getString(R.string.mod_upgrade_is_latest), Toast.LENGTH_SHORT).show();
                }
            } else {
                int localVersionCode = TelephoneHelper.getInstance().getVersionCode();
                upgradeVersionCode = upgrade.getVersionCode();
                // Example: with 12 installed, a server value of 12 only shows the toast, while 13
                // goes on to the skip check.
                if (localVersionCode >= upgradeVersionCode) {
                    if (isShowWaitingDialog) {
                        Toast.makeText(context, context.getString(R.string.mod_upgrade_is_latest), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The default is the installed code, so with nothing stored any newer version
                    // passes. Example: installed 12 and skipped 13, so server 13 shows nothing and
                    // server 14 shows the dialog.
                    int ignoreVersionCode = sharedPreferences.getInt(TMallConstant.BASE.IGNORE_VERSION_CODE, localVersionCode);
                    if (ignoreVersionCode < upgradeVersionCode) {
                        showUpgradeDialog(upgrade);

                        // 发布升级事件
                        UpgradeEvent event = new UpgradeEvent(UpgradeEvent.Action.UPGRADE_UPDATE, upgrade);
                        // The event is posted only when the dialog is shown.
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t, int errorNo, String strMsg) {
            // An error closes the spinner and nothing else is shown.
            isRunning = false;
            if (isShowWaitingDialog) {
                progressDialog.dismiss();
            }
        }

    };

    /**
     * autoDismiss is off, so each button callback dismisses the dialog itself.
     */
    private void showUpgradeDialog(final UpgradeVO upgrade) {
        if (upgrade != null) {
            try {
                String content = upgrade.getDescription();
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                        .autoDismiss(false)
                        .iconRes(R.mipmap.ic_launcher)
                        .limitIconToDefaultSize()
                        .title(R.string.mod_upgrade_title)
                        .titleGravity(GravityEnum.START)
                        .content(content)
                        .contentGravity(GravityEnum.START)
                        .positiveText(R.string.mod_upgrade_btn_upgrade)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The browser is started before dismissing; for a forced upgrade,
                                // the dismissal then triggers clear().
                                toUpgrade(upgrade);
                                dialog.dismiss();
                            }
                        })
                        .negativeText(R.string.mod_upgrade_btn_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // A forced upgrade is never recorded as skipped, so it is offered
                                // again on every check.
                                if (!upgrade.isForce()) {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // Stores the field set in onSuccess for this response, which
                                    // becomes the new skip threshold.
                                    editor.putInt(TMallConstant.BASE.IGNORE_VERSION_CODE, upgradeVersionCode);
                                    editor.commit();
                                }
                                dialog.dismiss();
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Any dismissal of a forced dialog calls clear(), including the
                                // one after the upgrade button is pressed.
                                if (upgrade.isForce()) {
                                    TMallApplication.getInstance().clear();
                                }
                            }
                        });

                // When forced, back and outside taps cannot close the dialog, so only its two
                // buttons can.
                if (upgrade.isForce()) {
                    builder.cancelable(false);
                } else {
                    builder.cancelable(true);
                }

                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void toUpgrade(UpgradeVO upgrade) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade.getDownloadUrl()));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the URL with whatever app handles ACTION_VIEW; a failure, such as no matching
            // app, is only logged.
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
