/*
 * Fetches the event project, stores its image URLs and colours in AppConfig, shows its background,
 * then fetches the project's frames, and only after that asks the user to touch. The two requests
 * are chained: loadFrames starts only from a successful loadEventProject callback, and a failure
 * at either step shows the same failed status and toast. Callbacks run on the main thread because
 * ApiClient posts them to the main executor, so they update views directly.
 */
package com.pb.snap.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.pb.snap.R
import com.pb.snap.databinding.ActivityMainBinding
import com.pb.snap.response.EventProjectDetailResponse
import com.pb.snap.response.EventProjectResponse
import com.pb.snap.service.ApiClient
import com.pb.snap.utils.AppConfig
import com.pb.snap.utils.Constant
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Home screen: loads the event project and its frames into AppConfig, then a touch anywhere opens
 * the frame list.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var bind: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityMainBinding.inflate(layoutInflater)
        setContentView(bind.root)

        // This must run before apiService is first used, because ApiClient sets it only in init.
        ApiClient.init(applicationContext)

        // The listener is set before loading starts, so a touch opens the frame list even while
        // data is loading or after it failed.
        bind.root.setOnClickListener {
            startActivity(Intent(this, FrameListActivity::class.java))
        }
        loadEventProject()
    }

    private fun loadEventProject() {
        bind.textStatus.text = "กำลังโหลดข้อมูล"
        ApiClient.apiService.eventProjects().enqueue(object : Callback<List<EventProjectResponse>> {
            override fun onResponse(
                call: Call<List<EventProjectResponse>>,
                response: Response<List<EventProjectResponse>>
            ) {
                // Only the first project is used. An empty list or a missing body gives null and
                // counts as a failure.
                val project = response.body()?.firstOrNull()
                if (!response.isSuccessful || project == null) {
                    showLoadFailed()
                    return
                }
                applyEventProject(project)
                loadFrames(project.id)
            }

            override fun onFailure(call: Call<List<EventProjectResponse>>, t: Throwable) {
                showLoadFailed()
            }
        })
    }

    private fun applyEventProject(project: EventProjectResponse) {
        AppConfig.eventProjectId = project.id
        // The project's own file id is always appended, unlike the screen images below, which
        // become empty when their id is null.
        AppConfig.imageUrlEventProject = Constant.FILES_VIEW_URL + project.fileManagerId
        // A screen without its own image falls back to its colour.
        AppConfig.imageUrlFrameList = project.frameListFileManagerId?.let { Constant.FILES_VIEW_URL + it } ?: ""
        AppConfig.colorFrameList = project.frameListColor ?: ""
        AppConfig.imageUrlFrame = project.frameFileManagerId?.let { Constant.FILES_VIEW_URL + it } ?: ""
        AppConfig.colorFrame = project.frameColor ?: ""
        Glide.with(this).load(AppConfig.imageUrlEventProject).into(bind.imageViewBackground)
    }

    private fun loadFrames(eventProjectId: String) {
        ApiClient.apiService.getEventProjectDetail(eventProjectId).enqueue(object : Callback<EventProjectDetailResponse> {
            override fun onResponse(
                call: Call<EventProjectDetailResponse>,
                response: Response<EventProjectDetailResponse>
            ) {
                val detail = response.body()
                if (!response.isSuccessful || detail == null) {
                    showLoadFailed()
                    return
                }
                // The frames replace whatever AppConfig held. The touch prompt appears only after
                // they are stored.
                AppConfig.frames = detail.frames
                bind.textStatus.setText(R.string.touch_to_start)
            }

            override fun onFailure(call: Call<EventProjectDetailResponse>, t: Throwable) {
                showLoadFailed()
            }
        })
    }

    private fun showLoadFailed() {
        bind.textStatus.text = "โหลดข้อมูลไม่สำเร็จ"
        Toast.makeText(this, "โหลดข้อมูลไม่สำเร็จ", Toast.LENGTH_LONG).show()
    }
}
