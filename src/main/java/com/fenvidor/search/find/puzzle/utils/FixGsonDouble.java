/*
 * Turns a Gson JSON tree into plain Java values by recursion: arrays become lists, objects become
 * LinkedTreeMaps, and primitives become Boolean, String, Long or Double. Whole numbers stay Long,
 * where Gson's default Object mapping yields Double. deserialize runs this on the root element and
 * casts the result to a map.
 */
package com.fenvidor.search.find.puzzle.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 自定义反序列化器
public class FixGsonDouble implements JsonDeserializer<Map<String, Object>> {
    /**
     * Walks the tree depth first, and each nested array or object is rebuilt by the same method,
     * so the stack grows with the nesting depth.
     */
    public Object read(JsonElement in) {
        //Integer或Double类型识别
        if(in.isJsonArray()){
            List<Object> list = new ArrayList<Object>();
            JsonArray arr = in.getAsJsonArray();
            for (JsonElement anArr : arr) {
                list.add(read(anArr));
            }
            return list;
        }else if(in.isJsonObject()){
            // LinkedTreeMap keeps insertion order, so the keys iterate in the order they appear in
            // the JSON.
            Map<String,Object> map = new LinkedTreeMap<String,Object>();
            JsonObject obj = in.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
            for(Map.Entry<String, JsonElement> entry: entitySet){
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        }else if( in.isJsonPrimitive()){
            JsonPrimitive prim = in.getAsJsonPrimitive();
            if(prim.isBoolean()){
                return prim.getAsBoolean();
            }else if(prim.isString()){
                return prim.getAsString();
            }else if(prim.isNumber()){
                // A number counts as whole when its double and long views are equal. For example,
                // 3.0 gives 3L and 2.5 gives 2.5; any value whose long conversion differs comes
                // back as Double.
                Number num = prim.getAsNumber();
                //判定是否是Double
                if(num.doubleValue()==num.longValue())
                    return num.longValue();
                else{
                    return num.doubleValue();
                }
            }
        }
        // JSON null, and any element no branch matched, maps to null.
        return null;
    }

    @Override
    public Map<String, Object> deserialize(JsonElement jsonElement, Type type,
                                           JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // When the root is not a JSON object, read returns a List or a scalar, and this cast then
        // throws ClassCastException.
        return (Map<String, Object>) read(jsonElement);
    }
}
