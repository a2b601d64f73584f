package app.network.response

import com.google.gson.annotations.SerializedName

/**
 * Null data makes version null and isUpdateRequired true.
 */
class VersionResponse : BaseResponse<VersionResponse.VersionData?>() {
    val version: String?
        get() = data?.newVersion

    // Anything other than "no" means a newer version is available
    val isUpdateRequired: Boolean
        get() = "no" != data?.newVersion

    class VersionData {
        @SerializedName("new_version")
        val newVersion: String? = null
    }
}
