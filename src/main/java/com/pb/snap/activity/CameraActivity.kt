/*
 * Takes one timed photo for a frame hole and writes it to the caller's URI. onCreate reads the
 * extras, fits the overlay's frame to the hole's aspect whenever the overlay lays out, and starts
 * the camera. Once the provider is ready and preview and capture are bound, a countdown runs on
 * the main-thread scope and then takes the picture. Every outcome finishes the activity: a saved
 * picture returns RESULT_OK, while a missing camera, missing URI, unopenable stream or failed
 * capture shows a toast and returns RESULT_CANCELED through cancelWithMessage.
 */
package com.pb.snap.activity

import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.pb.snap.databinding.ActivityCameraBinding
import com.pb.snap.utils.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shoots one photo for a hole of the frame. Extras: output_uri (where the JPEG goes), region_width
 * and region_height (the hole's size, whose aspect the frame overlay shows). Answers RESULT_OK
 * once the picture is written; RESULT_CANCELED when no camera can be opened or the shot fails.
 */
class CameraActivity : AppCompatActivity() {

    private val TAG = "CameraActivity"
    lateinit var bind: ActivityCameraBinding
    /**
     * The Main dispatcher lets the countdown write to views directly, and SupervisorJob keeps one
     * failed child from cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var countdownJob: Job? = null
    /**
     * This stays null until startCamera binds it, and takePicture cancels the activity if it is
     * still null.
     */
    private var imageCapture: ImageCapture? = null
    private var outputUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(bind.root)

        // If the extra is absent, this stays null and takePicture later cancels with the
        // can't-save message.
        outputUri = intent.getParcelableExtra("output_uri")
        // Missing size extras default to 0, which makes frameRectFor skip the aspect fit and use
        // the whole view less the margin.
        val regionWidth = intent.getFloatExtra("region_width", 0f)
        val regionHeight = intent.getFloatExtra("region_height", 0f)
        // This runs on every layout change, so the frame is recomputed from the overlay's current
        // size.
        bind.frameOverlayView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val w = view.width.toFloat()
            val h = view.height.toFloat()
            bind.frameOverlayView.setFrameRect(frameRectFor(regionWidth, regionHeight, w, h), w, h)
        }
        startCamera()
    }

    /**
     * The largest rectangle of the hole's aspect that fits the view less a 5% margin, centred. With
     * no hole size it is the whole view less that margin.
     */
    private fun frameRectFor(regionWidth: Float, regionHeight: Float, w: Float, h: Float): RectF {
        val maxW = w * 0.9f
        val maxH = h * 0.9f
        var frameW = maxW
        var frameH = maxH
        if (regionWidth > 0f && regionHeight > 0f) {
            val aspect = regionWidth / regionHeight
            // For example, a 1000x800 view gives maxW 900 and maxH 720, a ratio of 1.25. A 200x100
            // hole has aspect 2, so the width limits and frameH becomes 900 / 2 = 450. A hole
            // narrower than the view's ratio keeps maxH and shrinks the width instead.
            if (maxW / maxH > aspect) frameW = maxH * aspect else frameH = maxW / aspect
        }
        // Continuing the example, left = (1000 - 900) / 2 = 50 and top = (800 - 450) / 2 = 175,
        // which centres the frame.
        val left = (w - frameW) / 2f
        val top = (h - frameH) / 2f
        return RectF(left, top, left + frameW, top + frameH)
    }

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so binding and the start of the countdown happen
        // on the main thread. An exception from get or bindToLifecycle ends in cancelWithMessage.
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                // The front camera is preferred, and the back camera is used only when no front
                // camera is reported.
                val selector = if (provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                    CameraSelector.DEFAULT_FRONT_CAMERA
                } else {
                    CameraSelector.DEFAULT_BACK_CAMERA
                }
                val preview = Preview.Builder().build()
                preview.surfaceProvider = bind.previewView.surfaceProvider
                val capture = ImageCapture.Builder().build()
                // Use cases bound earlier are released before preview and capture are bound to
                // this activity's lifecycle.
                provider.unbindAll()
                provider.bindToLifecycle(this, selector, preview, capture)
                imageCapture = capture
                startCountdown()
            } catch (e: Exception) {
                Log.e(TAG, "Camera unavailable: ${e.message}", e)
                cancelWithMessage("ไม่สามารถเปิดกล้องได้")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun startCountdown() {
        // Cancelling first leaves at most one countdown, so takePicture is not started twice.
        countdownJob?.cancel()
        countdownJob = scope.launch {
            // countdownTakePhoto is in milliseconds: 3000 shows 3, 2, 1.
            var seconds = (AppConfig.countdownTakePhoto / 1000).toInt()
            bind.countdownText.visibility = View.VISIBLE
            while (seconds > 0) {
                bind.countdownText.text = seconds.toString()
                delay(1000)
                seconds--
            }
            bind.countdownText.visibility = View.GONE
            takePicture()
        }
    }

    private fun takePicture() {
        val capture = imageCapture ?: return cancelWithMessage("ไม่สามารถเปิดกล้องได้")
        // A null URI and a null stream from openOutputStream both cancel with the can't-save
        // message before any capture starts.
        val stream = outputUri?.let { contentResolver.openOutputStream(it) }
            ?: return cancelWithMessage("ไม่สามารถบันทึกรูปได้")
        val options = ImageCapture.OutputFileOptions.Builder(stream).build()
        capture.takePicture(options, ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // The stream is closed in both callbacks before the result is set and the
                    // activity finishes.
                    stream.close()
                    setResult(RESULT_OK)
                    finish()
                }

                override fun onError(exception: ImageCaptureException) {
                    stream.close()
                    Log.e(TAG, "Capture failed: ${exception.message}", exception)
                    cancelWithMessage("ถ่ายรูปไม่สำเร็จ")
                }
            })
    }

    private fun cancelWithMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending countdown is stopped so that takePicture is not reached after the activity is
        // destroyed.
        countdownJob?.cancel()
    }
}
