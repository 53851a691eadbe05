/*
 * Lets Room keep a Content value in a single string column: fromContent writes it as JSON with
 * Gson, and fromString parses that JSON back.
 */
package com.melnoto.userapp.commons.pref;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

public class ContentConvertor {
        @TypeConverter
        public static Content fromString(String value) {
            Content con = new Gson().fromJson(value, Content.class);
            return con;
        }

        @TypeConverter
        public static String fromContent(Content content) {
            Gson gson = new Gson();
            String json = gson.toJson(content);
            return json;
        }

    }
