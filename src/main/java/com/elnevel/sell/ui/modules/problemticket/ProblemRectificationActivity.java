/*
 * Shows one problem ticket passed in as a parcelable extra and lets the user attach photos from
 * the gallery or camera to a three-column grid whose last cell is an add-photo footer. On submit,
 * the picked images are zipped into the cache directory and uploaded together with ticket fields,
 * with a progress bar. The outcome is then reported to a log service through saveLog. A second
 * button fetches the work order as a Base64 PDF and writes it to the public Downloads folder.
 * doSubmit sets mSubmitOpTime and mZipFileName before saveLog reads them, so the log entry
 * describes the same attempt.
 */
package com.elnevel.sell.ui.modules.problemticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.ProblemImage;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityProblemRectificationBinding;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.elnevel.sell.ui.recycler.GridSpacingItemDecoration;
import com.lorritia.core.data.dao.ProblemTicket;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.FileHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.OthProvider;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.google.gson.JsonObject;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import timber.log.Timber;

public class ProblemRectificationActivity extends BaseFrame2Activity {

    private ActivityProblemRectificationBinding mBinding;
    private ProblemTicket mItem;
    private PickImageAdapter mAdapter;

    private EasyImage mEasyImage;
    /**
     * Numbers each picked image for its zip entry name; it starts at 1, goes up on each pick and
     * down on each removal, so it is a name suffix and not a list position.
     */
    private int mPickImageIndex = 1;
    /**
     * Set inside doSubmit's background step and deleted after every upload outcome, so a retry
     * always builds a fresh zip.
     */
    private String mZipAbsPath;
    private String mZipFileName;
    private String mSubmitOpTime;

