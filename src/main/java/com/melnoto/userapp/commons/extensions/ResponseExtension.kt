/*
 * Extensions on Retrofit responses that take a JSON element from the body and have Gson build it
 * as the runtime class of a sample object, so callers pass an instance only for its type. The list
 * variant reads the "posts" array, while the others read "posts" or "data" as a single object.
 */
package com.melnoto.userapp.commons.extensions

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.melnoto.userapp.fragment.Get_Seesion_Ads
import com.melnoto.userapp.notification.NotificationResponse
import com.melnoto.userapp.shareddata.model.AddLink
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse
import com.suprize.app.shareddata.model.GlobalResponse
import retrofit2.Response

// Parses the "posts" array into a list of the target object's class, or returns an empty list.
fun Response<CommonPaginationResponse>.getObjectList(targetObj: Any): Any {
    val list: ArrayList<*> = if (body()?.posts != null) {
        val jsonArray: JsonArray? = body()?.posts?.asJsonArray
        // For a targetObj of class T the type becomes ArrayList<T>, so Gson builds each element as
        // T; asJsonArray throws if posts is not a JSON array.
        Gson().fromJson(jsonArray, TypeToken.getParameterized(ArrayList::class.java, targetObj::class.java).type)
    } else {
        ArrayList<Any>()
    }
    return list
}

fun Response<GlobalResponse>.getObject(targetObj: Any): Any {
    // A missing body or posts leaves jsonObject null, which is still handed to Gson below;
    // asJsonObject throws if posts is not a JSON object.
    val jsonObject: JsonElement? = if (body() != null && body()?.posts != null) {
        body()!!.posts!!.asJsonObject
    } else {
        null
    }
    return Gson().fromJson(jsonObject, TypeToken.getParameterized(targetObj::class.java).type)
}

fun Response<NotificationResponse>.getnotificationObject(targetObj: Any): Any {
    val jsonObject: JsonElement? = if (body() != null && body()?.data != null) {
        body()!!.data!!.asJsonObject
    } else {
        null
    }
    return Gson().fromJson(jsonObject, TypeToken.getParameterized(targetObj::class.java).type)
}


fun Response<Get_Seesion_Ads>.getSessionObject(targetObj: Any): Any {
    val jsonObject: JsonElement? = if (body() != null && body()?.data != null) {
        body()!!.data!!.asJsonObject
    } else {
        null
    }
    return Gson().fromJson(jsonObject, TypeToken.getParameterized(targetObj::class.java).type)
}
fun Response<AddLink>.getLinkObject(targetObj: Any): Any {
    val jsonObject: JsonElement? = if (body() != null && body()?.data != null) {
        body()!!.data!!.asJsonObject
    } else {
        null
    }
    return Gson().fromJson(jsonObject, TypeToken.getParameterized(targetObj::class.java).type)
}
