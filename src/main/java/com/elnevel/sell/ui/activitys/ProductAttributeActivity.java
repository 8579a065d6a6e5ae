/*
 * Guides a salesperson through configuring one product and submitting an order for it. Option
 * grids built from the product's SKU rows narrow the matching SKU keys as options are picked; once
 * exactly one key remains, its price, model code and product id become known. A phone number is
 * then checked with an SMS code, which loads either a single offer for a "裸机" pick or a set of
 * contract activities whose activity, date and amount spinners feed each other through keyed JSON
 * lookups. After the serial number passes a remote check, the finish button re-checks every
 * earlier step and commits the order with a server-issued order id. The steps pass state to each
 * other only through activity fields, so each later step reads values an earlier step wrote.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.ui.modules.zxing.ScannerActivity;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.ProductDetails;
import com.elnevel.sell.data.model.Response;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.ProductAttributeDelegate;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.MyNoScrollGridView;
import com.elnevel.sell.util.TimerUtils;
import com.elnevel.sell.util.ToolsUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.android.IntentIntegrator;
import com.google.zxing.android.IntentResult;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

import timber.log.Timber;

/**
 * description: 添加商品属性
 *
 */
public class ProductAttributeActivity extends BaseFrameActivity<ProductAttributeDelegate> {
    @BindView(R.id.tv_contract_phonedes)
    TextView tvContractPhonedes;

    @BindView(R.id.sp_activity)
    Spinner spActivity;

    @BindView(R.id.sp_contract_date)
    Spinner spContractDate;

    @BindView(R.id.sp_contract_money)
    Spinner spContractMoney;

    @BindView(R.id.tv_contract_validate)
    TextView tvContractValidate;

    @BindView(R.id.et_phonenumber)
    EditText etPhonenumber;

    @BindView(R.id.et_contract_validate)
    EditText etContractValidate;

    @BindView(R.id.btn_contract_validate)
    Button btnContractValidate;

    @BindView(R.id.gv_goodinfo)
    MyNoScrollGridView gvGoodinfo;

    @BindView(R.id.fl_choose_info)
    LinearLayout flChooseInfo;

    @BindView(R.id.tv_serial_number)
    TextView tvSerialNumber;

