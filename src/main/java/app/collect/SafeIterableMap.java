/*
 * Stores key-value entries in a doubly linked list in insertion order, with linear key lookup and
 * a registry of live iterators. Each iterator is also a RemovalListener. remove() tells every
 * registered iterator about the node before unlinking it, so each iterator can move its position
 * off that node and keep going. Iterators are held as weak keys, so ones no longer referenced
 * elsewhere can drop out of the registry.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

/**
 * A linked list of entries whose iterators are notified of removals,
 * so they stay valid while entries are removed.
 *
 * @param <K> Key
 * @param <V> Value
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * First and oldest entry, or null when the map is empty; append and remove keep it in step
     * with tail.
     */
    Node<K, V> head;
    private Node<K, V> tail;
    /**
     * Used as a set of iterators, since only the keys are ever read; weak keys let the garbage
     * collector drop iterators nothing else refers to.
     */
    private WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();

    /**
     * Raised in append, and lowered in remove only when the key was found.
     */
    private int count = 0;

    /**
     * Returns the earliest inserted entry still present, or null for an empty map.
     */
    public Map.Entry<K, V> eldest() {
        return head;
    }

    /**
     * Walks from head comparing each key with equals, and returns the first match or null once the
     * walk runs past tail.
     */
    protected Node<K, V> find(K k) {
        Node<K, V> node = head;
        while (node != null) {
            if (node.key.equals(k)) {
                break;
            }
            node = node.next;
        }
        return node;
    }

    /**
     * This iterator follows live links from head, so unlike iterator() it also reaches entries
     * appended after it was created.
     */
    public SupportRemoveIterator supportRemoveIterator() {
        SupportRemoveIterator iterator = new SupportRemoveIterator();
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Adds at the tail without checking for an existing key; putIfAbsent makes that check first.
     */
    protected Node<K, V> append(K key, V v) {
        Node<K, V> newNode = new Node<>(key, v);
        count++;
        // In an empty list the new node becomes both head and tail.
        if (tail == null) {
            head = tail = newNode;
            return newNode;
        }

        tail.next = newNode;
        newNode.prev = tail;
        tail = newNode;
        return newNode;
    }

    /**
     * Keeps an existing value rather than replacing it; returns that value, or null when a new
     * entry was appended.
     */
    public V putIfAbsent(K k, V v) {
        Node<K, V> entry = find(k);
        if (entry != null) {
            return entry.value;
        }
        append(k, v);
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Equal sizes still need a pass in insertion order, so the same entries in a different
        // order make the maps unequal.
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        if (iterator1.hasNext() ||
                iterator2.hasNext()) {
            return false;
        }
        return true;
    }

    public V remove(K k) {
        Node<K, V> node = find(k);
        if (node == null) {
            return null;
        }

        count--;
        // Listeners are told before unlinking, so the node's prev and next are still intact while
        // iterators step off it.
        if (!iterators.isEmpty()) {
            Iterator<RemovalListener<K, V>> keySet = iterators.keySet().iterator();

            while (keySet.hasNext()) {
                RemovalListener removalListener = keySet.next();
                removalListener.onEntryRemoved(node);
            }
        }

        // Joins the neighbours around the node, and moves head or tail when the node sits at an
        // end.
        if (node.prev != null) {
            node.prev.next = node.next;
        } else {
            head = node.next;
        }

        if (node.next != null) {
            node.next.prev = node.prev;
        } else {
            tail = node.prev;
        }

        node.next = null;
        node.prev = null;

        return node.value;
    }

    /**
     * Sums the entry hashes, so the result does not depend on order even though equals does.
     */
    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Entry<K, V>> i = iterator();
        while (i.hasNext())
            h += i.next().hashCode();
        return h;
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        // The walk is bounded by the tail at creation time, so entries appended afterwards are not
        // visited.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        Iterator<Entry<K, V>> it = iterator();
        result.append("[");
        while (it.hasNext()) {
            result.append(it.next().toString());
            if (it.hasNext())
                result.append(", ");
        }
        result.append("]");
        return result.toString();
    }

    static class AscendingIterator<K, V> extends LinkedIterator<K, V> {
        AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        Node<K, V> prevOf(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> nextOf(Node<K, V> node) {
            return node.next;
        }
    }

    interface RemovalListener<K, V> {
        void onEntryRemoved(Node<K, V> entry);
    }

    /**
     * current is the last node returned; beginning means the next call to next() starts again from
     * head.
     */
    private class SupportRemoveIterator implements Iterator<Entry<K, V>>, RemovalListener<K, V> {

        private boolean beginning = true;
        private Node<K, V> current;

        @Override
        public void onEntryRemoved(Node<K, V> entry) {
            // Stepping back lets next() continue with the removed node's successor; for A,B with A
            // just returned, removing A sets current to null and beginning to true, so next() then
            // returns B from head.
            if (entry == current) {
                current = current.prev;
                beginning = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beginning) {
                return head != null;
            }
            // Reads current.next live, so it also sees entries appended later.
            return current != null && current.next != null;
        }

        @Override
        public Entry<K, V> next() {
            if (beginning) {
                beginning = false;
                current = head;

            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    /**
     * Walks from a start node up to a fixed end node, in the direction that prevOf and nextOf
     * supply.
     */
    private abstract static class LinkedIterator<K, V> implements Iterator<Entry<K, V>>, RemovalListener<K, V> {
        Node<K, V> end;
        Node<K, V> cursor;

        LinkedIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.cursor = start;
        }

        private Node<K, V> nextNode() {
            // Stops once the end node has been returned; a null end marks a range that is empty or
            // used up.
            if (cursor == end || end == null) {
                return null;
            }
            return nextOf(cursor);
        }

        @Override
        public void onEntryRemoved(Node<K, V> entry) {
            // Removing the only node left in range clears both fields, which ends the iteration.
            if (end == entry && entry == cursor) {
                cursor = null;
                end = null;
            }

            // For A,B,C with the cursor at B, removing C pulls end back to B, so B is the last
            // node returned.
            if (end == entry) {
                end = prevOf(end);
            }

            // For A,B,C with the cursor at B, removing B moves the cursor on to C.
            if (cursor == entry) {
                cursor = nextNode();
            }
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Entry<K, V> next() {
            Node<K, V> result = cursor;
            cursor = nextNode();
            return result;
        }

        abstract Node<K, V> prevOf(Node<K, V> cur);

        abstract Node<K, V> nextOf(Node<K, V> cur);
    }

    /**
     * Key and value are fixed and only the links change; setValue always throws.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;

        Node<K, V> next;
        Node<K, V> prev;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof SafeIterableMap.Node)) {
                return false;
            }

            Node<K, V> node = (Node<K, V>) obj;
            // Two entries are equal when both their keys and their values are equal by equals.
            return key.equals(node.key) && value.equals(node.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
