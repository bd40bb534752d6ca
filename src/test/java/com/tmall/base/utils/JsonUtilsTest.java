/*
 * Checks JsonUtils' typed getters. Values are coerced from numbers or numeric strings, and a
 * missing key, empty key, unconvertible value or null object yields the type's default (0, false
 * or null) instead of throwing.
 */
package com.tmall.base.utils;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void typedValues() throws Exception {
        JSONObject json = new JSONObject("{\"i\":7,\"d\":2.5,\"f\":\"1.5\",\"n\":2.5,\"l\":12345678901,"
                + "\"s\":\"x\",\"b\":true,\"t\":\"2020-03-11\"}");
        assertEquals(7, JsonUtils.getIntFromJson(json, "i"));
        assertEquals(2.5, JsonUtils.getDoubleFromJson(json, "d"), 0);
        assertEquals(1.5f, JsonUtils.getFloatFromJson(json, "f"), 0);
        // A float can come from a numeric string ("1.5") or from a JSON number.
        assertEquals(2.5f, JsonUtils.getFloatFromJson(json, "n"), 0);
        assertEquals(12345678901L, JsonUtils.getLongFromJson(json, "l"));
        assertEquals("x", JsonUtils.getStringFromJson(json, "s"));
        assertTrue(JsonUtils.getBooleanFromJson(json, "b"));
        // Dates are parsed with DateUtils.parseTime and the given pattern, so both sides must
        // match exactly.
        assertEquals(DateUtils.parseTime("2020-03-11", "yyyy-MM-dd"), JsonUtils.getDateFromJson(json, "t", "yyyy-MM-dd"));
    }

    @Test
    public void missingOrBadValuesGiveTheTypesDefault() throws Exception {
        JSONObject json = new JSONObject("{\"bad\":\"abc\",\"obj\":{}}");
        for (String column : new String[] {"missing", "bad", ""}) {
            assertEquals(0, JsonUtils.getIntFromJson(json, column));
            assertEquals(0, JsonUtils.getDoubleFromJson(json, column), 0);
            assertEquals(0, JsonUtils.getFloatFromJson(json, column), 0);
            assertEquals(0, JsonUtils.getLongFromJson(json, column));
            assertFalse(JsonUtils.getBooleanFromJson(json, column));
            assertNull(JsonUtils.getDateFromJson(json, column, "yyyy-MM-dd"));
        }
        // An object value also falls back to 0 for a float.
        assertEquals(0, JsonUtils.getFloatFromJson(json, "obj"), 0);
        // Strings default to null, not "", for a missing key.
        assertNull(JsonUtils.getStringFromJson(json, "missing"));
        assertNull(JsonUtils.getStringFromJson(null, "bad"));
        assertEquals(0, JsonUtils.getIntFromJson(null, "bad"));
    }
}
