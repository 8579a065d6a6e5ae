package com.elnevel.sell.data.model;

/**
 * 字符（汉字）查询结果：字符与其拼音。
 */
public class Character {
    private String character;
    private String pinyin;

    public String getCharacter() {
        return character;
    }

    public String getPinyin() {
        return pinyin;
    }
}
