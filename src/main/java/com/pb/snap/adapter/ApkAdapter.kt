/*
 * Shows a fixed list of ApkResponse entries in a RecyclerView, filling each row's name, version,
 * description and update date. Each row's download button passes that row's entry to the callback
 * supplied by the caller.
 */
package com.pb.snap.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pb.snap.databinding.ItemApkBinding
import com.pb.snap.response.ApkResponse
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class ApkAdapter(
    private val items: List<ApkResponse>,
    private val onDownloadClick: (ApkResponse) -> Unit
) : RecyclerView.Adapter<ApkAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemApkBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemApkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val apk = items[position]
        holder.binding.apply {
            textName.text = apk.name
            textVersion.text = "เวอร์ชัน: ${apk.version}"
            textDesc.text = "รายละเอียด: ${apk.description}"
            textDate.text = "อัปเดต: ${formatDate(apk.updatedAt)}"
            // The listener is set again on every bind, so a recycled row reports its current item.
            btnDownload.setOnClickListener { onDownloadClick(apk) }
        }
    }

    /**
     * Null or empty input gives an empty string. Otherwise the text must be an ISO offset
     * timestamp, or parsing throws DateTimeParseException. The day is kept in the string's own
     * offset, not the device's zone.
     */
    fun formatDate(dateStr: String?): String {
        if (dateStr.isNullOrEmpty()) return ""
        val odt = OffsetDateTime.parse(dateStr)
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
        return odt.format(formatter)
    }

    override fun getItemCount() = items.size
}