    @BindView(R.id.btn_serial_scan)
    Button btnSerialScan;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_terminal_scan)
    TextView tvTerminalScan;

    @BindView(R.id.tv_terminal_preserve_money)
    TextView tvTerminalPreserveMoney;

    @BindView(R.id.tv_terminal_buy_money)
    TextView tvTerminalBuyMoney;

    @BindView(R.id.ll_contract_select)
    LinearLayout llContractSelect;

    @BindView(R.id.ll_validate_serial)
    LinearLayout llValidateSerial;

    @BindView(R.id.btn_validate_ok)
    Button btnValidateOk;


    @BindView(R.id.btn_finish_sel)
    AppCompatButton btnFinishSel;

    @BindView(R.id.ll_phonenumber)
    LinearLayout llPhonenumber;

    @BindView(R.id.rl_validate_num)
    RelativeLayout rlValidateNum;

    @BindView(R.id.ll_sel_atribute)
    LinearLayout llSelAtribute;

    @BindView(R.id.tv_terminal_price)
    TextView tvTerminalPrice;

    @BindView(R.id.et_serial_number)
    EditText etSerialNumber;

    /**
     * Backing lists for the activity, date and amount spinners. The adapters wrap these same list
     * objects, so the lists are cleared and refilled in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> actlist = new ArrayList<>();
    private ArrayList<String> datelist = new ArrayList<>();
    private ArrayList<String> moneylist = new ArrayList<>();

    private ArrayAdapter<String> actiadapter = null;
    private ArrayAdapter<String> dateadapter = null;
    private ArrayAdapter<String> moneyadapter = null;

    /**
     * SKU attribute rows from the product details, one option grid per entry, in list order.
     */
    private List<ProductDetails.SkuBean> sku = null;
    /**
     * Parsed from the "sku_opt" extra. Its keys are SKU key strings matched against picked option
     * ids, and each value supplies cur_price, model_code and productid.
     */
    private JsonObject sku_opts = null;
    /**
     * Filled from block "B" of the activities response. monthjson maps a MEANS_ID to its date
     * list, activityarray holds activity objects in spinner order, feejson maps "MEANS_ID,date" to
     * amounts, and infojson maps "MEANS_ID,date,amount" to the offer fields.
     */
    private JsonObject monthjson = null;
    private JsonArray activityarray = null;
    private JsonObject feejson = null;
    private JsonObject infojson = null;

    /**
     * Per-row arrays sized to attribnum in initValue and indexed by row number.
     */
    private ValueAdapter[] valueAdapter = null;
    private LinearLayout[] llattributes = null;
    private AttributeItem[] chooseinfos;

    /**
     * Set from sku.size() in initValue; every per-row loop and array uses this count.
     */
    private int attribnum = 0; //参与选择的属性个数

    /**
     * The five row containers in the layout; SKU row i is shown inside attrids[i].
     */
    private int attrids[] = {
            R.id.i_attrbute1, R.id.i_attrbute2, R.id.i_attrbute3, R.id.i_attrbute4,
            R.id.i_attrbute5
    };
    /**
     * skuNames holds every key of sku_opts. selSkuNames is the subset still consistent with the
     * current picks, rebuilt by chooseSkuKeys.
     */
    private ArrayList<String> skuNames = new ArrayList<>();
    private ArrayList<String> selSkuNames = new ArrayList<>();
    /**
     * Row of the most recent accepted option click. isInSku uses it as the reference row when
     * graying options in other rows.
     */
    private int currSelectLine = -1;
    /**
     * cur_price comes from the single matching SKU and is sent as total_price.
     */
    private String cur_price = "";
    /**
     * resno is the serial text captured when the serial check is requested and is later sent as
     * imei. batchno comes from the chosen offer, and the finish button requires it to be
     * non-empty.
     */
    private String resno = "";
    private String batchno = "";
    /**
     * Becomes true after a successful remote serial check and false when the serial field no
     * longer matches the checked text.
     */
    private boolean checkSerial = false;

    /**
     * One picked option name per row. initValue sets every entry to "" so the equals and contains
     * calls in runCommitOrder and runCheckValid do not meet null.
     */
    private String[] selectAttribute = new String[5];

    /**
     * Offer fields filled from either the "C.firstInfo" object or an infojson entry, then sent
     * with the order.
     */
    public String act_id;
    public String means_id;
    public String pay_money;
    public String productid;
    private String goodsname;
    private String goodstitle;
    public JsonObject infoselect;
    public String selectDate;
    public String selectmoney;
    /**
     * validateSerial and validphone hold the exact texts that passed the remote checks. The finish
     * button compares the current field contents against them.
     */
    private String validateSerial = "";
    private String defaultprice = "";
    private String validphone = "";

    private Context mContext = null;
    private DataManager mDataManager;
    private Long userid;
    /**
     * Set by visibleControl when an option name contains "合约机" or "裸机"; the serial check refuses
     * to run while it is empty.
     */
    private String optype;

    private String groupid;
    private String errortype;
    private String loginno;
    private String phoneno;
    private String verifycode;
    private String regionid;
    private String resourcecode;
    /**
     * selectActID is the MEANS_ID of the chosen activity and the first segment of the feejson and
     * infojson keys. mOrderID is the server order id that both the serial check and the commit
     * send.
     */
    protected String selectActID;
    private String mOrderID;

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Views must be bound before initView touches them. initValue must run before initView
        // because initView uses attribnum, sku and the per-row arrays that initValue creates.
        ButterKnife.bind(this, viewDelegate.getRootView());
        mContext = this;
        setToolbar("选择属性");
        initValue();
        initView();

        // throttleFirst accepts the first tap and ignores further taps for the next 2 seconds, so
        // a quick double tap cannot start two commits.
        RxView.clicks(btnFinishSel).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The checks run in flow order: a single SKU resolved, an offer chosen, the serial
                // checked, the serial unchanged since the check, and the phone unchanged since its
                // check.
                if (resourcecode == null || TextUtils.isEmpty(resourcecode)) {
                    Toast.makeText(ProductAttributeActivity.this, getString(R.string.ProductDetailsActivity_tip_select_sku), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (batchno == null || batchno.equals("")) {
                    Toast.makeText(ProductAttributeActivity.this, getString(R.string.ProductDetailsActivity_tip_select_activity), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkSerial) {
                    Toast.makeText(ProductAttributeActivity.this, getString(R.string.ProductDetailsActivity_tip_input_serialnumber), Toast.LENGTH_SHORT).show();
                    return;
                }
                // If the serial field was edited after a successful check, the check is discarded
                // and has to be repeated.
                if (!validateSerial.equals(etSerialNumber.getText().toString())) {
                    checkSerial = false;
                    showToast(getString(R.string.ProductDetailsActivity_tip_no_validate_serialnumber));
                    return;
                }

                if (!validphone.equals(etPhonenumber.getText().toString())) {
                    showToast(getString(R.string.ProductDetailsActivity_tip_no_check_phone));
                    return;
                }
                // Reuses the order id fetched in initValue. If that fetch produced nothing, a new
                // id is requested first and the commit runs only if it comes back non-empty.
                if (DzgUtils.isNotNullOrEmpty(mOrderID)) {
                    runCommitOrder();
                } else {
                    showWaitDialog();
                    mDataManager.getOrderId()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SubscriberCallBack<CommonResponse<JsonObject>>() {
                                @Override
                                public void onCompleted() {
                                    dismissWaitDialog();
                                }

                                @Override
                                public void onSuccess(CommonResponse<JsonObject> jsonObjectCommonResponse) {
                                    if (jsonObjectCommonResponse.isSuccess()) {
                                        JsonObject json = jsonObjectCommonResponse.getData();
                                        if (!json.isJsonNull() && json.isJsonObject()) {
                                            mOrderID = json.get("orderId").getAsString();
                                            if (DzgUtils.isNotNullOrEmpty(mOrderID)) {
                                                runCommitOrder();
                                            } else {
                                                showErrorDialog("校验订单失败，请稍后再试。");
                                            }

                                        } else {
                                            showErrorDialog("校验订单失败，请稍后再试。");
                                        }
                                    } else {
                                        showSnackbar(btnFinishSel, jsonObjectCommonResponse.getCodeMsg() + "");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    dismissWaitDialog();
                                }
                            });
                }

            }
        });
    }

    private void initView() {
        tvTerminalPrice.setText(defaultprice + " 元");
        this.actiadapter = new ArrayAdapter<String>(mContext, R.layout.view_terminal_dropdown, this.actlist);
        this.dateadapter = new ArrayAdapter<String>(mContext, R.layout.view_terminal_dropdown, this.datelist);
        this.moneyadapter = new ArrayAdapter<String>(mContext, R.layout.view_terminal_dropdown, this.moneylist);
        this.actiadapter.setDropDownViewResource(R.layout.item_terminal_dropdown);
        this.dateadapter.setDropDownViewResource(R.layout.item_terminal_dropdown);
        this.moneyadapter.setDropDownViewResource(R.layout.item_terminal_dropdown);

        spActivity.setAdapter(this.actiadapter);
        spActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Timber.e("===sp_activity：" + position);
                // actlist was filled from activityarray in the same order, so the spinner position
                // indexes activityarray directly.
                JsonElement ele = activityarray.get(position);
                if (!ele.isJsonNull() && ele.isJsonObject()) {
                    JsonObject jsondata = ele.getAsJsonObject();
                    selectActID = jsondata.get("MEANS_ID").getAsString();
                    // The date list for the chosen activity is looked up by its MEANS_ID and
                    // replaces the previous contents of the date spinner.
                    JsonArray tempjsonarray = monthjson.getAsJsonArray(selectActID);
                    datelist.clear();
                    for (int i = 0; i < tempjsonarray.size(); i++) {
                        datelist.add(tempjsonarray.get(i).getAsString());
                    }
                    dateadapter.notifyDataSetChanged();
                    spContractDate.setSelection(0);
                    // With a single date, the adapter is rebuilt and dateSelectedItem(0) is called
                    // directly, so the amount list fills here instead of depending on a selection
                    // callback.
                    if (datelist.size() == 1) {
                        dateadapter = new ArrayAdapter<String>(mContext, R.layout.view_terminal_dropdown, datelist);
                        dateadapter.setDropDownViewResource(R.layout.item_terminal_dropdown);
                        spContractDate.setAdapter(dateadapter);
                        dateSelectedItem(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spContractDate.setAdapter(dateadapter);
        spContractDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each date pick installs a fresh amount adapter over the same moneylist, and
                // dateSelectedItem then refills that list for the chosen activity and date.
                ProductAttributeActivity.this.moneyadapter = new ArrayAdapter<String>(mContext, R.layout.view_terminal_dropdown, moneylist);
                ProductAttributeActivity.this.moneyadapter.setDropDownViewResource(R.layout.item_terminal_dropdown);
                spContractMoney.setAdapter(moneyadapter);
                dateSelectedItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spContractMoney.setAdapter(moneyadapter);
        spContractMoney.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Timber.e("===sp_contract_money：" + position);
                // Picking an amount resolves the final offer through moneySelectedItem.
                moneySelectedItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Builds one visible row per SKU attribute, each with a title, an option grid, its own
        // ValueAdapter and a click listener that knows its row.
        for (int i = 0; i < attribnum; ++i) {
            chooseinfos[i] = new AttributeItem();

            llattributes[i] = (LinearLayout) viewDelegate.getRootView().findViewById(attrids[i]);
            llattributes[i].setVisibility(View.VISIBLE);
            chooseinfos[i].ll_attribute = llattributes[i];
            ProductDetails.SkuBean skuBean = sku.get(i);
            String skuname = skuBean.getSkuname();
            List<ProductDetails.SkuBean.OptBean> listOpt = skuBean.getOpt();

            chooseinfos[i].tv_name = (TextView) chooseinfos[i].ll_attribute.findViewById(R.id.tv_title);
            chooseinfos[i].gv_attribute = (MyNoScrollGridView) chooseinfos[i].ll_attribute.findViewById(R.id.gv_goodinfo);
            chooseinfos[i].tv_name.setText(skuname);

            ValueAdapter myadapter = new ValueAdapter(i, listOpt);
            valueAdapter[i] = myadapter;

            // A row whose name contains "属性" gets 3 columns; every other row gets 4.
            if (skuname.contains("属性")) {
                chooseinfos[i].gv_attribute.setNumColumns(3);
            } else {
                chooseinfos[i].gv_attribute.setNumColumns(4);
            }
            // A transparent selector leaves the background set by ValueAdapter.getView as the only
            // sign of the selection.
            chooseinfos[i].gv_attribute.setSelector(new ColorDrawable(0));
            chooseinfos[i].gv_attribute.setAdapter(myadapter);
            chooseinfos[i].gv_attribute.setOnItemClickListener(new ItemClickListener(i));
        }
    }

    private void initValue() {
        mDataManager = new DataManager();
        // The order id is fetched asynchronously while the rest of setup continues. A failed or
        // empty response shows an error dialog instead of setting mOrderID.
        showWaitDialog();
        mDataManager.getOrderId()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse<JsonObject> jsonObjectCommonResponse) {
                        if (jsonObjectCommonResponse.isSuccess()) {
                            JsonObject json = jsonObjectCommonResponse.getData();
                            if (!json.isJsonNull() && json.isJsonObject()) {
                                mOrderID = json.get("orderId").getAsString();
                            } else {
                                showErrorDialog("获取订单号失败，请稍后再试。", true);
                            }
                        } else {
                            showErrorDialog(jsonObjectCommonResponse.getCodeMsg(), true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t.getMessage(), true);
                    }
                });
        // The extras must carry the "prodctDetails" parcelable and the "sku_opt" JSON string; the
        // lines below read both without null checks.
        Bundle bundle = getIntent().getExtras();
        ProductDetails details = bundle.getParcelable("prodctDetails");
        groupid = UserUtils.getChannelId();
        regionid = UserUtils.getCmccParam().getCityCodeId();
        loginno = UserUtils.getCmccParam().getEmpCode();
        userid = UserUtils.getStoreMasterId();
        for (int i = 0; i < 5; ++i) {
            selectAttribute[i] = "";
        }
        goodsname = details.getName();
        goodstitle = details.getTitle();
        defaultprice = details.getPrice();
        sku = details.getSku();
        String skuopts = bundle.getString("sku_opt");
        Timber.e("xiaoming sku.size()= " + sku.size());
        Timber.e("xiaoming getSkuname()= " + sku.get(0).getSkuname());
        sku_opts = (new Gson()).fromJson(skuopts, JsonObject.class);
        // Every per-row array takes the SKU row count as its size.
        attribnum = sku.size();
        valueAdapter = new ValueAdapter[attribnum];
        llattributes = new LinearLayout[attribnum];
        chooseinfos = new AttributeItem[attribnum];
        clickposition = new int[attribnum];
        attrid = new int[attribnum];

        // -1 in clickposition and attrid means no option is picked in that row yet.
        for (int i = 0; i < attribnum; i++) {
            clickposition[i] = -1;
            attrid[i] = -1;
        }

        // skuNames keeps every SKU key so chooseSkuKeys and isInSku can match picked option ids
        // against them.
        Set<Map.Entry<String, JsonElement>> entries = sku_opts.entrySet();
        skuNames.clear();
        for (Map.Entry<String, JsonElement> entry : entries) {
            String skuname = entry.getKey();
            skuNames.add(skuname);
        }
    }

    @OnClick({R.id.btn_contract_validate, R.id.btn_validate_ok, R.id.btn_serial_scan, R.id.tv_terminal_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contract_validate:
                getValidCode();
                break;

            // Confirming the SMS code needs a resolved SKU, because its resourcecode is sent with
            // the check, plus a valid phone and a non-empty code.
            case R.id.btn_validate_ok:
                phoneno = etPhonenumber.getText().toString();
                verifycode = etContractValidate.getText().toString();
                // errortype is sent as error_type in runCheckValid.
                errortype = "1011";
                if (resourcecode == null || TextUtils.isEmpty(resourcecode)) {
                    Toast.makeText(this, getString(R.string.ProductDetailsActivity_tip_select_sku), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (phoneno != null && !ToolsUtils.checkPhone(phoneno)) {
                    Toast.makeText(this, getString(R.string.ProductDetailsActivity_error_phone_number), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (verifycode == null || TextUtils.isEmpty(verifycode)) {
                    Toast.makeText(this, getString(R.string.ProductDetailsActivity_tip_input_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                runCheckValid();
                break;

            // Opens the barcode scanner; onActivityResult puts the scanned text into the serial
            // field.
            case R.id.tv_terminal_scan:
                new IntentIntegrator(ProductAttributeActivity.this).setCaptureActivity(ScannerActivity.class).initiateScan();
                break;

            // The serial check needs both a serial and an optype; optype exists only after an
            // option containing "合约机" or "裸机" was picked.
            case R.id.btn_serial_scan:
                resno = etSerialNumber.getText().toString();
                if (TextUtils.isEmpty(resno)) {
                    showToast(getString(R.string.ProductDetailsActivity_tip_serial_notempty));
                    return;
                }
                if (TextUtils.isEmpty(optype)) {
                    showToast("你还未选择商品属性，请选择后再试");
                    return;
                }
                runValidateSerialNumber();
                break;
        }
    }


    private void runCommitOrder() {
        Timber.e("==selectAttribute：" + Arrays.toString(selectAttribute));
        // Joins the non-empty option names with commas; for example, names "Black", "64G", "", "",
        // "" give "Black,64G", which is sent as product_sku_title.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; ++i) {
            if (!selectAttribute[i].equals("")) {
                if (i != 0) sb.append(",");
                sb.append(selectAttribute[i]);
            }
        }
        StringBuilder sbactivity = new StringBuilder();
        // The contract summary is built only when a picked name contains "合约机". It combines the
        // three spinner texts with the shown prepaid and payment amounts, for example
        // "ActA,保底日期12,保底金额50,预存款100,支付款0".
        if (Arrays.toString(selectAttribute).contains("合约机")) {
            sbactivity.append(spActivity.getSelectedItem().toString());
            sbactivity.append(",保底日期");
            sbactivity.append(spContractDate.getSelectedItem().toString());
            sbactivity.append(",保底金额");
            sbactivity.append(spContractMoney.getSelectedItem().toString());
            sbactivity.append(",预存款");
            sbactivity.append(tvTerminalPreserveMoney.getText());
            sbactivity.append(",支付款");
            sbactivity.append(tvTerminalBuyMoney.getText());
            Log.i("kxt", "kxt activity content = " + sbactivity.toString());
        }
        Timber.e("==sbactivity：" + sbactivity);
        // Commit continues only when this summary is non-empty, so at least one picked name must
        // contain "合约机".
        if (TextUtils.isEmpty(sbactivity)) {
            showSnackbar(llValidateSerial, "请先选择相应的合约资源后再试");
            return;
        }

        if (TextUtils.isEmpty(resno)) {
            showSnackbar(llValidateSerial, "请输入正确的串号并校验后再试");
            return;
        }

        showWaitDialog();

        // batchno is sent both as batch_no and as contract_id, and pay_money is sent as
        // unit_price.
        Map<String, Object> params = new ArrayMap<>();
        params.put("login_no", loginno);
        params.put("customer_tel", phoneno);
        params.put("act_id", act_id);
        params.put("means_id", means_id);
        params.put("group_id", groupid);
        params.put("imei", resno);
        params.put("batch_no", batchno);
        params.put("sales_id", userid);
        params.put("total_price", cur_price);
        params.put("customer_name", "");
        params.put("product_id", productid);
        params.put("product_name", goodsname);
        params.put("product_title", goodstitle);
        params.put("product_sku_title", sb.toString());
        params.put("product_barcode", "");
        params.put("thumb", "");
        params.put("unit_price", pay_money);
        params.put("rebate", "");
        params.put("amount", "1");
        params.put("contract_id", batchno);
        params.put("order_id", mOrderID);
        params.put("contract_info", sbactivity.toString());
        Timber.e("==params：" + params);
        mDataManager
                .commit(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        dismissWaitDialog();
                        // On success the success screen opens and this activity finishes;
                        // otherwise the server message is shown and the form stays as it is.
                        if (response.isSuccess()) {
                            JumpUtils.openActivity(viewDelegate.getRootView(), ProductCommitSuccessActivity.class);
                            supportFinishAfterTransition();
                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Sends the serial together with optype, batchno and mOrderID, so an offer must already be
     * chosen.
     */
    private void runValidateSerialNumber() {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("loginno", loginno);
        params.put("groupid", groupid);
        params.put("resno", resno);
        params.put("optype", optype);
        params.put("userId", userid);
        params.put("batchno", batchno);
        params.put("orderid", mOrderID);
        mDataManager
                .validateSerial(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            // Records the serial text at the moment of success; the finish button
                            // later requires the field to still equal it.
                            validateSerial = etSerialNumber.getText().toString();
                            checkSerial = true;
                            btnFinishSel.setVisibility(View.VISIBLE);
                            showToast(getString(R.string.ProductDetailsActivity_serial_validate_success));
                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * The phone must pass ToolsUtils.checkPhone and then ToolsUtils.isMobileNumber before a code
     * is requested. Focus then moves to the code field.
     */
    private void getValidCode() {
        phoneno = etPhonenumber.getText().toString();
        if (!ToolsUtils.checkPhone(phoneno)) {
            Toast.makeText(this, getString(R.string.ProductDetailsActivity_error_phone_number), Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneno != null && !ToolsUtils.isMobileNumber(phoneno)) {
            Toast.makeText(this, getString(R.string.ProductDetailsActivity_not_mobile_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        etPhonenumber.clearFocus();
        etContractValidate.requestFocus();
        runGetCodeTask();
    }

    /**
     * Checks the SMS code and, in the same call, loads the offers for the resolved SKU.
     */
    private void runCheckValid() {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("phone_no", phoneno);
        params.put("verify_code", verifycode);
        params.put("resource_code", resourcecode);
        params.put("login_no", loginno);
        params.put("group_id", groupid);
        params.put("region_id", regionid);
        params.put("error_type", errortype);
        mDataManager
                .getActivities(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse<JsonObject> jsonObjectCommonResponse) {
                        // Only code 1000 parses offers. The confirm button is hidden, earlier
                        // contract lists are cleared, and the verified phone is recorded before
                        // the response is read.
                        if (jsonObjectCommonResponse.getCode() == 1000) {
                            JsonObject json = jsonObjectCommonResponse.getData();
                            btnValidateOk.setVisibility(View.INVISIBLE);
                            resetContract();
                            validphone = etPhonenumber.getText().toString().trim();
                            // Only the first row's picked name decides the branch. A "裸机" pick
                            // reads one offer from C.firstInfo and takes it directly when
                            // C.message is empty; any other pick reads the contract data from
                            // block B.
                            if (selectAttribute[0].contains("裸机")) {
                                JsonObject nakeinfo = json.getAsJsonObject("C").getAsJsonObject("firstInfo");
                                if ((json.getAsJsonObject("C").get("message").getAsString()).isEmpty()) {
                                    means_id = nakeinfo.get("MEANS_ID").getAsString();
                                    act_id = nakeinfo.get("ACT_ID").getAsString();
                                    pay_money = nakeinfo.get("PAY_MONEY").getAsString();
                                    batchno = nakeinfo.get("BATCH_NO").getAsString();
                                    llValidateSerial.setVisibility(View.VISIBLE);
                                } else {
                                    showToast(json.getAsJsonObject("C").get("message").getAsString());
                                }
                            } else {
                                String message = "";
                                // A non-empty B.message means no contract data, so that message is
                                // shown instead.
                                if (!json.getAsJsonObject("B").isJsonNull()) {
                                    message = json.getAsJsonObject("B").get("message").getAsString();
                                }
                                Timber.e("xiaoming ==== " + message);
                                if (TextUtils.isEmpty(message)) {
                                    JsonObject jobB = json.getAsJsonObject("B");
                                    monthjson = jobB.getAsJsonObject("month");
                                    activityarray = jobB.getAsJsonArray("acts");
                                    feejson = jobB.getAsJsonObject("fee");
                                    infojson = jobB.getAsJsonObject("info");
                                    Timber.e("xiaoming ====activityarray.size() " + activityarray.size());
                                    // actlist was cleared by resetContract above, so the activity
                                    // names are appended fresh, one per object in activityarray.
                                    for (int i = 0; i < activityarray.size(); i++) {
                                        JsonElement ele = activityarray.get(i);
                                        if (!ele.isJsonNull() && ele.isJsonObject()) {
                                            JsonObject jobi = ele.getAsJsonObject();
                                            actlist.add(jobi.get("MEANS_NAME").getAsString());
                                        }
                                    }
                                    actiadapter.notifyDataSetChanged();
                                    llContractSelect.setVisibility(View.VISIBLE);
                                    llValidateSerial.setVisibility(View.VISIBLE);
                                } else {
                                    showToast(json.getAsJsonObject("B").get("message").getAsString());
                                }
                            }
                        } else if (jsonObjectCommonResponse.getCode() == 1012) {
                            dismissWaitDialog();
                            showValidErrorDialog();
                        } else {
                            dismissWaitDialog();
                            showToast(jsonObjectCommonResponse.getCodeMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Non-cancelable prompt. Confirm reruns runCheckValid with the phone and code already stored
     * in the fields.
     */
    private void showValidErrorDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.ProductDetailsActivity_tip_check_error))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        runCheckValid();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Requests an SMS code with smsType 9. Success reveals the confirm button and starts a 60-step
     * countdown on the request button.
     */
    private void runGetCodeTask() {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("smsType", 9);
        params.put("phoneNumber", phoneno);
        mDataManager.onSendSmsCode(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                        btnContractValidate.setText(getString(R.string.ProductDetailsActivity_verify_number));
                        btnContractValidate.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.getCode() == 1000) {
                            showToast("发送验证码成功");
                            btnValidateOk.setVisibility(View.VISIBLE);
                            // While the countdown runs, the button shows the remaining count and
                            // stays disabled. Completion or failure enables it again.
                            TimerUtils.onCountDown(60)
                                    .doOnSubscribe(new Consumer<Subscription>() {
                                        @Override
                                        public void accept(@NonNull Subscription subscription) throws Exception {
                                            btnContractValidate.setText(getString(R.string.ProductDetailsActivity_verify_number));
                                            btnContractValidate.setEnabled(false);
                                        }
                                    }).subscribe(new SubscriberCallBack<Integer>() {
                                @Override
                                public void onCompleted() {
                                    btnContractValidate.setText(getString(R.string.ProductDetailsActivity_verify_number));
                                    btnContractValidate.setEnabled(true);
                                }

                                @Override
                                public void onSuccess(Integer integer) {
                                    btnContractValidate.setText(String.format(getString(R.string.ProductDetailsActivity_verification_code_retry), integer));
                                    btnContractValidate.setEnabled(false);
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    btnContractValidate.setEnabled(true);
                                }
                            });
                        } else {
                            showToast(response.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Builds the infojson key from activity, date and amount; for example "M1", "12" and "50" give
     * "M1,12,50". A match fills the offer fields and the two amount labels, and a miss shows "0"
     * in both labels and leaves the offer fields unchanged.
     */
    private void moneySelectedItem(int position) {
        infoselect = null;
        selectmoney = moneylist.get(position);

        String selectkey = selectActID + "," + selectDate + "," + selectmoney;
        infoselect = infojson.getAsJsonObject(selectkey);
        Log.i("kxt", "kxt infoselect = " + infoselect + " selectkey=" + selectkey);
        if (infoselect != null) {
            means_id = infoselect.get("MEANS_ID").getAsString();
            act_id = infoselect.get("ACT_ID").getAsString();
            pay_money = infoselect.get("PAY_MONEY").getAsString();
            tvTerminalPreserveMoney.setText(infoselect.get("PAY_MONEY").getAsString());
            tvTerminalBuyMoney.setText(infoselect.get("BUY_MONEY").getAsString());
            batchno = infoselect.get("BATCH_NO").getAsString();
        } else {
            tvTerminalPreserveMoney.setText("0");
            tvTerminalBuyMoney.setText("0");
        }
    }

    /**
     * Looks up the amounts under "activity,date", for example "M1,12". If that key is missing, the
     * amount list keeps its old entries.
     */
    private void dateSelectedItem(int position) {
        selectDate = datelist.get(position);
        String dateselectkey = selectActID + "," + selectDate;
        JsonArray feejsonarray = feejson.getAsJsonArray(dateselectkey);
        Log.i("kxt", "kxt sp_contract_date key =" + dateselectkey);
        if (feejsonarray != null) {
            moneylist.clear();
            for (int i = 0; i < feejsonarray.size(); i++) {
                moneylist.add(feejsonarray.get(i).getAsString());
            }
            moneyadapter.notifyDataSetChanged();
            spContractMoney.setSelection(0);
        }
    }

    /**
     * Keeps each SKU key whose text contains the decimal id of every picked option. For example,
     * ids 12 and 30 keep "12;30" and drop "15;30". With no picks, every key is kept.
     */
    public void chooseSkuKeys() {
        selSkuNames.clear();
        for (String skuname : skuNames) {
            boolean beforecontains = true;
            for (Integer id : attrid) {
                if (id != -1) {
                    if (!skuname.contains("" + id)) {
                        beforecontains = false;
                        break;
                    } else {
                        if (beforecontains == true) beforecontains = true;
                        else beforecontains = false;
                    }
                }
            }
            if (beforecontains) selSkuNames.add(skuname);
        }
    }

    /**
     * Empties all three spinner lists and hides the contract section. A new code check or any
     * option click calls it so that stale offers are not shown.
     */
    private void resetContract() {
        actlist.clear();
        moneylist.clear();
        datelist.clear();

        actiadapter.notifyDataSetChanged();
        moneyadapter.notifyDataSetChanged();
        dateadapter.notifyDataSetChanged();
        llContractSelect.setVisibility(View.GONE);
    }

    /**
     * True once any row has a picked option; until then ValueAdapter grays nothing.
     */
    private boolean needSkuJudge() {
        boolean need = false;
        for (int i = 0; i < attribnum; i++) {
            if (attrid[i] != -1) {
                need = true;
                break;
            }
        }
        return need;
    }

    /**
     * An option in the reference row is always allowed. An option in any other row is allowed when
     * some SKU key contains both its id and the id picked in the reference row; for example,
     * reference id 12 with keys "12;30" allows id 30 but not 31.
     */
    public boolean isInSku(int line, int id) {
        boolean result = false;
        if (this.currSelectLine != line) {
            for (String skuname : this.skuNames) {
                if (skuname.contains(String.valueOf(id)) && skuname.contains("" + this.attrid[this.currSelectLine])) {
                    result = true;
                    break;
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * parseActivityResult returns null for results that are not scanner results, and those go to
     * the superclass. An empty scan shows "Cancelled".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String contents = result.getContents();
            if (DzgUtils.isNotNullOrEmpty(contents)) {
                etSerialNumber.setText(result.getContents());
                tvSerialNumber.setText(getString(R.string.ProductDetailsActivity_serial_number) + ":" + result.getContents());
            } else {
                showToast("Cancelled");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Supplies the delegate type that BaseFrameActivity works with; viewDelegate.getRootView()
     * above is the root used for all view lookups.
     */
    @Override
    protected Class<ProductAttributeDelegate> getDelegateClass() {
        return ProductAttributeDelegate.class;
    }

    /**
     * Holds the views of one attribute row: its container, title and option grid.
     */
    private class AttributeItem {
        LinearLayout ll_attribute;
        TextView tv_name;
        MyNoScrollGridView gv_attribute;
    }

    /**
     * Adapter for one row's options. graycontrol marks options that have no matching SKU for the
     * current picks.
     */
    private class ValueAdapter extends BaseAdapter {
        private List<ProductDetails.SkuBean.OptBean> jsonArray = null;
        private boolean[] graycontrol;
        private int lines;

        ValueAdapter(int lines, List<ProductDetails.SkuBean.OptBean> jsonArray) {
            this.lines = lines;
            this.jsonArray = jsonArray;
            // Starts with nothing grayed; getView recomputes the flags each time it draws an
            // option.
            this.graycontrol = new boolean[getCount()];
            for (int i = 0; i < getCount(); ++i) {
                this.graycontrol[i] = false;
            }
        }

        public int getCount() {
            return this.jsonArray.size();
        }

        public Object getItem(int position) {
            return this.jsonArray.get(position); //属性值;
        }

        public long getItemId(int position) {
            return this.jsonArray.get(position).getId();
        }

        /**
         * Returns the gray flag, so a true result means the option is grayed; the click handler
         * acts only when it is false.
         */
        boolean clickAble(int position) {
            return this.graycontrol[position];
        }

        /**
         * Reuses the recycled view and its holder tag when present, and inflates a new item only
         * when convertView is null.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ValueItemView valueitem;
            if (convertView == null) {
                convertView = LayoutInflater.from(ProductAttributeActivity.this.mContext)
                        .inflate(R.layout.item_attrvalue_view, null);
                valueitem = new ValueItemView();
                valueitem.tv_value = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(valueitem);
            } else {
                valueitem = (ValueItemView) convertView.getTag();
            }
            ProductDetails.SkuBean.OptBean jo = (ProductDetails.SkuBean.OptBean) getItem(position);
            String name = jo.getName();
            valueitem.tv_value.setText(name);
            // The picked option in this row is drawn highlighted, unless it was grayed on an
            // earlier draw.
            if ((clickposition[this.lines] == position) && (!this.graycontrol[position])) {
                convertView.setBackgroundColor(getResources().getColor(R.color.primary));
                valueitem.tv_value.setTextColor(getResources().getColor(R.color.text_primary_light));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#F4F4F4"));
                boolean insku = true;
                // Other options get the neutral background. They are grayed when isInSku finds no
                // SKU pairing them with the reference row's pick.
                if (needSkuJudge()) {
                    insku = isInSku(lines, jo.getId());
                }
                if (insku) {
                    this.graycontrol[position] = false;
                    valueitem.tv_value.setTextColor(Color.parseColor("#FF222222"));
                } else {
                    // A grayed option has its text color set to the background color, which hides
                    // its label, and its flag blocks clicks.
                    this.graycontrol[position] = true;
                    valueitem.tv_value.setTextColor(Color.parseColor("#F4F4F4"));
                }
            }
            return convertView;
        }
    }

    /**
     * View holder stored as the item view's tag so getView can skip repeated findViewById calls.
     */
    private class ValueItemView {
        TextView tv_value;
    }

    /**
     * clickposition holds each row's picked grid position and attrid holds the picked option id,
     * both -1 when nothing is picked.
     */
    private int[] clickposition;
    private int[] attrid;
    /**
     * Handles clicks in one attribute row; line is that row's index.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        private int line;

        ItemClickListener(int position) {
            this.line = position;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every click records the name, clears resourcecode and resets the later form
            // sections, even before the gray check. A stale SKU or offer therefore cannot survive
            // a change of pick.
            ProductDetails.SkuBean.OptBean jo = (ProductDetails.SkuBean.OptBean) valueAdapter[this.line].getItem(position);
            selectAttribute[this.line] = jo.getName();
            resourcecode = null;
            hideLastWidget();
            if (!valueAdapter[this.line].clickAble(position)) {
                // Only a non-grayed option updates optype, the reference row and the picked id.
                visibleControl(position);
                currSelectLine = this.line;
                // attrid must be updated before chooseSkuKeys runs, because chooseSkuKeys filters
                // with it.
                attrid[this.line] = (int) valueAdapter[this.line].getItemId(position);
                chooseSkuKeys();
                // Exactly one matching key fixes the price, resourcecode and productid. With more
                // matches resourcecode stays null, which blocks the code check and the finish
                // button.
                if (selSkuNames.size() == 1) {
                    String skuname = selSkuNames.get(0);
                    JsonObject job = sku_opts.getAsJsonObject(skuname);
                    cur_price = job.get("cur_price").getAsString();
                    tvTerminalPrice.setText(cur_price + " 元");
                    resourcecode = job.get("model_code").getAsString();
                    productid = job.get("productid").getAsString();
                }
                clickposition[this.line] = position;
                // Every row is redrawn, because graying in any row depends on the new pick.
                for (int i = 0; i < attribnum; i++) {
                    valueAdapter[i].notifyDataSetChanged();
                }
            }
        }

        /**
         * Clears the contract lists, the serial section and the phone, code and serial fields, so
         * verification has to be redone after a pick changes.
         */
        private void hideLastWidget() {
            resetContract();
            llValidateSerial.setVisibility(View.GONE);
            etContractValidate.setText("");
            etPhonenumber.setText("");
            etSerialNumber.setText("");
            btnContractValidate.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the phone and code section for option names containing "合约机" or "裸机" and sets
         * optype to the value sent with the serial check; other names leave optype as it was.
         */
        private void visibleControl(int position) {
            Timber.e("===visibleControl line：" + this.line);
            if (this.line >= 0) {
                ProductDetails.SkuBean.OptBean item = (ProductDetails.SkuBean.OptBean) valueAdapter[this.line].getItem(position);
                String name = item.getName();
                Timber.e("===visibleControl name：" + name);
                if (name.contains("合约机")) {
                    optype = "4976";
                    llPhonenumber.setVisibility(View.VISIBLE);
                    rlValidateNum.setVisibility(View.VISIBLE);
                    btnContractValidate.setVisibility(View.VISIBLE);
                } else if (name.contains("裸机")) {
                    optype = "4975";
                    llPhonenumber.setVisibility(View.VISIBLE);
                    llContractSelect.setVisibility(View.GONE);
                    rlValidateNum.setVisibility(View.VISIBLE);
                    btnContractValidate.setVisibility(View.VISIBLE);
                }
                Timber.e("===visibleControl optype：" + optype);
            }
        }
    }

}
