/*
 * Converts JSON strings into SDK model objects such as PersonInfo, ECUserState, ECMultiDeviceState
 * and ECReadMessageMember, and turns a PersonInfo into ContentValues for a contact record. The
 * list parsers take an array from the top-level object, serialize each element back to a string
 * and pass it to the matching single-object parser. Every field is optional, so a missing key
 * leaves that property unset. Null or empty input and a JSONException both produce null, which
 * callers must handle.
 */
package com.melvera.rtcsdk.core.platformtools;

import android.content.ContentValues;

import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECMultiDeviceState;
import com.melvera.rtcsdk.ECPresenceType;
import com.melvera.rtcsdk.ECReadMessageMember;
import com.melvera.rtcsdk.ECUserState;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.setup.AndroidDeviceIdFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommLogicUtils
{
    private static final String TAG = ECLogger.getLogger(CommLogicUtils.class);
    
    public static boolean containsKey(JSONObject jsonObject, String key)
    {
        // Throws NullPointerException on a null object. It tests only whether the key is present,
        // so a key mapped to JSON null still counts.
        return jsonObject.has(key);
    }
    
    public static PersonInfo getPerson(String jsonString)
    {
        try
        {
            if (!ECSDKUtils.isNullOrNil(jsonString))
            {
                PersonInfo person = new PersonInfo();
                
                // A type mismatch, such as a non-numeric version or sex, throws JSONException, and
                // the whole person is returned as null rather than partly filled.
                JSONObject jsonObject = new JSONObject(jsonString);
                if (containsKey(jsonObject, "version"))
                {
                    person.setVersion(jsonObject.getInt("version"));
                }
                if (containsKey(jsonObject, "sex"))
                {
                    // getEnumValue's result is used as a 1-based position: 1 selects the first Sex
                    // constant, hence the sex - 1 index.
                    int sex = ECSDKUtils.getEnumValue(
                            PersonInfo.Sex.values().length,
                            jsonObject.getInt("sex"));
                    person.setSex(PersonInfo.Sex.values()[sex - 1]);
                }
                if (containsKey(jsonObject, "nickname"))
                {
                    person.setNickName(jsonObject.getString("nickname"));
                }
                if (containsKey(jsonObject, "birth"))
                {
                    person.setBirth(jsonObject.getString("birth"));
                }
                if (containsKey(jsonObject, "sign"))
                {
                    person.setSign(jsonObject.getString("sign"));
                }
                if (containsKey(jsonObject, "region"))
                {
                    person.setRegion(jsonObject.getString("region"));
                }
                if (containsKey(jsonObject, "phoneNumber"))
                {
                    person.setPhoneNumber(jsonObject.getString("phoneNumber"));
                }
                return person;
            }
            else
            {
                return null;
            }
            
        }
        catch (JSONException e)
        {
            // The error is written both to standard error and through ECLogger.
            e.printStackTrace();
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;
    }
    
    public static ContentValues buildContactContentValues(PersonInfo person,
            String providerContent)
    {
        // A contact record needs a user id, so a missing one yields null before anything else is
        // read.
        if (person == null || ECSDKUtils.isNullOrNil(person.getUserId()))
        {
            return null;
        }
        ContentValues cv = new ContentValues();
        
        cv.put("userid", person.getUserId());
        cv.put("nickname", ECSDKUtils.nullAsNil(person.getNickName()));
        cv.put("birth", ECSDKUtils.nullAsNil(person.getBirth()));
        cv.put("sign", ECSDKUtils.nullAsNil(person.getSign()));
        // An unset sex is defaulted to MALE on the passed object itself, so the caller's
        // PersonInfo changes too. The column stores the enum ordinal: the first constant is stored
        // as 0, while getPerson reads it from the value 1.
        if (person.getSex() == null)
        {
            person.setSex(PersonInfo.Sex.MALE);
        }
        cv.put("sex", person.getSex().ordinal());
        cv.put("version", person.getVersion());
        // providerContent is stored as given, even when it is null.
        cv.put("providerContent", providerContent);
        
        return cv;
    }
    
    /***
     * 解析用户状态列表，onSyncReply为true时读取"friends"，否则读取"users"
     * 
     * @param data
     * @param onSyncReply
     * @return 用户状态数组，解析失败时为null
     */
    public static ECUserState[] getUserStates(String data, boolean onSyncReply)
    {
        ECUserState[] userStates = null;
        if (!ECSDKUtils.isNullOrNil(data))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(data);
                // Either key passes this check, but only the one chosen by onSyncReply is read.
                // With onSyncReply true and only users present, getJSONArray throws and the result
                // is null. With neither key, null is returned rather than an empty array.
                if (jsonObject.has("users") || jsonObject.has("friends"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray(onSyncReply ? "friends" : "users");
                    userStates = new ECUserState[jsonArray.length()];
                    for (int index = 0; index < jsonArray.length(); index++)
                    {
                        JSONObject jsonData = jsonArray.getJSONObject(index);
                        // A slot stays null when its element fails to parse, so the result's
                        // length always equals the JSON array's length.
                        userStates[index] = onSyncGetUserState(jsonData.toString());
                    }
                }
            }
            catch (JSONException e)
            {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
                userStates = null;
            }
        }
        return userStates;
    }
    
    /**
     * 解析单个用户的状态
     * 
     * @param jsonString
     * @return 用户状态，解析失败时为null
     */
    public static ECUserState onSyncGetUserState(String jsonString)
    {
        if (!ECSDKUtils.isNullOrNil(jsonString))
        {
            try
            {
                ECUserState userState = new ECUserState();
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("useracc"))
                {
                    userState.setUserId(jsonObject.getString("useracc"));
                }
                if (jsonObject.has("network"))
                {
                    // Raw integer codes are mapped to objects by NetStatusUtil here and by
                    // AndroidDeviceIdFactory below.
                    userState.setNetworkType(NetStatusUtil.getNetworkObj(jsonObject.getInt("network")));
                }
                if (jsonObject.has("state"))
                {
                    // Only state 1 counts as online; any other number means offline.
                    userState.setIsOnline(jsonObject.getInt("state") == 1);
                }
                if (jsonObject.has("device"))
                {
                    userState.setDeviceType(AndroidDeviceIdFactory.getDeviceType(jsonObject.getInt("device")));
                }
                if (jsonObject.has("nickName"))
                {
                    userState.setNickName(jsonObject.getString("nickName"));
                }
                if (jsonObject.has("substate"))
                {
                    int presenceMode = jsonObject.getInt("substate");
                    ECDevice.ECPresenceMode[] presenceModes = ECDevice.ECPresenceMode.values();
                    // substate is a 0-based index into ECPresenceMode and is bounds-checked, so an
                    // out-of-range value leaves the mode unset. subType below is instead 1-based,
                    // through getEnumValue.
                    if (presenceMode >= 0 && presenceMode < presenceModes.length)
                    {
                        userState.setPresenceMode(presenceModes[presenceMode]);
                    }
                }
                if (jsonObject.has("timestamp"))
                {
                    userState.setTimestamp(jsonObject.getString("timestamp"));
                }
                if (jsonObject.has("userdata"))
                {
                    userState.setUserData(jsonObject.getString("userdata"));
                }
                if (jsonObject.has("subType"))
                {
                    // As with sex in getPerson, presenceType - 1 turns getEnumValue's result into
                    // an array index.
                    int presenceType = ECSDKUtils.getEnumValue(ECPresenceType.values().length,
                            jsonObject.getInt("subType"));
                    userState.setPresenceType(ECPresenceType.values()[presenceType - 1]);
                }
                return userState;
            }
            catch (JSONException e)
            {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
                return null;
            }
        }
        return null;
    }
    
    /***
     * 解析"devices"数组中的多设备状态
     * 
     * @param data
     * @return
     */
    public static List<ECMultiDeviceState> getMultiDeviceArray(String data)
    {
        if (!ECSDKUtils.isNullOrNil(data))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(data);
                // A missing devices key gives null, while an empty array gives an empty list.
                if (jsonObject.has("devices"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("devices");
                    List<ECMultiDeviceState> result = new ArrayList<ECMultiDeviceState>();
                    for (int index = 0; index < jsonArray.length(); index++)
                    {
                        JSONObject jsonData = jsonArray.getJSONObject(index);
                        ECMultiDeviceState device = getMultiDevice(jsonData.toString());
                        // Unlike getUserStates, this skips unparseable entries instead of storing
                        // null for them.
                        if (device != null)
                        {
                            result.add(device);
                        }
                    }
                    return result;
                }
                else
                {
                    return null;
                }
            }
            catch (JSONException e)
            {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
            }
        }
        return null;
    }
    
    /**
     * 针对 key=[read|unread]
     * 
     * @param jsonStr
     * @param key
     * @return
     */
    public static ArrayList<ECReadMessageMember> getReadStateArray(String jsonStr,
            String key)
    {
        if (ECSDKUtils.isNullOrNil(jsonStr))
        {
            return null;
        }
        
        // Stays null when the key is absent, so null covers both a missing key and a parse
        // failure; an empty array gives an empty list.
        ArrayList<ECReadMessageMember> result = null;
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(key))
            {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                result = new ArrayList<ECReadMessageMember>();
                JSONObject jsonData;
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    jsonData = jsonArray.getJSONObject(i);
                    ECReadMessageMember member = toMessageFeedBack(jsonData.toString());
                    if (member != null)
                    {
                        result.add(member);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            ECLogger.printErrStackTrace(TAG, e,
                    "get JSONException on parse message read or unread member");
            // Any bad element discards the whole list, including members already added.
            result = null;
        }
        return result;
    }
    
    public static ECReadMessageMember toMessageFeedBack(String data)
    {
        if (!ECSDKUtils.isNullOrNil(data))
        {
            try
            {
                // An object with neither useracc nor time still yields an empty member, not null.
                ECReadMessageMember memberObject = new ECReadMessageMember();
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("useracc"))
                {
                    memberObject.setAccount(jsonObject.getString("useracc"));
                }
                if (jsonObject.has("time"))
                {
                    memberObject.setTimestamp(jsonObject.getString("time"));
                }
                return memberObject;
            }
            catch (JSONException e)
            {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException on toMessageFeedBack");
                return null;
            }
        }
        else
        {
            return null;
        }
        
    }
    
    /***
     * 解析单个设备的类型和在线状态
     * 
     * @param data
     * @return
     */
    public static ECMultiDeviceState getMultiDevice(String data)
    {
        if (!ECSDKUtils.isNullOrNil(data))
        {
            try
            {
                ECMultiDeviceState device = new ECMultiDeviceState();
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("deviceType"))
                {
                    // The device type is decoded the same way as the device field in
                    // onSyncGetUserState.
                    device.setDeviceType(AndroidDeviceIdFactory.getDeviceType(jsonObject.getInt("deviceType")));
                }
                if (jsonObject.has("state"))
                {
                    device.setIsOnline(jsonObject.getInt("state") == 1);
                }
                return device;
            }
            catch (JSONException e)
            {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
}
