package com.jalvilor.bhopalincinerator.models;

/**
 * One field of the party information answer, shown as a key/value row.
 */
public class PartyInfo {
    private final String key;
    private final String value;

    public PartyInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
