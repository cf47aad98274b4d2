/*
 * Stores the app language in SharedPreferences and applies it through AppCompatDelegate's per-app
 * locale API. Only the two tags in SUPPORTED are accepted, and Thai is the fallback. getLanguage
 * reads and validates the stored tag, and setLanguage validates, persists and applies a new one.
 * applySavedLanguage re-applies whatever getLanguage returns.
 */
package com.pb.snap.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/**
 * Centralised locale persistence + application.
 *
 * App ใช้ 2 ภาษา:
 *  - "th" (Thai)   — default
 *  - "en" (English)
 *
 * Setting เก็บใน SharedPreferences ของ [PREFS] "LocalePrefs" key "app_language".
 */
object LocaleHelper {

    private const val PREFS = "LocalePrefs"
    private const val KEY_LANGUAGE = "app_language"

    const val LANG_TH = "th"
    const val LANG_EN = "en"

    val SUPPORTED = listOf(LANG_TH, LANG_EN)

    /** Persisted language tag; defaults to Thai on first run. */
    fun getLanguage(context: Context): String {
        val prefs = context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A null from getString falls back to Thai. A stored value outside SUPPORTED, such as
        // "fr", also yields "th" on the next line.
        val saved = prefs.getString(KEY_LANGUAGE, LANG_TH) ?: LANG_TH
        return if (saved in SUPPORTED) saved else LANG_TH
    }

    /** ใช้ภาษาที่บันทึกไว้ทันที. */
    fun applySavedLanguage(context: Context) {
        applyLanguage(getLanguage(context))
    }

    /** Persist + apply ภาษาใหม่. */
    fun setLanguage(context: Context, language: String) {
        // An unsupported tag is ignored silently: nothing is persisted and the locale is
        // unchanged.
        if (language !in SUPPORTED) return
        context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LANGUAGE, language)
            .apply()
        applyLanguage(language)
    }

    private fun applyLanguage(language: String) {
        val current = AppCompatDelegate.getApplicationLocales()
            .toLanguageTags()
        // Skips setApplicationLocales when the current tag list already equals this single tag,
        // which avoids a needless locale change and the activity recreation it can trigger.
        if (current == language) return
        val locales = LocaleListCompat.forLanguageTags(language)
        AppCompatDelegate.setApplicationLocales(locales)
    }
}
