package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's feature manager, which it hands to each plug-in's init.
 */
public abstract class AbsMgr {
}
