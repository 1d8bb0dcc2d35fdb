/*
 * Checks that LazyUniqueList refuses null and keeps only one copy of a repeated item.
 */
package net.ixvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LazyUniqueListTest {

    @Test
    public void addsEachItemOnceAndRefusesNull() {
        LazyUniqueList<String> list = new LazyUniqueList<String>() { };
        assertFalse(list.addUnique(null));
        assertTrue(list.addUnique("a"));
        // A repeated add still returns true, so only the size shows that the duplicate was
        // dropped.
        assertTrue(list.addUnique("a"));
        assertEquals(1, list.getItems().size());
    }
}
