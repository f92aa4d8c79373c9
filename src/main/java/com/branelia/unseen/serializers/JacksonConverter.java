/*
 * Wraps one shared Jackson ObjectMapper. Retrofit calls fromBody and toBody for HTTP bodies, and
 * fromJson and toJson convert plain strings; toBody is built on toJson, so both paths write the
 * same JSON. Failures come out as ConversionException for Retrofit and as IllegalArgumentException
 * otherwise.
 */
package com.branelia.unseen.serializers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Reads and writes the models as JSON, for Retrofit and for the models' own storage. Unknown
 * fields are ignored, and only fields and annotated getters are written.
 */
public class JacksonConverter implements Converter {

    /**
     * A configured ObjectMapper is thread-safe, so this one static instance serves every call.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE);

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // try-with-resources closes the body stream even when parsing fails.
        try (InputStream in = body.in()) {
            // Building a JavaType from the reflective Type keeps its generic arguments, so a type
            // such as ArrayList<School> is read as School elements rather than as maps.
            JavaType javaType = MAPPER.getTypeFactory().constructType(type);
            return MAPPER.readValue(in, javaType);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // The bytes are encoded in UTF-8 to match the charset named in the MIME type.
        return new TypedByteArray("application/json; charset=UTF-8", toJson(object).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public <T> T fromJson(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
