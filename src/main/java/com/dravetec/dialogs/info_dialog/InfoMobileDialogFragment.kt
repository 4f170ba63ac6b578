/*
 * An outer class whose only content is Params, a parcelable bundle of settings for an info dialog:
 * logo resource, texts, button label, style tag, request code, support-link flag, clickable URL
 * pattern and speech text. Params writes its own value equality, hash and string form over all
 * eleven fields. It also writes those fields into a Parcel in a fixed order, and InfoParamsCreator
 * reads them back positionally in that same order. Adding or reordering a field means changing
 * equals, hashCode, toString, writeToParcel and createFromParcel together.
 */
package com.dravetec.dialogs.info_dialog

import android.os.Parcel
import android.os.Parcelable

class InfoMobileDialogFragment {

    /**
     * Params is a plain class, not a data class, so equality and hashing come only from the
     * overrides below.
     */
    class Params(
        val resLogo: Int,
        val title: String?,
        val message: String?,
        val subMessage: String?,
        val buttonLabel: String,
        val isTargetActivity: Boolean,
        val styleTag: String?,
        val requestCode: Int,
        val isShowSupportLink: Boolean,
        val clickableUrlPattern: String?,
        val ttsText: String
    ) : Parcelable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false

            if (resLogo != other.resLogo) return false
            if (title != other.title) return false
            if (message != other.message) return false
            if (subMessage != other.subMessage) return false
            if (buttonLabel != other.buttonLabel) return false
            if (isTargetActivity != other.isTargetActivity) return false
            if (styleTag != other.styleTag) return false
            if (requestCode != other.requestCode) return false
            if (isShowSupportLink != other.isShowSupportLink) return false
            if (clickableUrlPattern != other.clickableUrlPattern) return false
            if (ttsText != other.ttsText) return false

            return true
        }

        /**
         * Starts from resLogo and folds in each field with the multiplier 31, counting a null
         * string as 0 and a boolean as 1 or 0, so objects that equals accepts get the same hash;
         * for example resLogo 5 with a null title gives 31 * 5 + 0 = 155 after the first step.
         */
        override fun hashCode(): Int {
            var result = resLogo
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + (subMessage?.hashCode() ?: 0)
            result = 31 * result + buttonLabel.hashCode()
            result = 31 * result + (if (isTargetActivity) 1 else 0)
            result = 31 * result + (styleTag?.hashCode() ?: 0)
            result = 31 * result + requestCode
            result = 31 * result + (if (isShowSupportLink) 1 else 0)
            result = 31 * result + (clickableUrlPattern?.hashCode() ?: 0)
            result = 31 * result + ttsText.hashCode()
            return result
        }

        override fun toString(): String {
            return "Params(resLogo=$resLogo, title=$title, message=$message, subMessage=$subMessage, " +
                "buttonLabel=$buttonLabel, isTargetActivity=$isTargetActivity, styleTag=$styleTag, " +
                "requestCode=$requestCode, isShowSupportLink=$isShowSupportLink, " +
                "clickableUrlPattern=$clickableUrlPattern, ttsText=$ttsText)"
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order is the wire format, and booleans go out as 1 or 0 ints; moving one line
         * here without the matching read in createFromParcel shifts every later value.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(resLogo)
            out.writeString(title)
            out.writeString(message)
            out.writeString(subMessage)
            out.writeString(buttonLabel)
            out.writeInt(if (isTargetActivity) 1 else 0)
            out.writeString(styleTag)
            out.writeInt(requestCode)
            out.writeInt(if (isShowSupportLink) 1 else 0)
            out.writeString(clickableUrlPattern)
            out.writeString(ttsText)
        }

        class InfoParamsCreator : Parcelable.Creator<Params> {
            /**
             * Reads fields in exactly the order writeToParcel wrote them; buttonLabel and ttsText
             * are non-null parameters, so the non-null assertions throw if a null string comes
             * back in those slots, and any nonzero int reads as true.
             */
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = InfoParamsCreator()
        }
    }
}
