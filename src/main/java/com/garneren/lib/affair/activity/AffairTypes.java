package com.garneren.lib.affair.activity;

/**
 * The information types of the platform (the "type" of a news item or a search hit): their codes in
 * the order the affairs tab shows them as news tabs, and their names.
 */
public class AffairTypes {
    static final String[] CODES = {"1", "2", "3", "4"};
    private static final String[] NAMES = {"政务要闻", "通知公告", "政策解读", "办事指南"};

    /** The name of type {@code type}, or "" for an unknown type. */
    public static String getTypeName(String type) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(type)) {
                return NAMES[i];
            }
        }
        return "";
    }
}
