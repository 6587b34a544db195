/*
 * Adapts a greenDAO property to JSON text, using Gson and the Type passed to the constructor in
 * both directions.
 */
package vip.mae.db;

import java.lang.reflect.Type;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class JsonConverter<T> implements PropertyConverter<T, String> {

    private static final Gson GSON = new Gson();
    /**
     * Needed because generic element types are erased and cannot be recovered otherwise.
     */
    private final Type type;

    public JsonConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convertToEntityProperty(String databaseValue) {
        return GSON.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(T entityProperty) {
        return GSON.toJson(entityProperty);
    }
}
