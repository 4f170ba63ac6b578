/*
 * Builds one banner data object of type a from a banner JSON object in a single call: each setting
 * is read by its JSON key through the b, d and h extension functions, then passed positionally to
 * a's constructor, followed by the two UI property objects unchanged.
 */
package com.lansano.otpublishers.headless.UI.DataModels

import com.lansano.otpublishers.headless.UI.UIProperty.u
import com.lansano.otpublishers.headless.UI.UIProperty.v
import com.lansano.otpublishers.headless.UI.extensions.b
import com.lansano.otpublishers.headless.UI.extensions.d
import com.lansano.otpublishers.headless.UI.extensions.h
import org.json.JSONObject

object BannerDataParser {

    @JvmStatic
    fun parse(
        jsonObject: JSONObject,
        otBannerUIProperty: u,
        property: v?
    ): a {
        // Arguments are positional, so this order must match a's constructor parameters;
        // reordering or inserting a key shifts every later value. The nullable property argument
        // is forwarded as is.
        return a(
            jsonObject.d("AlertMoreInfoText"),
            jsonObject.b("AlertAllowCookiesText"),
            jsonObject.h("BannerShowRejectAllButton"),
            jsonObject.d("BannerRejectAllButtonText"),
            jsonObject.h("BannerSettingsButtonDisplayLink"),
            jsonObject.b("BannerMPButtonColor"),
            jsonObject.b("BannerMPButtonTextColor"),
            jsonObject.b("TextColor"),
            jsonObject.b("ButtonColor"),
            jsonObject.b("ButtonTextColor"),
            jsonObject.b("BackgroundColor"),
            jsonObject.b("BannerLinksTextColor"),
            jsonObject.h("ShowBannerAcceptButton"),
            jsonObject.h("ShowBannerCookieSettings"),
            jsonObject.d("BannerAdditionalDescPlacement"),
            jsonObject.h("IsIabEnabled"),
            jsonObject.b("IabType"),
            jsonObject.d("BannerDPDTitle"),
            jsonObject.d("BannerDPDDescription"),
            otBannerUIProperty,
            property,
        )
    }
}
