/*
 * Android screen for driving a SIM-card reader. The user picks a connection type (Bluetooth or
 * serial port), picks a reader entry that is matched against the phone's paired Bluetooth devices,
 * and picks which API generation to use. onCreate wires three spinners: their listeners fill the
 * device name and address fields and set versionFlag, and the helper methods take those values as
 * parameters. With versionFlag 1, the helpers call BleReaderWriteCard; the others call the static
 * SimCard functions and read native output through JNICharArray buffers. All helpers except
 * getSdkSEID run the reader call on a fresh single-thread executor, build a message string from
 * the outcome and show it as a Toast from that worker thread.
 */
package com.cmcc.nativepackage.jnitest;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cmcc.nativepackage.readerinterface.SimCard;
import com.cmcc.nativepackage.sdk.BleReaderWriteCard;
import com.cmcc.nativepackage.sdk.JNICharArray;
import com.cmcc.nativepackage.utils.Utils;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    static final private String TAG = "EP-MainActivity";

    /**
     * Holds the reader name and its connection address. Bluetooth matching fills these with a
     * paired device's name and hardware address, while serial mode fills them with a fixed name
     * and a device-file path.
     */
    private EditText device_name;
    private EditText device_mac;
    private Spinner spinner_reader_type;
    /**
     * Label view for the factory spinner; the type listener hides and shows it together with that
     * spinner.
     */
    private EditText spinner_reader_factory_lable;
    private Spinner spinner_reader_factory;
    private Spinner spinner_version_flag;
    private EditText order_id;
    private EditText phone_num;
    private EditText url;
    
    /**
     * Fetched again on every factory selection and left null on hardware without Bluetooth, so it
     * is only valid inside that listener.
     */
    private BluetoothAdapter mBtAdapter;

    private ArrayAdapter<String> arr_adapter_reader_type;
    private ArrayAdapter<String> arr_adapter_reader_factory;
    private ArrayAdapter<String> arr_adapter_version_flag;

    /**
     * Index 0 is a prompt entry. The type listener compares the selected text against the
     * serial-port entry, so changing these strings changes which branch runs.
     */
    private String[] spinner_reader_type_data = {"请选择","蓝牙","串口"};
    /**
     * Entries are used as case-insensitive name prefixes when searching paired devices; the prompt
     * at index 0 goes through the same matching as any other entry.
     */
    private String[] spinner_reader_factory_data = {"请选择","KT8003","KT8000","SR","ST","0551190C006484","0551190C002867"};
    /**
     * The first entry maps to versionFlag 1 and any other entry maps to 0.
     */
    private String[] spinner_version_flag_data = {"新版API","老版API"};

    /**
     * 1 selects the BleReaderWriteCard path in the helpers, and 0 leaves their result empty. It
     * starts at 1 to agree with the spinner's initial selection of index 0.
     */
    private int versionFlag=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_main);

        device_name = findViewById(R.id.e_device_name);
        device_mac = findViewById(R.id.e_device_mac);

        //下拉框数据适配
        spinner_reader_type = (Spinner) findViewById(R.id.s_reader_type);
        // The closed spinner uses the platform item layout, while the open list uses the app's own
        // spinnerlayout resource.
        arr_adapter_reader_type= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner_reader_type_data);
        arr_adapter_reader_type.setDropDownViewResource(R.layout.spinnerlayout);
        spinner_reader_type.setAdapter(arr_adapter_reader_type);
        spinner_reader_type.setSelection(0);
        // This listener touches spinner_reader_factory and its label, which are only assigned
        // further down in onCreate. It depends on selection callbacks arriving after those
        // assignments rather than during setOnItemSelectedListener.
        spinner_reader_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String content= (String) spinner_reader_type.getItemAtPosition(position);
                // Serial mode hides the factory chooser and presets a serial device path and name.
                // Any other choice, including the prompt entry, shows the chooser again and clears
                // both fields, which also wipes an address found by an earlier Bluetooth match.
                if ("串口".equals(content)){
                    spinner_reader_factory.setVisibility(View.GONE);
                    spinner_reader_factory_lable.setVisibility(View.GONE);
                    device_mac.setText("/dev/ttyS4");
                    device_name.setText("Crt");
                }else {
                    spinner_reader_factory.setVisibility(View.VISIBLE);
                    spinner_reader_factory_lable.setVisibility(View.VISIBLE);
                    device_mac.setText("");
                    device_name.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinner_reader_factory_lable = findViewById(R.id.e_reader_factory_lable);
        spinner_reader_factory = (Spinner) findViewById(R.id.s_reader_factory);
        arr_adapter_reader_factory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner_reader_factory_data);
        arr_adapter_reader_factory.setDropDownViewResource(R.layout.spinnerlayout);
        spinner_reader_factory.setAdapter(arr_adapter_reader_factory);
        spinner_reader_factory.setSelection(0);
        spinner_reader_factory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String deviceName= (String) spinner_reader_factory.getItemAtPosition(position);
                // Looked up again on each selection rather than once in onCreate, so the null
                // check below guards every use.
                mBtAdapter = BluetoothAdapter.getDefaultAdapter();

                // If the adapter is null, then Bluetooth is not supported
                if (mBtAdapter == null) {
                    Toast.makeText(MainActivity.this, "该设备不具有蓝牙功能", Toast.LENGTH_LONG).show();
                }else{
                    // Both fields are cleared before the search. A factory entry that matches no
                    // paired device therefore leaves them empty instead of showing the previous
                    // device.
                    Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
                    device_mac.setText("");
                    device_name.setText("");
                    // The toast appears only when nothing at all is paired. If devices are paired
                    // but none matches the chosen entry, the fields stay empty with no message.
                    if (pairedDevices.size() > 0) {
                        for (BluetoothDevice ad : pairedDevices)
                        {
                            // A paired device matches when its name starts with the chosen factory
                            // entry, ignoring case. For example, "KT8003" matches a device named
                            // "kt8003-ab12". The first match ends the search, and bonded-set
                            // iteration order is not defined, so two matching devices may resolve
                            // either way. A device whose name can't be read matches nothing.
                            if(ad.getName() != null && ad.getName().length() >= deviceName.length() && ad.getName().substring(0, deviceName.length()).equalsIgnoreCase(deviceName))
                            {
                                device_mac.setText(ad.getAddress());
                                device_name.setText(ad.getName());
                                break;
                            }
                            else if(deviceName.equalsIgnoreCase(ad.getName()))
                            {
                                device_mac.setText(ad.getAddress());
                                device_name.setText(ad.getName());
                                break;
                            }
                        }
                    }else {
                        Toast.makeText(MainActivity.this, "没有找到厂家对应的设备,请确认设备已配对成功", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        order_id = findViewById(R.id.e_order_id);
        phone_num = findViewById(R.id.e_phone_num);
        url = findViewById(R.id.e_url);
        url.setText("https://203.0.113.21:33254/usim/smarthall/sdk");
        phone_num.setText("13800000000");

        spinner_version_flag = (Spinner) findViewById(R.id.s_version_flag);
        arr_adapter_version_flag= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner_version_flag_data);
        arr_adapter_version_flag.setDropDownViewResource(R.layout.spinnerlayout);
        spinner_version_flag.setAdapter(arr_adapter_version_flag);
        spinner_version_flag.setSelection(0);
        spinner_version_flag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String content= (String) spinner_version_flag.getItemAtPosition(position);
                if ("新版API".equals(content)){
                    // Only the exact first entry text gives 1; any other selected text falls to 0.
                    versionFlag=1;
                }else {
                    versionFlag=0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * The Handler has no explicit Looper, so it binds to the thread that constructs the activity,
     * which is the main thread. It writes the message object's text into the url field. msg.obj
     * must be non-null, because toString is called on it directly.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result =msg.obj.toString();
            Log.e(TAG,"Handler得到的信息："+result);
            url.setText(result);
        }
    };


    /**
     * With flag 1, the SDK version string from BleReaderWriteCard is shown. With flag 0 the result
     * stays an empty string, and any exception is replaced by a fixed error text.
     */
    private void getSdkVersion(final int versionFlag){
        // Each call builds its own executor, so two quick calls run on two separate threads at
        // once.
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

            @Override

            public void run() {
                String result="";
                try {
                    if(versionFlag==1){
                        BleReaderWriteCard bleReaderWriteCard = new BleReaderWriteCard();
                        result=bleReaderWriteCard.getSDKVersion();
                    }

                } catch (Exception e) {
                    result="获取SDK版本信息异常";
                }
                // Toast.makeText needs a Looper on the calling thread, so one is prepared on this
                // worker thread. loop() then keeps the thread servicing the toast's messages and
                // does not return unless the looper quits, so any statement placed after it would
                // not run.
                Looper.prepare();
                Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                Looper.loop();
            }

        }

        );
    }

    /**
     * Reads card details as JSON through BleReaderWriteCard. For example, a reply with code 0 and
     * a cardsn value puts that value into the order_id field, and the toast still shows the whole
     * raw JSON. A non-zero code leaves the field unchanged.
     */
    private void getSdkCardInfo(final int versionFlag,final String readerName,final String device_mac){
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override

                                     public void run() {
                                         String result = "";
                                         try {
                                             if (versionFlag == 1) {
                                                 BleReaderWriteCard bleReaderWriteCard=new BleReaderWriteCard();
                                                 result=bleReaderWriteCard.getCardInfo(readerName,device_mac);
                                             }
                                             Log.i(TAG,result);

                                             // An empty reply, which is also the case with flag 0,
                                             // is replaced by a fixed message and is never parsed.
                                             if (Utils.isEmpty(result)) {
                                                 result = "SDK返回数据为空";
                                             }else {
                                                 // A reply that is not valid JSON, or that lacks
                                                 // "code" or "cardsn", throws. The catch then shows
                                                 // the exception message instead of the reply.
                                                 JSONObject jsonObject=new JSONObject(result);
                                                 if(jsonObject.getInt("code") == 0){
                                                     order_id.setText(jsonObject.getString("cardsn"));
                                                 }
                                             }
                                         } catch (Exception e) {
                                             result=e.getMessage();
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }

    private void getSdkWriteCard(final int versionFlag,final String readerName,final String deviceMac,final String phoneNumber,final String iccidBefore,final String iccidAfter){
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override

                                     public void run() {
                                         String result = "";
                                         try {
                                             Log.i(TAG, result);

                                             if (Utils.isEmpty(result)) {
                                                 result = "SDK返回数据为空";
                                             }

                                         } catch (Exception e) {
                                             result = e.getMessage();
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }

    /**
     * With flag 1, this runs 3000 passes. Each pass reads card info twice, personalises the card
     * with issueData, then reads twice more. Only the final read of the last pass becomes the
     * toast text.
     */
    private void getSdkWriteCardForLocalData(final int versionFlag,final String readerName,final String device_mac,final String issueData){
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override

                                     public void run() {
                                         String result = "";
                                         try {
                                             if (versionFlag == 1) {
                                                 for (int i = 0; i < 3000; i++) {
                                                     Log.i("", new BleReaderWriteCard().getCardInfo(readerName, device_mac));
                                                     Log.i("", new BleReaderWriteCard().getCardInfo(readerName, device_mac));
                                                     // The return value of cardPerso is not inspected. A
                                                     // failure shows up only if it throws, and an
                                                     // exception in any pass ends the remaining passes
                                                     // and reports its message.
                                                     new BleReaderWriteCard().cardPerso(readerName, device_mac, issueData);
                                                     Log.i("", new BleReaderWriteCard().getCardInfo(readerName, device_mac));
                                                     // Overwritten on every pass, so earlier passes leave
                                                     // no trace in the result apart from the log.
                                                     result = new BleReaderWriteCard().getCardInfo(readerName, device_mac);
                                                     Log.i("", result);
                                                 }
                                             }
                                             Log.i(TAG, result);

                                             if (Utils.isEmpty(result)) {
                                                 result = "SDK返回数据为空";
                                             }

                                         } catch (Exception e) {
                                             result = e.getMessage();
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }


    /**
     * Unlike the other helpers, this runs on the caller's thread. The reader call blocks that
     * thread, and the Toast relies on the caller already having a Looper, as the main thread does.
     */
    private void getSdkSEID(final int versionFlag,final String readerName,final String device_mac){
        try {
            String result = "";
            if (versionFlag == 1) {
                BleReaderWriteCard bleReaderWriteCard = new BleReaderWriteCard();
                result = bleReaderWriteCard.getCardInfo(readerName, device_mac);
            }
            Log.i(TAG, result);

            // A toast with the seid value appears only when the reply is non-empty JSON with code
            // 0. Empty replies, non-zero codes, parse errors and reader exceptions all end the
            // method without a message.
            if (!Utils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("code") == 0) {
                    Toast.makeText(MainActivity.this, jsonObject.getString("seid"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    //配置读卡器
    private void configReader(final int reader_type, final String readerSOName, final String DeviceID, final String Password) {
        // Passes the reader library name, reader type, device id and password to
        // SimCard.ConfigReader as char arrays; a return of 0 counts as success and any other value
        // as failure.
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {
                                     @Override
                                     public void run() {
                                         // This default text survives only when the try block
                                         // throws, for example when one of the three strings is
                                         // null and toCharArray fails, because the catch block is
                                         // empty.
                                         String result = "配置读卡器异常，请确认读卡器已打开";
                                         try {
                                             int ret = SimCard.ConfigReader(readerSOName.toCharArray(), reader_type, DeviceID.toCharArray(), Password.toCharArray());
                                             if (ret != 0) {
                                                 result = "配置读卡器失败";
                                             } else {
                                                 result = "配置读卡器成功";
                                             }
                                         } catch (Exception e) {
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }


    private void getOPSVersion() {
        // Declared final outside the Runnable so the worker thread can capture it. It is created
        // before the call and handed to the native function through getArray, and getData reads it
        // back only after a return of 0.
        final JNICharArray version = new JNICharArray();

        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override
                                     public void run() {
                                         String result = "获取组件版本信息异常";
                                         try {
                                             int ret = SimCard.GetOPSVersion(version.getArray());
                                             if (ret != 0) {
                                                 // A non-zero return gives a fixed failure text here,
                                                 // without the error-text lookup that getCardSN and
                                                 // getCardInfo perform.
                                                 result = "读取组件版本失败";
                                             } else {
                                                 result = version.getData();
                                             }
                                         } catch (Exception e) {
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }

    //获取CardATR
    private void getCardATR() {
        final JNICharArray cardATR = new JNICharArray();
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override
                                     public void run() {
                                         // Shown as is if reading the buffer throws, because the
                                         // catch block leaves it untouched.
                                         String result = "读卡异常，请确认读卡器已打开";
                                         try {
                                             Log.i(TAG, cardATR.getData());
                                             result = cardATR.getData();
                                         } catch (Exception e) {
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }


    //获取cardsn号
    private void getCardSN() {
        // Reads the card serial number into cardSn. On a non-zero return, GetOPSErrorMsg turns the
        // code into text. For example, a return of 3 shows "errorCode = 3, errorMsg = " followed
        // by that text. If either call throws, the default message below is kept.
        final JNICharArray cardSn = new JNICharArray();
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override
                                     public void run() {
                                         String result = "读卡异常，请确认读卡器已打开";
                                         try {
                                             int ret = SimCard.GetCardSN(cardSn.getArray());
                                             if (ret != 0) {
                                                 // A separate buffer holds the error text, so the
                                                 // serial-number buffer is never reused for it.
                                                 JNICharArray jniCharArray = new JNICharArray();
                                                 SimCard.GetOPSErrorMsg(ret, jniCharArray.getArray());
                                                 result = "errorCode = " + ret + ", errorMsg = " + jniCharArray.getData();
                                             } else {
                                                 result = cardSn.getData();
                                             }
                                         } catch (Exception e) {
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }

    //获取卡相关信息
    private void getCardInfo() {
        // Same flow as getCardSN, but for the card information buffer. An exception shows its own
        // message instead of a default, so result is assigned on every path.
        final JNICharArray cardInfo = new JNICharArray();
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override
                                     public void run() {
                                         String result;
                                         try {
                                             int ret = SimCard.GetCardInfo(cardInfo.getArray());
                                             if (ret != 0) {
                                                 JNICharArray jniCharArray = new JNICharArray();
                                                 SimCard.GetOPSErrorMsg(ret, jniCharArray.getArray());
                                                 // The return code appears twice, once labelled ret
                                                 // and once labelled errorCode; a return of 3 starts
                                                 // the text with "ret = 3, errorCode = 3".
                                                 result = "ret = " + ret + ", errorCode = " + ret + ", errorMsg = " + jniCharArray.getData();
                                             } else {
                                                 result = cardInfo.getData();
                                             }
                                         } catch (Exception e) {
                                             result = e.getMessage();
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }


    //获取SEID
    private void getSEID() {
        final JNICharArray seId = new JNICharArray();
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override
                                     public void run() {
                                         String result;
                                         try {
                                             // Shows whatever the new buffer's getData returns; an
                                             // exception's message replaces it.
                                             result =  seId.getData();
                                         } catch (Exception e) {
                                             result = e.getMessage();
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );
    }


    //发卡
    private void writeCard(final String issueData) {
        // Named result because it is the native output buffer; the text shown to the user is kept
        // separately in s_result.
        final JNICharArray result = new JNICharArray();
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {

                                     @Override
                                     public void run() {
                                         String s_result;
                                         try {
                                             // issueData is sent to SimCard.WriteCard as a char
                                             // array, and the reader's reply lands in the result
                                             // buffer. A null issueData throws inside the try, so
                                             // the toast shows the exception message.
                                             int ret = SimCard.WriteCard(issueData.toCharArray(), result.getArray());
                                             if (ret != 0) {
                                                 JNICharArray jniCharArray = new JNICharArray();
                                                 SimCard.GetOPSErrorMsg(ret, jniCharArray.getArray());
                                                 s_result = "errorCode = " + ret + ", errorMsg = " + jniCharArray.getData();
                                             } else {
                                                 s_result = result.getData();
                                             }
                                         } catch (Exception e) {
                                             s_result = e.getMessage();
                                         }
                                         Looper.prepare();
                                         Toast.makeText(MainActivity.this, s_result, Toast.LENGTH_LONG).show();
                                         Looper.loop();
                                     }

                                 }

        );

    }


    public void click(View v) {
        device_mac.getText().toString();
        device_name.getText().toString();
        order_id.getText().toString();
        phone_num.getText().toString();
        url.getText().toString();
        "串口".equals((String) spinner_reader_type.getSelectedItem());
    }


    /**
     * Shows the toast right away and again every 3000 ms, and a second timer cancels both the
     * toast and the repeating timer after cnt milliseconds. For example, cnt of 7000 shows it at
     * 0, 3000 and 6000 ms, then cancels it at 7000. A negative cnt makes Timer.schedule throw
     * IllegalArgumentException.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        final Timer timer =new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        // The cancelling task runs on its own Timer thread. With cnt of 0, it and the first show
        // are both due at once, and their order is not defined.
        new Timer().schedule(new TimerTask() {
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt );
    }
}
