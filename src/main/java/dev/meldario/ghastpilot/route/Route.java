/*
 * Keeps the route as an ordered list of block-space (x, z) points. Every method synchronizes on
 * the instance, so calls from different threads never interleave mid-operation.
 */
package dev.meldario.ghastpilot.route;

import java.util.ArrayList;
import java.util.List;

/** Список точек маршрута (x, z) в блоках, порядок = порядок обхода. Потокобезопасно. */
public class Route {

    public static class Point {
        public final double x;
        public final double z;

        public Point(double x, double z) {
            this.x = x;
            this.z = z;
        }
    }

    private final List<Point> points = new ArrayList<>();

    public synchronized void add(double x, double z) {
        points.add(new Point(x, z));
    }

    /**
     * Like removeAt, this ignores an empty list or an out-of-range index instead of throwing;
     * get(i) does throw.
     */
    public synchronized void removeLast() {
        if (!points.isEmpty()) {
            points.remove(points.size() - 1);
        }
    }

    public synchronized void removeAt(int index) {
        if (index >= 0 && index < points.size()) {
            points.remove(index);
        }
    }

    public synchronized void clear() {
        points.clear();
    }

    /**
     * Returns a new list, so callers can iterate without holding the lock. Points are immutable,
     * so sharing them cannot alter the route.
     */
    public synchronized List<Point> snapshot() {
        return new ArrayList<>(points);
    }

    public synchronized int size() {
        return points.size();
    }

    public synchronized Point get(int i) {
        return points.get(i);
    }

    public synchronized boolean isEmpty() {
        return points.isEmpty();
    }

    /**
     * clear and addAll run under one lock, so no reader sees a half-replaced list.
     */
    public synchronized void replaceAll(List<Point> newPoints) {
        points.clear();
        points.addAll(newPoints);
    }
}