    /**
     * Fills the header from mItem and needs onCreate to have checked that mItem is non-null first.
     */
    private void setData() {
        String appendTitle = mItem.phoneNo + "\t\t" + mItem.checkName + "\t\t" + mItem.opCode;
        mBinding.problemTitle.setText(appendTitle);

        String optime = mItem.opTime;
        // An empty opTime, or one that does not parse as the 14-digit yyyyMMddHHmmss form, is
        // shown through InputHelper.toNA; a parsed value is shown with dots and minutes only,
        // dropping the seconds.
        if (InputHelper.isEmpty(optime)) {
            mBinding.problemDate.setText(InputHelper.toNA(optime));
        } else {
            Date date = DateHelper.parse("yyyyMMddHHmmss", mItem.opTime);
            if (date != null) {
                mBinding.problemDate.setText(DateHelper.format("yyyy.MM.dd HH:mm", date));
            } else {
                mBinding.problemDate.setText(InputHelper.toNA(mItem.opTime));
            }
        }

        // Picks the status icon from auditFlag; any flag outside the four compared values, null
        // included, gets the same icon as the first case.
        if (InputHelper.equals("未整改", mItem.auditFlag)) {
            mBinding.problemStatus.setImageResource(R.drawable.ic_problem_ticket_wzg);
        } else if (InputHelper.equals("已整改", mItem.auditFlag)) {
            mBinding.problemStatus.setImageResource(R.drawable.ic_problem_ticket_yzg);
        } else if (InputHelper.equals("整改合格", mItem.auditFlag)) {
            mBinding.problemStatus.setImageResource(R.drawable.ic_problem_ticket_hg);
        } else if (InputHelper.equals("整改不合格", mItem.auditFlag)) {
            mBinding.problemStatus.setImageResource(R.drawable.ic_problem_ticket_bhg);
        } else {
            mBinding.problemStatus.setImageResource(R.drawable.ic_problem_ticket_wzg);
        }
        //设置备注信息
        mBinding.problemComments.setText(mItem.comments);
        //设置详细信息
        String appendDetails = "考核员：" + mItem.auditLoginName + '\n'
                + "无纸化流水号：" + mItem.caseNo + '\n'
                + "CRM业务流水：" + mItem.sysAccept + '\n'
                + "办理工号姓名：" + mItem.loginName + '\n'
                + "办理渠道：" + mItem.groupName;
        mBinding.problemDetails.setText(appendDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras or without the parcelable the activity finishes before inflating the
        // layout, so later code can rely on mItem and mBinding being set.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            toast("异常，请重启大掌柜后再试！");
            supportFinishAfterTransition();
            return;
        }
        mItem = bundle.getParcelable("extra");
        if (mItem == null) {
            toast("异常，缺少关键数据！");
            supportFinishAfterTransition();
            return;
        }
        mBinding = ActivityProblemRectificationBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.setTitle("问题整改", v -> onBackPressed());
        //设置数据模板
        setData();
        mEasyImage = new EasyImage.Builder(this)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .allowMultiple(false)
                .build();
        //设置列表
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ViewHelper.toPx(this, 8.0F), false));
        mAdapter = new PickImageAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
        // Seeds the list with the footer item, so the adapter count is always the number of picked
        // photos plus one; the submit check, the picNum field and the upload count all subtract or
        // allow for that one item.
        ProblemImage image = new ProblemImage();
        // 2 = footer item used to add a photo
        image.itemType = 2;
        mAdapter.addData(image);
        mAdapter.setOnFooterItemClickListener((adapter, view, position) -> goPickImage());
        // The position given by the click is removed only after the user confirms, so it must
        // still match the same item when the dialog closes.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            showAlertDialog("需要从已选照片中移除？", () -> {
                mPickImageIndex--;
                mAdapter.removeAt(position);
                mAdapter.notifyItemRemoved(position);
            }, null);
        });
        //设置按钮
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // A count of 2 means the footer plus one photo, the smallest batch that may be
                    // submitted.
                    if (mAdapter.getItemCount() >= 2) {
                        doSubmit();
                    } else {
                        toast("提交订单需至少上传一张照片");
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                    Timber.e(throwable);
                });
        //设置加载PDF模板
        RxView.clicks(mBinding.downloadBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // Write permission is requested before every download because downloadPdf
                    // writes straight into the public Downloads directory.
                    XXPermissions.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .request((permissions, all) -> {
                                if (all) {
                                    downloadPdf();
                                } else {
                                    toast("未允许文件写入权限，无法下载文件");
                                }
                            });
                });
    }

    private void goPickImage() {
        // The count includes the footer: with nine photos the count is 10 and one more pick is
        // allowed; with ten photos it is 11 and the pick is refused, so ten photos is the cap.
        if (mAdapter.getItemCount() > 10) {
            toast("最多可选10张照片！");
            return;
        }
        String[] items = new String[]{"从相册选择", "拍摄"};
        new MaterialAlertDialog(this).list("请选择", items, (index, item) -> {
            // Any exception from opening the gallery or the camera is swallowed, so the dialog
            // just closes with no message.
            try {
                if (index == 0) mEasyImage.openGallery(this);
                else chooserCamera();
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * A camera permission denial finishes the whole activity, not only the chooser, and any photos
     * picked so far are dropped.
     */
    private void chooserCamera() {
        XXPermissions.with(this).permission("android.permission.CAMERA")
                .request((permissions, all) -> {
                    if (all) {
                        mEasyImage.openCameraForImage(this);
                    } else {
                        toast("未允许相机权限，无法使用此功能");
                        supportFinishAfterTransition();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mEasyImage is null when onCreate returned early, and then no result is handled.
        if (mEasyImage == null) return;
        mEasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                try {
                    // allowMultiple(false) is set in onCreate, so only the first file is read.
                    File imgFile = mediaFiles[0].getFile();
                    String absolutePath = imgFile.getAbsolutePath();
                    // Only paths ending in these four lowercase suffixes pass, so a path ending in
                    // upper-case ".JPG" is rejected and no item is added.
                    if (!absolutePath.endsWith(".jpg") && !absolutePath.endsWith(".jpeg") && !absolutePath.endsWith(".png") && !absolutePath.endsWith(".webp")) {
                        showAlertDialog("所选文件[" + absolutePath + "]为不支持的文件格式，请重新选择！");
                        return;
                    }
                    // The entry name always ends in .jpg whatever the source suffix; for example,
                    // the third pick is named caseNo, then a timestamp, then "_3.jpg", all joined
                    // by underscores.
                    String picName = mItem.caseNo + "_" + DateHelper.format("yyyyMMddHHmmss") + "_" + mPickImageIndex + ".jpg";
                    ProblemImage image = new ProblemImage();
                    // 1 = picked image item
                    image.itemType = 1;
                    image.imgFile = imgFile;
                    image.imgName = picName;
                    // Inserting at index 0 keeps the footer as the last item and shows the newest
                    // photo first.
                    mAdapter.addData(0, image);
                    mPickImageIndex++;
                } catch (Exception e) {
                    toast(e.getMessage());
                }
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                showAlertDialog(error.getMessage());
            }

            @Override
            public void onCanceled(MediaSource source) {

            }
        });
    }

    /**
     * Asks the server for the ticket's electronic work order. A successful response body is Base64
     * text that is decoded and written as a PDF named from the phone number, opCode, sysAccept and
     * opTime. Writing with FileOutputStream replaces any earlier file of the same name.
     */
    private void downloadPdf() {
        showWaitDialog("文件下载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("caseNo", mItem.caseNo);
        jsonObject.addProperty("sysAccept", mItem.sysAccept);
        jsonObject.addProperty("opTime", mItem.opTime);
        jsonObject.addProperty("phoneNo", mItem.phoneNo);
        jsonObject.addProperty("opcode", mItem.opCode);
        jsonObject.addProperty("flag", "1");
        jsonObject.addProperty("source", "2");
        DzgProvider.getDzgRestService().electronWorkOrderPush(RestConstant.parseJson(jsonObject))
                .flatMap(response -> {
                    if (response.successfully()) {
                        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
                            // An empty body and a missing Downloads directory both end in the same
                            // failure message, and nothing is written in either case.
                            File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            String body = response.body();
                            if (InputHelper.isEmpty(body)) {
                                emitter.onError(new Throwable("下载失败！"));
                                return;
                            }

                            if (!dirFile.exists()) {
                                emitter.onError(new Throwable("下载失败！"));
                                return;
                            }

                            String filePath = dirFile.getAbsolutePath()
                                    + "/" + mItem.phoneNo
                                    + "_" + mItem.opCode
                                    + "_" + mItem.sysAccept
                                    + "_" + mItem.opTime
                                    + ".pdf";
                            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                            try {
                                fileOutputStream.write(Base64.decode(body, Base64.NO_WRAP));
                                fileOutputStream.flush();
                            } finally {
                                fileOutputStream.close();
                            }

                            emitter.onNext(filePath);
                        });
                    } else {
                        // A failed response turns into an error whose message is the server's
                        // error text, which failed() then shows.
                        return Observable.error(new Throwable(response.error()));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<String>(false) {
                    @Override
                    public void successfully(String filePath) {
                        dismissWaitDialog();
                        showAlertDialog("文件保存成功！\n" + filePath);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * 开始整改保存
     */
    private void doSubmit() {
        // Each call, retries included, takes a new timestamp, so every attempt uploads under a new
        // zip name and opTime.
        showWaitDialog("照片处理中...");
        mSubmitOpTime = DateHelper.format("yyyyMMddHHmmss");
        String zipName = mItem.caseNo + "_" + mSubmitOpTime + ".zip";
        mZipFileName = zipName;
        // The progress dialog cannot be dismissed by the user; only successfully() or failed()
        // close it.
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.Theme_AlertDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.setMessage("照片上传中...");
        // Zipping runs on the io scheduler; an exception from zipImage becomes an error of this
        // Observable and reaches failed().
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            mZipAbsPath = getCacheDir() + "/" + zipName;
            zipImage(mZipAbsPath);
            emitter.onNext(mZipAbsPath);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    dismissWaitDialog();
                    progressDialog.show();
                })
                .subscribeOn(Schedulers.io())
                .flatMap(filePath -> {
                    File zipFile = new File(filePath);
                    OthProvider.clearHttpClient();
                    return OthProvider.getUploadBossRestService()
                            .disposeLssueWorkOrder(RestConstant.parseZip(zipFile, zipName, progress -> {
                                uiHandler.post(() -> progressDialog.setProgress((int) progress.getCurrent()));
                            }), RestConstant.parseData(mItem.caseNo), RestConstant.parseData(mSubmitOpTime), RestConstant.parseData(mItem.loginNoStr)
                                    , RestConstant.parseData(String.valueOf(mAdapter.getItemCount() - 1)));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject jsonObject) {
                        progressDialog.dismiss();
                        dismissWaitDialog();
                        saveLog(jsonObject, "");
                        Timber.i("200:  %s", jsonObject.toString());
                        // Success requires a non-null response with retCode exactly "0000";
                        // anything else shows retMessage, or the raw JSON when retMessage is
                        // missing or empty.
                        if (!JsonHelper.isJsonNull(jsonObject) && jsonObject.has("retCode")
                                && InputHelper.equals("0000", jsonObject.get("retCode").getAsString())) {
                            //上传成功
                            showAlertDialog("提交整改成功！", () -> {
                                setResult(RESULT_OK);
                                supportFinishAfterTransition();
                            });
                        } else {
                            //失败
                            String message;
                            if (jsonObject.has("retMessage")) {
                                message = jsonObject.get("retMessage").getAsString();
                            } else message = jsonObject.toString();
                            showAlertDialog(InputHelper.isEmpty(message) ? jsonObject.toString() : message);
                        }
                        // The zip is deleted after every server reply, success or not, since a
                        // retry creates a new one.
                        FileHelper.deleteFile(mZipAbsPath);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // The error text is logged in place of a response object, so the log's
                        // output field becomes a string.
                        saveLog(null, ErrorHelper.formatThrowable(throwable));
                        progressDialog.dismiss();
                        dismissWaitDialog();
                        //上传错误
                        FileHelper.deleteFile(mZipAbsPath);
                        // Retrying calls doSubmit again, which rezips from the current list under
                        // a fresh timestamp.
                        showAlertDialog("上传失败，是否重试？\n" + throwable.getMessage(), () -> {
                            doSubmit();
                        }, null);
                    }
                });
    }

    /**
     * 打包ZIP
     *
     * @param zipAbsPath 绝对路径
     */
    private void zipImage(String zipAbsPath) {
        // Writes one zip entry per picked image, named by imgName and copied in 2048-byte chunks.
        // The footer has no imgName and is skipped. Any failure is rethrown unchecked so that
        // doSubmit's Observable reports it.
        int BUFFER = 2048;
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipAbsPath)))) {
            // 缓冲
            byte[] data = new byte[BUFFER];
            for (ProblemImage img : mAdapter.getData()) {
                if (img == null || InputHelper.isEmpty(img.imgName)) continue;
                FileInputStream fis = new FileInputStream(img.imgFile);
                BufferedInputStream bis = new BufferedInputStream(fis, BUFFER);
                try {
                    zos.putNextEntry(new ZipEntry(img.imgName));
                    int count;
                    while ((count = bis.read(data, 0, BUFFER)) != -1) {
                        zos.write(data, 0, count);
                    }
                } finally {
                    fis.close();
                    bis.close();
                }
            }
        } catch (Exception e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a log record whose input mirrors the upload fields for this attempt: caseNo, the
     * submit timestamp, the login, the picture count and the zip name. Its output is the server
     * reply or, when error is non-empty, the error text. The result is not used.
     */
    private void saveLog(JsonObject output, String error) {
        JsonObject json = new JsonObject();
        JsonObject input = new JsonObject();
        input.addProperty("caseNo", mItem.caseNo);
        input.addProperty("opTime", mSubmitOpTime);
        input.addProperty("loginNo", mItem.loginNoStr);
        input.addProperty("picNum", String.valueOf(mAdapter.getItemCount() - 1));
        input.addProperty("checkFile", mZipFileName);
        json.add("input", input);
        if (!InputHelper.isEmpty(error)) {
            json.addProperty("output", error);
        } else {
            json.add("output", output);
        }
        DzgProvider.getDzgRestService().saveLogs(RestConstant.parseJson(json))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }
}
