/*
 * Signs a user in with one entered code and remembers the session. onCreate sets up ApiClient and
 * the "AppPrefs" preferences. If the stored isLoggedIn flag is true it jumps to MainActivity;
 * otherwise it wires the login button. A click validates the trimmed text, shows progress and
 * enqueues an asynchronous login call. The callback restores the button, and on a "success" code
 * stores the flag, token and username before navigating. HTTP errors are read from the error
 * body's JSON "code" to choose the Toast message.
 */
package com.pb.snap.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pb.snap.R
import com.pb.snap.databinding.ActivityLoginBinding
import com.pb.snap.request.LoginRequest
import com.pb.snap.response.LoginResponse
import com.pb.snap.service.ApiClient
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or showLoading call can run, which all read it.
     */
    private lateinit var bind: ActivityLoginBinding
    private lateinit var sharedPreferences: SharedPreferences
    private var TAG="LoginActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        bind = ActivityLoginBinding.inflate(layoutInflater)

        setContentView(bind.root)

        // Initialize API Client
        ApiClient.init(applicationContext)
        // Must be set before isLoggedIn runs, since reading an unassigned lateinit property
        // throws.
        sharedPreferences = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        // A device that is already signed in goes straight to the home screen.
        if (isLoggedIn()) {
            navigateToMain()
            return
        }

        // The button listener is only attached when no saved session exists, because the branch
        // above returns early.
        initListener()
    }

    private fun initListener() {

        bind.btnLogin.setOnClickListener {
            // Trimming turns input made only of spaces into an empty string, which validateInput
            // rejects.
            val username = bind.etUsername.text.toString().trim()

            if (validateInput(username)) {
                performLogin(username)
            }
        }
    }


    /**
     * Any non-empty string passes, with no length or format check. Empty input marks the field
     * with an error, moves focus to it and blocks the request.
     */
    private fun validateInput(username: String): Boolean {
        if (username.isEmpty()) {
            bind.etUsername.error = "กรุณากรอกชื่อผู้ใช้"
            bind.etUsername.requestFocus()
            return false
        }
        return true
    }

    private fun performLogin(username: String) {
        // Disabling the button stops a second tap from enqueuing another request while one is
        // pending. Every callback path calls showLoading(false) to undo this.
        showLoading(true)

        val loginRequest = LoginRequest(
            username,
            username
        )

        val call = ApiClient.apiService.login(loginRequest)

        // Retrofit runs the request off the main thread and delivers these callbacks on the
        // Android main thread, so the views and Toasts below can be touched directly.
        call.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                showLoading(false)

                // A 2xx response with a body whose code is anything other than "success" is
                // treated as a wrong code rather than an error.
                if (response.isSuccessful && response.body() != null) {
                    val loginResponse = response.body()!!
                    if (loginResponse.code == "success") {
                        saveLoginData(loginResponse)
                        Toast.makeText(this@LoginActivity, "เข้าสู่ระบบสำเร็จ", Toast.LENGTH_SHORT).show()
                        navigateToMain()
                    } else {
                        Toast.makeText(this@LoginActivity, "รหัสไม่ถูกต้อง", Toast.LENGTH_LONG).show()
                    }
                }
                else {
                    try {
                        // The error body stream can be read only once, so its text is kept in this
                        // local for logging and parsing.
                        val errorBody = response.errorBody()?.string()

                        if (!errorBody.isNullOrEmpty()) {
                            var errorMessage = "เข้าสู่ระบบไม่สำเร็จ กรุณาลองใหม่"

                            Log.d(TAG,errorBody)

                            // A body without a "code" string throws here and ends in the
                            // system-error Toast. "data" and its message may be missing.
                            val jsonError = JSONObject(errorBody)
                            val dataObject = jsonError.optJSONObject("data")
                            val errorMes = dataObject?.optString("error_message")
                            val errorCode = jsonError.getString("code")

                            // For example, {"code":"not_register"} selects the not-registered
                            // message, while any unknown code keeps the default retry message.
                            if(errorCode=="token_not_found"){
                                errorMessage = "รหัสเข้าระบบหมดเวลาการใช้งาน"
                            }else if(errorCode=="not_register"){
                                errorMessage = "รหัสเข้าระบบยังไม่เปิดใช้งาน"
                            }
                            // Show a friendly error message to the user
                            Toast.makeText(this@LoginActivity, errorMessage, Toast.LENGTH_LONG).show()


                        } else {
                            Toast.makeText(
                                this@LoginActivity,
                                "เข้าสู่ระบบไม่สำเร็จ กรุณาลองใหม่",
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    } catch (e: Exception) {

                        // Reached when reading the body fails or the JSON is malformed or lacks
                        // "code".
                        Toast.makeText(
                            this@LoginActivity,
                            "เกิดข้อผิดพลาดจากระบบ",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            // Called when no HTTP response arrives at all, for example on a network or timeout
            // failure.
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                showLoading(false)
                Toast.makeText(this@LoginActivity, "เกิดข้อผิดพลาด: ${t.message}", Toast.LENGTH_LONG).show()
            }
        })
    }


    private fun showLoading(show: Boolean) {
        bind.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        bind.btnLogin.isEnabled = !show
    }

    /**
     * If data is null, token and username are stored as null while isLoggedIn is still set to
     * true. commit() writes synchronously, so MainActivity sees the values once it starts.
     */
    private fun saveLoginData(response: LoginResponse) {
        val editor = sharedPreferences.edit()
        editor.putBoolean("isLoggedIn", true)
        editor.putString("token", response.data?.accessToken)
        editor.putString("username", response.data?.username)
        editor.commit()
    }

    private fun isLoggedIn(): Boolean {
        // A missing key, as on first launch, counts as signed out.
        return sharedPreferences.getBoolean("isLoggedIn", false)
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task leaves MainActivity as the only screen, so Back cannot return to
        // login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

}
