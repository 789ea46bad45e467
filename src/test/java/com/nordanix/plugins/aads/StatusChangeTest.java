/*
 * Pins StatusChange.toString. A change built with a status leaves the error out, while one built
 * from a cause reports FAILED and adds the cause's own toString.
 */
package com.nordanix.plugins.aads;

import static org.junit.Assert.assertEquals;

import com.nordanix.plugins.aads.PlacementManager.Status;
import com.nordanix.plugins.aads.PlacementManager.StatusChange;

import org.junit.Test;

public class StatusChangeTest
{
    @Test
    public void errorShowsOnlyForAChangeBuiltWithACause()
    {
        assertEquals("StatusChange{placement=menu, status=FAILED}", new StatusChange(null, "menu", Status.FAILED).toString());
        assertEquals("StatusChange{placement=menu, status=FAILED, error=java.lang.Exception: late}",
                        new StatusChange(null, "menu", new Exception("late")).toString());
    }
}
