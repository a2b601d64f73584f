/*
 * Sends feedback for an order with one photo attached as a multipart part named "photo". The image
 * file is decoded, compressed by ImageCompressor and turned into bytes before upload. All of this
 * work runs inside load, on the caller's thread.
 */
package com.norneno.domain.command

import android.graphics.BitmapFactory
import app.network.response.SendFeedbackResponse
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.presentation.utils.ImageCompressor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.util.Locale

class SendFeedbackWithPhotoCommand(
    private val text: String,
    private val feedbackType: FeedBackType,
    private val imageFile: File,
    private val orderId: String
) : ApiCommand<SendFeedbackResponse>(SendFeedbackResponse::class.java) {

    @Throws(IOException::class)
    override fun load(): SendFeedbackResponse {
        // Reads the whole image into memory; BitmapFactory returns null when the file cannot be
        // decoded.
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
        val compressedBitmap = ImageCompressor.compress(bitmap, imageFile)
        val bytes = ImageCompressor.toBytes(compressedBitmap)

        val requestBody = RequestBody.create(MediaType.parse("image/*"), bytes)
        val photoPart = MultipartBody.Part.createFormData(
            "photo",
            imageFile.name,
            requestBody
        )

        val typeStr = feedbackType.name.lowercase(Locale.US)
        return api.sendFeedbackWithPhoto(text, typeStr, orderId, photoPart)
            .execute()
            .body()!!
    }
}
