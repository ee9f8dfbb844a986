/*
 * Wraps the list of class values for iteration, counting and direct access. The list is held by
 * reference, so its order is whatever the caller supplied.
 */
package data;

import example.ClassValue;

import java.util.Iterator;
import java.util.List;

/**
 * The class values of an image, sorted
 */
public class ClassAttribute implements Iterable<ClassValue> {

    private final List<ClassValue> values;

    public ClassAttribute(List<ClassValue> values) {
        this.values = values;
    }

    /**
     * Returns the held list itself, so changes made through it change this attribute.
     */
    public List<ClassValue> getClassAttribute() {
        return values;
    }

    public int size() {
        return values.size();
    }

    @Override
    public Iterator<ClassValue> iterator() {
        return values.iterator();
    }
}
