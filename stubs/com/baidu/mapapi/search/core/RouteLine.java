/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: no search service here, every request is answered with an empty RESULT_NOT_FOUND result on the main thread. */
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private RouteNode starting, terminal;
    private final List<T> steps = new ArrayList<>();

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
