/*
 * Unit-checks extension functions. getQueryMap turns session fields into the query parameters that
 * go with requests, the Bundle set operator stores a string, and the Retrofit Response helpers
 * parse a response's JSON payload into the model passed in as a template. Each parse case builds
 * its payload with Gson's JsonParser and wraps it in Response.success, so no network is involved.
 * The casts show that each helper returns the template's type.
 */
package com.melnoto.userapp.commons.extensions

import android.os.Bundle

import com.google.gson.JsonParser
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.fragment.is_seesiodata
import com.melnoto.userapp.notification.NotificationData
import com.melnoto.userapp.notification.NotificationResponse
import com.melnoto.userapp.fragment.Get_Seesion_Ads
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.shareddata.model.AddLink
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse
import com.melnoto.userapp.shareddata.model.LinkData
import com.suprize.app.shareddata.model.GlobalResponse

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    @Test
    fun queryMapCarriesTheSessionAndDevice() {
        // The session is backed by the "SessionData" preferences of the Robolectric application.
        val session = SessionHolder(RuntimeEnvironment.getApplication().getPrefInstance("SessionData"))
        session.ACCESS_TOKEN = "token"
        session.USER_ID = 7
        session.BRAND = "Acme"
        session.MODEL = "A1"
        session.OS_VERSION = "15"
        session.DEVICE_ID = "dev-1"
        // The int user id comes back as the string "7", and the access token goes under the key
        // nrauth.
        assertEquals(mapOf("nrauth" to "token", "user_id" to "7", "brand" to "Acme", "model" to "A1",
            "os_version" to "15", "device_id" to "dev-1"), session.getQueryMap())
    }

    @Test
    fun bundleSetPutsAString() {
        val bundle = Bundle()
        // Indexed assignment here calls the Bundle set operator.
        bundle["title"] = "Budget"
        assertEquals("Budget", bundle.getString("title"))
    }

    @Test
    fun responsesAreParsedIntoTheirModels() {
        val posts = JsonParser().parse("""[{"id":3,"title":"Rain","author":[{"name":"Mira"}]}]""")
        // getObjectList reads the JSON array given as the third argument and returns a list of
        // PostsItem, with each post's nested author array parsed too.
        val list = Response.success(CommonPaginationResponse("ok", "", posts)).getObjectList(PostsItem()) as ArrayList<*>
        assertEquals("Mira", (list[0] as PostsItem).author!![0].name)
        // A pagination response built with only its status gives an empty list, not an error.
        assertTrue((Response.success(CommonPaginationResponse("ok")).getObjectList(PostsItem()) as ArrayList<*>).isEmpty())

        val one = JsonParser().parse("""{"id":4,"title":"Sun"}""")
        assertEquals("Sun", (Response.success(GlobalResponse("ok", one)).getObject(PostsItem()) as PostsItem).title)

        val settings = JsonParser().parse("""{"main_noti_status":"1","fest_noti":"0","video_noti":"1"}""")
        val data = Response.success(NotificationResponse("ok", settings)).getnotificationObject(NotificationData()) as NotificationData
        // Only fest_noti holds "0" in the JSON, so that field is read into txt_noti.
        assertEquals("0", data.txt_noti)

        val link = JsonParser().parse("""{"live_link":"https://live.example/livebox/1"}""")
        assertEquals("https://live.example/livebox/1",
            (Response.success(AddLink("ok", link)).getLinkObject(LinkData()) as LinkData).live_link)

        val ads = JsonParser().parse("""{"ads_sessions_interval":"3","ads_time_interval":"60"}""")
        assertEquals("60", (Response.success(Get_Seesion_Ads("ok", ads)).getSessionObject(is_seesiodata()) as is_seesiodata).ads_time_interval)
    }
}
