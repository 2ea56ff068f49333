/*
 * Reply holding business entries keyed by string; the getter hands out the map itself.
 */
package com.lanlador.paysdk.framework.beans;

import java.util.Map;

public class FunctionContent extends General {
    private Map<String, FunctionBeans> functionBeans;

    public Map<String, FunctionBeans> getFunctionBeans() { return functionBeans; }
}
