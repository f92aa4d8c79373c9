/*
 * Reads a JSON date string as a UTC java.util.Date in the form yyyy-MM-ddTHH:mm:ss, returning null
 * for the zero-date sentinel or for any text that fails to parse.
 */
package com.branelia.unseen.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UnseenDateDeserializer extends JsonDeserializer<Date> {
    /**
     * Strips everything from the first dot on, so "2015-03-04T10:20:30.123Z" is parsed as
     * "2015-03-04T10:20:30".
     */
    final static String regExToRemoveNanoSeconds = "\\..*";
    final static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        Date date = null;
        try {
            if (!jp.getText().equals("0001-01-01T00:00:00Z")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String scrubbedDate = jp.getText().replaceAll(regExToRemoveNanoSeconds, "");
                // The clone keeps the UTC zone set just before it.
                date = ((SimpleDateFormat) format.clone()).parse(scrubbedDate);
            }
        }

        catch (Exception ex) {
            // do nothing
        }
        return date;
    }
}
