/*
 * Reads every phone row from the device contacts, sorted by the primary sort key, and turns each
 * row whose number has exactly 11 characters into a name and number pair.
 */
package com.lorritia.core.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;

import com.lorritia.core.data.dao.ContactDao;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ContactsHelper {
    /**
     * 方便获取DisplayName和联系人
     */
    private static final String[] PROJECTION = new String[]{CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER};

    /**
     * 读取联系人列表
     */
    public static List<ContactDao> getAll(ContentResolver cr) {
        List<ContactDao> list = new ArrayList<>();

        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        // Any exception stops reading and returns the contacts gathered so far.
        try {
            // Without contacts read permission the query throws, and the list comes back empty.
            cursor = cr.query(
                    CommonDataKinds.Phone.CONTENT_URI,
                    PROJECTION,
                    null,
                    null,
                    CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);


                String phoneNumber;
                String contactName;
                while (cursor.moveToNext()) {
                    phoneNumber = cursor.getString(phoneIndex);
                    if (phoneNumber == null) continue;
                    // Only spaces are removed, so 123 4567 8901 becomes 12345678901 and passes the
                    // length check, while numbers with dashes or a country prefix keep extra
                    // characters and are dropped.
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    // A null name is kept as null in the result.
                    contactName = cursor.getString(nameIndex);
                    if (contactName != null) contactName = contactName.replaceAll(" ", "");

                    // 过滤错误数据
                    if (InputHelper.isEmpty(phoneNumber) || phoneNumber.length() != 11) continue;
                    list.add(new ContactDao(contactName, phoneNumber));
                }
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                // The logged count covers every row the cursor returned, including rows that were
                // skipped.
                Timber.d("获取所有联系人耗时: " + (System.currentTimeMillis() - startTime) + "，共计：" + cursor.getCount());
                cursor.close();
            }
        }
        return list;
    }

}
