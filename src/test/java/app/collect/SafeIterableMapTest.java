package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SafeIterableMapTest {

    private static SafeIterableMap<String, Integer> map(String... keys) {
        SafeIterableMap<String, Integer> map = new SafeIterableMap<>();
        for (int i = 0; i < keys.length; i++) {
            map.putIfAbsent(keys[i], i);
        }
        return map;
    }

    private static List<String> keys(Iterator<Map.Entry<String, Integer>> iterator) {
        List<String> keys = new ArrayList<>();
        iterator.forEachRemaining(entry -> keys.add(entry.getKey()));
        return keys;
    }

    @Test
    public void putIfAbsentKeepsTheFirstValueInInsertionOrder() {
        SafeIterableMap<String, Integer> map = map("c", "a", "b");
        assertEquals(Integer.valueOf(1), map.putIfAbsent("a", 9));
        assertNull(map.putIfAbsent("d", 3));
        assertEquals("[c=0, a=1, b=2, d=3]", map.toString());
        assertEquals(4, map.size());
    }

    @Test
    public void iteratorsStayValidWhileEntriesAreRemoved() {
        SafeIterableMap<String, Integer> map = map("a", "b", "c", "d");
        Iterator<Map.Entry<String, Integer>> ascending = map.iterator();
        Iterator<Map.Entry<String, Integer>> supportRemove = map.supportRemoveIterator();
        assertEquals("a", ascending.next().getKey());
        assertEquals("a", supportRemove.next().getKey());
        // The entry the iterators stand on, then the one after it.
        map.remove("a");
        map.remove("b");
        assertEquals(List.of("c", "d"), keys(ascending));
        assertEquals(List.of("c", "d"), keys(supportRemove));
    }

    @Test
    public void equalsComparesEntriesInOrder() {
        assertEquals(map("a", "b"), map("a", "b"));
        SafeIterableMap<String, Integer> reordered = new SafeIterableMap<>();
        reordered.putIfAbsent("b", 1);
        reordered.putIfAbsent("a", 0);
        assertNotEquals(map("a", "b"), reordered);
    }
}
