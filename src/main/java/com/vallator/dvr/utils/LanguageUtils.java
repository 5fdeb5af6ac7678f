/*
 * Returns the default locale's language code.
 */
package com.vallator.dvr.utils;

import java.util.Locale;

/**
 * 当前系统语言, e.g. "zh" or "en".
 */
public class LanguageUtils {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
