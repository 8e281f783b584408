package com.quabevik.java.visitor.collection;

import com.quabevik.java.visitor.Visitor;
import com.quabevik.java.visitor.Matcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of children that can be searched with a matcher, visited and mapped; add(child) adds only
 * children not there yet. A visit runs over a copy, so a child may change the collection while it
 * is visited.
 */
public class VisitableList<T> {

    private final List<T> items = new ArrayList<>();

    VisitableList() {
    }

    VisitableList(Collection<? extends T> items) {
        this.items.addAll(items);
    }

    /** The number of children. */
    public int size() {
        return items.size();
    }

    /** Adds the child unless it is already there; true when it was added. */
    public boolean add(T child) {
        if (items.contains(child)) {
            return false;
        }
        return items.add(child);
    }

    /** Removes the child; true when it was there. */
    public boolean remove(T child) {
        return items.remove(child);
    }

    /** The first child the matcher accepts for param, or null. */
    public T find(Object param, Matcher<T> matcher) {
        for (T child : items) {
            if (Boolean.TRUE.equals(matcher.matches(child, param))) {
                return child;
            }
        }
        return null;
    }

    /**
     * A query over the children: query().where(param, matcher).select() selects, and remove() on
     * that removes.
     */
    public Query query() {
        return new Query();
    }

    /** Prepares a visit of every child; run() runs it. */
    public Visit visit(Visitor<T> visitor) {
        return new Visit(visitor);
    }

    /** Prepares a mapping of every child; into(out) adds the results to out. */
    public <B> Mapping<B> map(com.quabevik.java.visitor.Mapper<T, B> mapper) {
        return new Mapping<>(mapper);
    }

    /**
     * A condition on the children.
     */
    public class Query {

        private Object param;
        private Matcher<T> matcher;

        /** Sets the condition: the matcher accepts the child for param. */
        public Query where(Object param, Matcher<T> matcher) {
            this.param = param;
            this.matcher = matcher;
            return this;
        }

        /** The children that meet the condition now. */
        public Selection select() {
            List<T> selected = new ArrayList<>();
            for (T child : items) {
                if (Boolean.TRUE.equals(matcher.matches(child, param))) {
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
        public void remove() {
            items.removeAll(selected);
        }
    }

    /**
     * A visit of every child.
     */
    public class Visit {

        private final Visitor<T> visitor;

        Visit(Visitor<T> visitor) {
            this.visitor = visitor;
        }

        /** Visits a copy of the children, in order. */
        public void run() {
            for (T child : new ArrayList<>(items)) {
                visitor.visit(child, null);
            }
        }
    }

    /**
     * A mapping of every child.
     */
    public class Mapping<B> {

        private final com.quabevik.java.visitor.Mapper<T, B> mapper;

        Mapping(com.quabevik.java.visitor.Mapper<T, B> mapper) {
            this.mapper = mapper;
        }

        /** Adds the mapped value of each child, in order, to out. */
        public void into(List<? super B> out) {
            for (T child : items) {
                out.add(mapper.map(child, null));
            }
        }
    }
}
