/*
 * Room type converters that store photo lists as Gson JSON text and string lists as comma-joined
 * text, and rebuild the lists when rows are read.
 */
package com.fenvitix.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvitix.mvvm.model.Photos
import java.lang.reflect.Type

class Converters{
    companion object{
        private val TAG:String = "Converter"

        internal var gson = Gson()

        /**
         * The TypeToken keeps the Photos element type, which erasure would drop from a plain
         * ArrayList class, so Gson builds Photos objects.
         */
        private val photoListType: Type = object : TypeToken<ArrayList<Photos>>() {}.type

        @TypeConverter
        @JvmStatic fun stringToPhotoList(data: String): ArrayList<Photos> {
            return gson.fromJson(data, photoListType)
        }

        @TypeConverter
        @JvmStatic
        fun photoListToString(photos: ArrayList<Photos>): String {
            return gson.toJson(photos)
        }

        @TypeConverter
        @JvmStatic
        fun fromString(value: String?): List<String> {
            val list : ArrayList<String> = arrayListOf<String>()
            // Null or empty input gives an empty list; "a,b," reads as [a, b].
            value?.let{
                if (value.isNotEmpty()) {
                    // trailing empty parts are dropped
                    val parts = value.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    list.addAll(parts)
                }
            }
            return list
        }

        @TypeConverter
        @JvmStatic
        fun fromArrayList( list : List<String>?): String {
            // A null or empty list gives an empty string; [a, b] gives "a,b", with commas only
            // between elements.
            var stringList = ""
            list?.let{

                for (x in list.indices){
                    list[x]?.let {
                        stringList+= it
                        if(x!=list.size-1)
                            stringList+= ","
                    }
                }
            }
            return stringList
        }
    }
}
