package com.ecs.utils;

import com.artemis.utils.ImmutableBag;

import java.util.Iterator;

/** A live, read-only view of an artemis bag (a group's entities). */
public class EntityArray<E> implements ImmutableBag<E> {
    private final ImmutableBag<E> bag;

    public EntityArray(ImmutableBag<E> bag) {
        this.bag = bag;
    }

    @Override
    public E get(int index) {
        return bag.get(index);
    }

    @Override
    public int size() {
        return bag.size();
    }

    @Override
    public boolean isEmpty() {
        return bag.isEmpty();
    }

    @Override
    public boolean contains(E e) {
        return bag.contains(e);
    }

    @Override
    public Iterator<E> iterator() {
        return bag.iterator();
    }
}
