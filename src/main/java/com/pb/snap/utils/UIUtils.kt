package com.pb.snap.utils

import android.widget.Toast
import com.pb.snap.App

/**
 * Shows short toasts from a string resource id or a plain string, using the context that App.get()
 * returns.
 */
object UIUtils {
    fun toast(strRes: Int) {
        Toast.makeText(App.get(), strRes, Toast.LENGTH_SHORT).show()
    }

    fun toast(str: String) {
        Toast.makeText(App.get(), str, Toast.LENGTH_SHORT).show()
    }
}
