/*
 * Checks how KontagentEventData.fromMap turns an event's argument map into Kontagent optional
 * parameters. The keys n, v and s pass through unchanged, and every other key is packed into one
 * JSON object under data. A data entry goes into that object unquoted, a non-numeric v throws
 * NumberFormatException, and a null map gives no parameters.
 */
package com.nordanix.plugins.astats.kontagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class KontagentEventDataTest
{
    @Test
    public void knownKeysBecomeParametersAndTheRestIsPackedIntoData()
    {
        Map<String, String> arguments = new HashMap<String, String>();
        arguments.put("n", "level_up");
        arguments.put("v", "3");
        arguments.put("s", "12345678901");
        arguments.put("hero", "say \"hi\"");
        Map<String, String> parameters = KontagentEventData.fromMap(arguments).getOptionalParameters();

        assertEquals("level_up", parameters.get("n"));
        assertEquals("3", parameters.get("v"));
        assertEquals("12345678901", parameters.get("s"));
        // The quotes inside hero's value are escaped with backslashes, so the packed object stays
        // valid JSON.
        assertEquals("{\"hero\":\"say \\\"hi\\\"\"}", parameters.get("data"));
        // Four entries means hero appears only inside data, not as a parameter of its own.
        assertEquals(4, parameters.size());
    }

    @Test
    public void dataEntryIsEmbeddedRaw()
    {
        Map<String, String> arguments = new HashMap<String, String>();
        arguments.put("data", "{\"a\":1}");
        assertEquals("{\"data\":{\"a\":1}}", KontagentEventData.fromMap(arguments).getOptionalParameters().get("data"));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericVersionThrows()
    {
        Map<String, String> arguments = new HashMap<String, String>();
        arguments.put("v", "one");
        KontagentEventData.fromMap(arguments);
    }

    @Test
    public void nullMapGivesNoParameters()
    {
        assertTrue(KontagentEventData.fromMap(null).getOptionalParameters().isEmpty());
    }
}
