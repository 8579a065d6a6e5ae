/*
 * Pairs a contact's name with a phone number in two public mutable fields.
 */
package com.lorritia.core.data.dao;

public class ContactDao {
    public String Name;
    public String Phone;

    public ContactDao(String name, String no) {
        this.Name = name;
        this.Phone = no;
    }
}
