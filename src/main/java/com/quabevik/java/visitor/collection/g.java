package com.quabevik.java.visitor.collection;

import com.quabevik.java.visitor.a_2;
import com.quabevik.java.visitor.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of children that can be searched with a matcher, visited and mapped; b(child) adds only
 * children not there yet. A visit runs over a copy, so a child may change the collection while it
 * is visited.
 */
public class g<T> {

    private final List<T> items = new ArrayList<>();

    g() {
    }

    g(Collection<? extends T> items) {
        this.items.addAll(items);
    }

    /** The number of children. */
    public int c() {
        return items.size();
    }

    /** Adds the child unless it is already there; true when it was added. */
    public boolean b(T child) {
        if (items.contains(child)) {
            return false;
        }
        return items.add(child);
    }

    /** Removes the child; true when it was there. */
    public boolean c(T child) {
        return items.remove(child);
    }

    /** The first child the matcher accepts for param, or null. */
    public T a(Object param, f<T> matcher) {
        for (T child : items) {
            if (Boolean.TRUE.equals(matcher.b(child, param))) {
                return child;
            }
        }
        return null;
    }

    /** A query over the children: b().a(param, matcher).a() selects, and a() on that removes. */
    public Query b() {
        return new Query();
    }

    /** Prepares a visit of every child; f() runs it. */
    public Visit a(a_2<T> visitor) {
        return new Visit(visitor);
    }

    /** Prepares a mapping of every child; a(out) adds the results to out. */
    public <B> Mapping<B> a(com.quabevik.java.visitor.g<T, B> mapper) {
        return new Mapping<>(mapper);
    }

    /**
     * A condition on the children.
     */
    public class Query {

        private Object param;
        private f<T> matcher;

        /** Sets the condition: the matcher accepts the child for param. */
        public Query a(Object param, f<T> matcher) {
            this.param = param;
            this.matcher = matcher;
            return this;
        }

        /** The children that meet the condition now. */
        public Selection a() {
            List<T> selected = new ArrayList<>();
            for (T child : items) {
                if (Boolean.TRUE.equals(matcher.b(child, param))) {
                    selected.add(child);
                }
            }
            return new Selection(selected);
        }
    }

    /**
     * Children selected by a query.
     */
    public class Selection {

        private final List<T> selected;

        Selection(List<T> selected) {
            this.selected = selected;
        }

        /** Removes the selected children from the collection. */
        public void a() {
            items.removeAll(selected);
        }
    }

    /**
     * A visit of every child.
     */
    public class Visit {

        private final a_2<T> visitor;

        Visit(a_2<T> visitor) {
            this.visitor = visitor;
        }

        /** Visits a copy of the children, in order. */
        public void f() {
            for (T child : new ArrayList<>(items)) {
                visitor.a(child, null);
            }
        }
    }

    /**
     * A mapping of every child.
     */
    public class Mapping<B> {

        private final com.quabevik.java.visitor.g<T, B> mapper;

        Mapping(com.quabevik.java.visitor.g<T, B> mapper) {
            this.mapper = mapper;
        }

        /** Adds the mapped value of each child, in order, to out. */
        public void a(List<? super B> out) {
            for (T child : items) {
                out.add(mapper.a(child, null));
            }
        }
    }
}
