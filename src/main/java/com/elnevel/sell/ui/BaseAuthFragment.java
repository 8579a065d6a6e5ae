/*
 * Lets a user switch Bluetooth on or off, list paired and newly discovered devices, and read an ID
 * card through one of three reader paths chosen by the "DeviceType" argument. onAttach stores the
 * type, and onActivityCreated sets the title and builds the reader client for that type. It also
 * registers a broadcast receiver for discovery events and fills mAvailables, which backs the
 * RecyclerView adapter. The search button and the receiver both add to that list. Each read method
 * runs blocking reader calls on the io scheduler inside a Flowable and builds an IDCard.Result. On
 * the main thread it then either shows the result in an IDDataFragment or shows the error in an
 * alert, and the wait dialog is shown before the read and dismissed when it completes or fails.
 */
package com.elnevel.sell.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ralvivan.helper.ShareReferenceSaver;
import cn.com.ralvivan.mediator.BluetoothReader;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.data.model.IDCardZ;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.fragments.IDDataFragment;
import com.elnevel.sell.ui.widget.RecyclerHolder;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.ViewSizeUtils;
import com.elnevel.sell.util.camera.BitmapHelper;
import com.google.gson.Gson;
import com.sdses.BtReaderClient;
import com.sdses.IClientCallBack;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Declared abstract because handleMessage, onItemClick and the ShowIDCardCallBack methods come
 * from the implemented interfaces and are not defined here, so each subclass supplies them.
 */
public abstract class BaseAuthFragment extends RxFragment implements IDDataFragment.ShowIDCardCallBack,
        Handler.Callback, CompoundButton.OnCheckedChangeListener, BaseRecyclerAdapter.OnItemClickListener {


    /**
     * Preference key for the last reader address; it is read in onActivityCreated for type 103 and
     * written at the start of readSenterData.
     */
    public static final String BLUE_ADDRESSKEY = "CN.COM.SENTER.BLUEADDRESS";
    /**
     * Preference keys for the type 103 server port and host; they are only read here, never
     * written.
     */
    public static final String PORT_KEY1 = "CN.COM.SENTER.PORT_KEY1";
    public static final String SERVER_KEY1 = "CN.COM.SENTER.SERVER_KEY1";
    /**
     * Message codes that the receiver posts to mWeakRefHandler with a 100 ms delay; the subclass's
     * handleMessage receives them.
     */
    public static final int HANDLER_MESSAGE_USABLE_DEVICE = 101;
    public static final int HANDLER_MESSAGE_START_DISCOVERY = 103;
    public static final int HANDLER_MESSAGE_DISCOVERY_FINISHED = 104;


    @BindView(R.id.open_bluetooth)
    SwitchCompat mOpenBluetooth;
    @BindView(R.id.search_btn)
    AppCompatButton mSearchBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_bar)
    ProgressBar mLoadingBar;
    @BindView(R.id.null_txt)
    TextView mNullTxt;
    @BindView(R.id.toolbar2)
    Toolbar mToolbar;


    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes the rows
     * once the adapter is notified.
     */
    public List<BluetoothDevice> mAvailables = new ArrayList<>();

    /**
     * Its callback is this fragment. It is created before the receiver is registered, so the
     * receiver can always post to it, and for type 103 it is also given to BluetoothReader.
     */
    public Handler mWeakRefHandler;

    public BaseRecyclerAdapter<BluetoothDevice> mAdapter;

    //通用变量
    public int mDeviceType;
    /**
     * Loop flag for readSynthesisData: reset to false when a read starts, and set true at the end
     * of each pass and in onDestroyView.
     */
    public boolean isStopReadCard = false;
    public int mBluetoothState;
    public BluetoothAdapter mBluetoothAdapter;

    /**
     * Only created for type 102 and null otherwise; readSynthesisData needs it non-null.
     */
    public BtReaderClient mClient;
    /**
     * Used by readChinaVisionData and readSenterData. It is loaded from preferences only for type
     * 103 and otherwise stays null unless a subclass sets it.
     */
    public String mBluetoothAddress = null;

    /**
     * Server settings for type 103, filled from preferences in onActivityCreated and passed to
     * mBluetoothReader.
     */
    public String mServiceAddress = null;
    public int mServicePort = 0;
    public BluetoothReader mBluetoothReader = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here. An absent "DeviceType" key yields 0, which gives
        // the generic title and creates no client.
        mDeviceType = getArguments().getInt("DeviceType");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields, including the client and the device list, across
        // configuration changes, while the view, adapter and receiver are rebuilt in onCreateView
        // and onActivityCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bluetooth, container, false);
        // Binding must come first because mToolbar is injected here and used on the next line.
        ButterKnife.bind(this, root);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar exists only after setSupportActionBar in onCreateView, so the title is
        // set here.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            // Type 101, 102 and 103 each get a fixed reader title; any other value gets the
            // generic ID card reader title.
            if (mDeviceType == 101) {
                actionBar.setTitle("华视读卡器");
            } else if (mDeviceType == 102) {
                actionBar.setTitle("神思读卡器");
            } else if (mDeviceType == 103) {
                actionBar.setTitle("山东信通读卡器");
            } else
                actionBar.setTitle("身份证读卡器");
        }


        IntentFilter filter = new IntentFilter();
        // Created before the receiver is registered and before BluetoothReader is built, since
        // both need it.
        mWeakRefHandler = new Handler(this);
        Timber.d("==========mDeviceType：" + mDeviceType);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);

        // Only types 102 and 103 build a client object; other types use the static native calls in
        // readChinaVisionData.
        if (mDeviceType == 102) {
            // 创建蓝牙连接对象
            mClient = new BtReaderClient(getActivity());
            // Connection state changes are only reported as a snackbar; no state is stored.
            mClient.setCallBack(new IClientCallBack() {

                @Override
                public void onBtState(boolean blnState) {
                    if (blnState) {
                        showSnackbar("蓝牙连接成功");
                    } else {
                        showSnackbar("蓝牙连接失败");
                    }
                }
            });
        } else if (mDeviceType == 103) {
            //山东信通
            mBluetoothReader = new BluetoothReader(mWeakRefHandler, getActivity());
            // Restores the reader address saved by a previous readSenterData.
            mBluetoothAddress = ShareReferenceSaver.getData(getActivity(), BLUE_ADDRESSKEY);

            // Skipped when mServiceAddress already holds a value, so a retained instance keeps the
            // server and port it loaded before.
            if (!DzgUtils.isNotNullOrEmpty(mServiceAddress)) {
                // An empty or whitespace-only stored host falls back to a built-in default. A
                // non-empty value is used untrimmed.
                if (ShareReferenceSaver.getData(getActivity(), SERVER_KEY1).trim().length() <= 0) {
                    mServiceAddress = "senter-online.cn";
                } else {
                    mServiceAddress = ShareReferenceSaver.getData(getActivity(), SERVER_KEY1);
                }

                if (ShareReferenceSaver.getData(getActivity(), PORT_KEY1).trim().length() <= 0) {
                    mServicePort = 10002;
                } else {
                    // The stored port is parsed as stored, so it must be plain digits; a value
                    // such as "abc" makes Integer.valueOf throw NumberFormatException.
                    mServicePort = Integer.valueOf(ShareReferenceSaver.getData(getActivity(), PORT_KEY1));
                }
            }
            mBluetoothReader.setServerAddress(mServiceAddress);
            mBluetoothReader.setServerPort(mServicePort);
        }

        // Registered each time the view is built and unregistered in onDestroyView, so the two
        // calls stay paired.
        getActivity().registerReceiver(receiver, filter);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener is attached before setChecked(true) below, so an already enabled adapter
        // fires onCheckedChanged once and shows the list views. mBluetoothAdapter is assigned on
        // the next line, before that call.
        mOpenBluetooth.setOnCheckedChangeListener(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // When Bluetooth is off, the switch stays unchecked and the list stays empty.
        if (mBluetoothAdapter.isEnabled()) {
            mOpenBluetooth.setChecked(true);
            mNullTxt.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchBtn.setVisibility(View.VISIBLE);

            // Clearing first stops a retained instance from listing the bonded devices twice.
            mAvailables.clear();
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    mAvailables.add(device);
                }
            }
        }
        // Each row shows the device name and MAC address.
        mAdapter = new BaseRecyclerAdapter<BluetoothDevice>(mRecyclerView, mAvailables, R.layout.item_bluetooth) {
            @Override
            public void convert(RecyclerHolder holder, BluetoothDevice item, int position) {
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.item_des, item.getAddress());
            }
        };

        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Refreshes with the same list that was passed to the constructor, so the initial bonded
        // devices appear.
        mAdapter.refresh(mAvailables);
    }

    @OnClick(R.id.search_btn)
    public void onClick() {
        // Both are set in onActivityCreated; before that, a click does nothing.
        if (mAdapter == null || mBluetoothAdapter == null) return;

        // Old rows are cleared and the adapter notified before a new scan starts.
        if (mAvailables.size() > 0) {
            mAvailables.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Discovery runs asynchronously: found devices arrive later in the receiver as
        // ACTION_FOUND, and the bonded devices below are added without a notify call.
        mBluetoothAdapter.startDiscovery();
        mLoadingBar.setVisibility(View.VISIBLE);

        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                mAvailables.add(device);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fetches the adapter if the switch fires before mBluetoothAdapter has been assigned.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (isChecked) {
            showSnackbar("蓝牙已打开");
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchBtn.setVisibility(View.VISIBLE);
            mNullTxt.setVisibility(View.GONE);
            // enable() only starts the change; the adapter turns on later.
            if (!mBluetoothAdapter.isEnabled())
                mBluetoothAdapter.enable();
        } else {
            showSnackbar("蓝牙已关闭");
            mRecyclerView.setVisibility(View.GONE);
            mSearchBtn.setVisibility(View.GONE);
            mNullTxt.setVisibility(View.VISIBLE);
            if (mBluetoothAdapter.isEnabled())
                mBluetoothAdapter.disable();
            // disable() is asynchronous, so the state read right after it may still be
            // STATE_TURNING_OFF, and then the second snackbar is not shown.
            mBluetoothState = mBluetoothAdapter.getState();
            if (mBluetoothState == BluetoothAdapter.STATE_OFF) {
                showSnackbar("蓝牙已关闭");
            }
            // The list is emptied here without notifying the adapter.
            if (mAvailables != null && mAvailables.size() > 0) {
                mAvailables.clear();
            }
        }
    }

    /**
     * Type 102 read using mClient: it searches, selects and reads a card, copies the text fields
     * into a Result, and loads the photo that GetPic writes to filesDir as zp.bmp. Each failed
     * step emits an error carrying its own message. Because the finally block sets isStopReadCard
     * to true after the first pass, the while body runs at most once per call.
     */
    public void readSynthesisData() {
        isStopReadCard = false;
        showWaitDialog();
        Flowable.create(new FlowableOnSubscribe<IDCard.Result>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<IDCard.Result> emitter) throws Exception {
                IDCard.Result result = new IDCard.Result();
                while (!isStopReadCard) {//循环读卡
                    try {
                        // Search, select and read must succeed in this order; the first one that
                        // fails decides the error message.
                        boolean isRead = mClient.SearchCard();
                        //寻卡
                        if (isRead) {
                            if (mClient.SelectCard()) {//选卡
                                if (mClient.ReadCard()) {
                                    //读卡
                                    byte[] mCardInfo = mClient.GetCardInfoBytes();
                                    result.setName(mClient.GetName(mCardInfo));
                                    result.setGender(mClient.GetGender(mCardInfo));
                                    result.setIndentityCard(mClient.GetIndentityCard(mCardInfo));
                                    result.setAddress(mClient.GetAddress(mCardInfo));
                                    result.setBirthday(mClient.GetBirthday(mCardInfo));
                                    result.setIssued(mClient.GetIssued(mCardInfo));
                                    result.setNational(mClient.GetNational(mCardInfo));
                                    // Validity is the start and end dates joined as "start - end".
                                    result.setTermOfValidity(mClient.GetStartDate(mCardInfo) + " - " + mClient.GetEndDate(mCardInfo));
                                    // GetPic receives both directories, but the photo is read back
                                    // only from filesDir.
                                    String filesDir = getActivity().getFilesDir().getPath() + "/";
                                    String extraPath = Environment.getExternalStorageDirectory().getPath() + "/";
                                    //读照片
                                    int getPicStatus = mClient.GetPic(filesDir, extraPath);

                                    // A positive status means the photo file exists. Status -5 and
                                    // -1 emit their own errors, and any other non-positive status
                                    // leaves the header unset but still emits the text fields.
                                    if (getPicStatus > 0) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(filesDir + "zp.bmp");
                                        result.setHeader(bitmap);
                                        String path = filesDir + "zp.bmp";
                                        Timber.e("===path：" + path);
                                        result.setHeaderPath(path);
                                    } else if (getPicStatus == -5) {
                                        emitter.onError(new Throwable("照片解码授权文件不正确"));
                                    } else if (getPicStatus == -1) {
                                        emitter.onError(new Throwable("照片原始数据不正确"));
                                    }
                                    emitter.onNext(result);
                                } else {
                                    emitter.onError(new Throwable("读卡失败！"));
                                }
                            } else {
                                emitter.onError(new Throwable("选卡失败！"));
                            }
                        } else {
                            emitter.onError(new Throwable("寻卡失败！"));
                        }
                    } catch (IOException e) {
                        emitter.onError(e);
                    } finally {
                        // Runs after every pass, successful or not, which ends the loop and
                        // completes the stream.
                        isStopReadCard = true;
                        emitter.onComplete();
                    }
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<IDCard.Result>() {
                    @Override
                    public void onCompleted() {
                        // The Bluetooth link is closed after each read pass.
                        mClient.disconnectBt();
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(IDCard.Result result) {
                        // The fragment may have been detached by the time the result arrives, and
                        // showing the dialog needs the child fragment manager.
                        if (getActivity() == null) return;
                        IDDataFragment idDataFragment = new IDDataFragment();
                        idDataFragment.setCancelable(false);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("ID_CARD", result);
                        idDataFragment.setArguments(bundle);
                        // IDDataFragment reports back to this fragment through ShowIDCardCallBack,
                        // which the subclass implements.
                        idDataFragment.setOnShowIDCardCallBack(BaseAuthFragment.this);
                        idDataFragment.show(getChildFragmentManager(), IDDataFragment.class.getName());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Dismissed before the activity check, so the wait dialog is closed even
                        // when no alert can be shown.
                        dismissWaitDialog();
                        if (getActivity() == null) return;
                        String msg = e.getMessage();
                        new AlertDialog.Builder(getActivity()).setMessage("" + msg)
                                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        Timber.e(e);
                    }
                });
    }

    /**
     * Reads a card through the static native IDCard API opened with mBluetoothAddress. Text fields
     * come from a string array and the photo from the file path in slot 8.
     */
    public void readChinaVisionData() {
        showWaitDialog();
        Flowable.create(new FlowableOnSubscribe<IDCard.Result>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<IDCard.Result> emitter) throws Exception {
                try {
                    // A status of 0 means the reader opened; any other value emits the "open
                    // failed" error.
                    int status = com.cmcc.nativepackage.IDCard.openIDCard(2, mBluetoothAddress, "");
                    SystemClock.sleep(50);
                    if (status == 0) {
                        // The native call fills the 10 info slots and the 200,000-byte buffer.
                        String[] info = new String[10];
                        byte[] Bmp = new byte[200 * 1000];
                        if (com.cmcc.nativepackage.IDCard.getIdCardInfo(info, Bmp) == 0) {
                            IDCard.Result result = new IDCard.Result();
                            // Slot layout used here: 0 name, 1 gender, 2 nationality, 3 birthday,
                            // 4 address, 5 ID number, 6 issuer, 7 validity, 8 photo path.
                            result.setName(info[0].trim());
                            result.setGender(info[1].trim());
                            result.setIndentityCard(info[5].trim());
                            result.setAddress(info[4].trim());
                            result.setBirthday(info[3].trim());
                            result.setIssued(info[6].trim());
                            result.setNational(info[2].trim());
                            result.setTermOfValidity(info[7].trim());
                            // If the photo file is missing, getHeaderBitmap throws
                            // FileNotFoundException, and the catch below turns that into an error
                            // with the same message.
                            result.setHeader(getHeaderBitmap(info[8].trim()));

                            String path = info[8].trim();
                            Timber.e("===path 1：" + path);
                            result.setHeaderPath(path);
                            emitter.onNext(result);
                        } else {
                            emitter.onError(new Throwable("获取失败(如果连续读取，请将二代证拿起来再放下)"));
                        }
                    } else {
                        emitter.onError(new Throwable("打开二代证失败"));
                    }
                } catch (Exception e) {
                    // Wraps the message only, so the original stack trace reaches only the log
                    // line that follows.
                    emitter.onError(new Throwable(e.getMessage()));
                    Timber.e(e);
                } finally {
                    // closeIDCard runs on every path, including after openIDCard failed.
                    com.cmcc.nativepackage.IDCard.closeIDCard();
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<IDCard.Result>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(IDCard.Result result) {
                        if (getActivity() == null) return;
                        IDDataFragment idDataFragment = new IDDataFragment();
                        idDataFragment.setCancelable(false);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("ID_CARD", result);
                        idDataFragment.setArguments(bundle);
                        idDataFragment.setOnShowIDCardCallBack(BaseAuthFragment.this);
                        idDataFragment.show(getChildFragmentManager(), IDDataFragment.class.getName());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        Timber.e(e);
                        String msg = e.getMessage();
                        if (getActivity() != null) {
                            new AlertDialog.Builder(getActivity()).setMessage("" + msg)
                                    .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

    /**
     * Decodes the image file at path. It throws FileNotFoundException when the file is absent, and
     * BitmapFactory returns null when the data is not a decodable image. The stream is closed in
     * every case, and a close failure is only logged.
     */
    private Bitmap getHeaderBitmap(String path) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Type 103 read. It saves the reader address, connects via registerBlueCard, reads a JSON
     * string synchronously, and maps the IDCardZ fields into a Result. The photo bytes are decoded
     * and saved to the gallery, and the path of that copy is stored in the Result.
     */
    public void readSenterData() {
        showWaitDialog();
        Flowable.create(new FlowableOnSubscribe<IDCard.Result>() {

            @Override
            public void subscribe(@NonNull FlowableEmitter<IDCard.Result> emitter) throws Exception {
                try {
                    // Saving before connecting means the next onActivityCreated restores this
                    // address even if the read fails.
                    ShareReferenceSaver.saveData(getActivity(), BLUE_ADDRESSKEY, mBluetoothAddress);
                    boolean isConnect = mBluetoothReader.registerBlueCard(mBluetoothAddress);//建立蓝牙连接
                    if (isConnect) {
                        String jsonData = mBluetoothReader.readCard_Sync();
                        // Only a string longer than two characters is parsed as card JSON;
                        // anything else becomes the error message itself and is translated by
                        // readFailedMsg in onFailure.
                        if (DzgUtils.isNotNullOrEmpty(jsonData) && jsonData.length() > 2) {
                            Gson gson = new Gson();
                            IDCardZ mIDCard = gson.fromJson(jsonData, IDCardZ.class);
                            // getAvatar() is used for both the data and its length, so a JSON
                            // without avatar bytes throws here and ends in the catch below.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(mIDCard.getAvatar(), 0, mIDCard.getAvatar().length);
                            final String path = BitmapHelper.saveImage2Gallery(getActivity(), bitmap);

                            IDCard.Result result = new IDCard.Result();
                            result.setName(mIDCard.getName());
                            result.setAddress(mIDCard.getAddress());
                            result.setNational(mIDCard.getEthnicity());
                            result.setGender(mIDCard.getSex());
                            result.setTermOfValidity(mIDCard.getPeriod());
                            result.setIssued(mIDCard.getAuthority());
                            result.setIndentityCard(mIDCard.getCardNo());
                            result.setBirthday(mIDCard.getBirth());
                            result.setHeader(bitmap);
                            result.setHeaderPath(path);
                            emitter.onNext(result);
                        } else {
                            emitter.onError(new Throwable(jsonData));
                        }
                    } else {
                        emitter.onError(new Throwable("请确认蓝牙设备已经连接，再读卡!"));
                    }
                } catch (Exception e) {
                    emitter.onError(new Throwable(e.getMessage()));
                    Timber.e(e);
                } finally {
                    // The connection is released after every attempt, so each read registers the
                    // card reader again.
                    mBluetoothReader.unRegisterBlueCard();
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<IDCard.Result>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(IDCard.Result result) {
                        if (getActivity() == null) return;
                        IDDataFragment idDataFragment = new IDDataFragment();
                        idDataFragment.setCancelable(false);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("ID_CARD", result);
                        idDataFragment.setArguments(bundle);
                        idDataFragment.setOnShowIDCardCallBack(BaseAuthFragment.this);
                        idDataFragment.show(getChildFragmentManager(), IDDataFragment.class.getName());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        if (getActivity() != null && e != null) {
                            String msg = e.getMessage();

                            // Digit-only messages are status codes from the reader. For example,
                            // "3" becomes the network timeout text and "5" the photo decode
                            // failure text.
                            if (!TextUtils.isEmpty(msg) && TextUtils.isDigitsOnly(msg)) {
                                msg = readFailedMsg(Integer.parseInt(msg));
                            }

                            if (getActivity() != null) {
                                new AlertDialog.Builder(getActivity()).setMessage("" + msg)
                                        .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Maps reader status codes to user messages. Codes -2, 1, 2 and 4 all give the generic read
     * failure text, and any code not listed returns an empty string, so the alert then has an
     * empty message.
     */
    private String readFailedMsg(int status) {
        String msg = "";
        switch (status) {
            case -2:
                msg = "读卡失败";
                break;
            case -1:
                msg = "服务器连接失败";
                break;
            case 1:
                msg = "读卡失败";
                break;
            case 2:
                msg = "读卡失败";
                break;
            case 3:
                msg = "网络超时";
                break;
            case 4:
                msg = "读卡失败";
                break;
            case 5:
                msg = "照片解码失败";
                break;
            default:
                break;
        }
        return msg;
    }


    /**
     * Runs on the main thread. Only FOUND, DISCOVERY_STARTED and DISCOVERY_FINISHED are acted on;
     * the other actions in the filter fall through with no effect.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices already come from getBondedDevices, so only unbonded ones are
                // added. The contains check stops duplicates when one device is reported more than
                // once.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    if (!mAvailables.contains(device)) {
                        mAvailables.add(device);
                        // The 100 ms delayed message lets the subclass's handleMessage react to
                        // the new entry.
                        mWeakRefHandler.sendEmptyMessageDelayed(
                                HANDLER_MESSAGE_USABLE_DEVICE, 100);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mWeakRefHandler.sendEmptyMessageDelayed(
                        HANDLER_MESSAGE_DISCOVERY_FINISHED, 100);
                showSnackbar("扫描完毕");
                // Hides the spinner that onClick or DISCOVERY_STARTED made visible.
                mLoadingBar.setVisibility(View.INVISIBLE);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                mWeakRefHandler.sendEmptyMessageDelayed(
                        HANDLER_MESSAGE_START_DISCOVERY, 100);
                showSnackbar("开始扫描设备");
                mLoadingBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Undoes onActivityCreated: it unregisters the receiver, ends any read loop, and releases the
     * type 102 client. The wait dialog is dropped so that the next view builds a new one bound to
     * the current activity.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        isStopReadCard = true;
        if (mClient != null) {
            mClient.disconnectBt();
            mClient.Destroy();
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Built once per view by createdDialog, and set back to null in onDestroyView.
     */
    private Dialog mLoadingDialog = null;

    /**
     * Anchored to mSearchBtn, so it needs a bound view. A snackbar still on screen is dismissed so
     * the new message replaces it. isDestroyed() exists only from API 17, hence the version
     * branch.
     */
    public void showSnackbar(@android.support.annotation.NonNull String msg) {
        if (getActivity() != null)
            if (Build.VERSION.SDK_INT >= 17) {
                if (getActivity().isDestroyed() || getActivity().isFinishing()) return;
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
                snackbar = Snackbar.make(mSearchBtn, "" + msg, Snackbar.LENGTH_SHORT);
                snackbar.show();
            } else {
                if (getActivity().isFinishing()) return;
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
                snackbar = Snackbar.make(mSearchBtn, "" + msg, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
    }

    /**
     * The most recent snackbar, kept so that the next call can dismiss it.
     */
    private Snackbar snackbar;

    /**
     * Does nothing when the fragment is detached or the activity is finishing or destroyed.
     */
    public void showWaitDialog() {
        if (getActivity() != null)
            if (Build.VERSION.SDK_INT >= 17) {
                if (getActivity().isDestroyed() || getActivity().isFinishing()) return;
                createdDialog();
            } else {
                if (getActivity().isFinishing()) return;
                createdDialog();
            }
    }

    /**
     * Builds the dialog lazily with a non-dismissable outside touch. It shows it only if not
     * already showing, so repeated calls do not stack dialogs.
     */
    private void createdDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(getActivity(), R.style.Dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(loadingView());
        }
        if (!isShowing()) {
            mLoadingDialog.show();
            Window dialogWindow = mLoadingDialog.getWindow();
            // The window is resized to a 55 dp square after show(); with no window the default
            // size stays.
            if (dialogWindow != null)
                dialogWindow.setLayout(ViewSizeUtils.dip2px(getActivity(), 55),
                        ViewSizeUtils.dip2px(getActivity(), 55));
        }
    }

    /**
     * A null parent is passed because the dialog supplies its own container through
     * setContentView.
     */
    @SuppressLint("InflateParams")
    private View loadingView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null, false);
    }

    /**
     * Skips dismissal when the activity is finishing or destroyed; onDestroyView then clears the
     * dialog instead.
     */
    public void dismissWaitDialog() {
        if (mLoadingDialog != null && getActivity() != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (getActivity().isDestroyed() || getActivity().isFinishing()) return;
                if (isShowing())
                    mLoadingDialog.dismiss();
            } else {
                if (getActivity().isFinishing()) return;
                if (isShowing())
                    mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * False when no dialog has been created yet.
     */
    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }


}
