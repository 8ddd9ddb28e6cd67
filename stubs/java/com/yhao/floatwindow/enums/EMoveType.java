package com.yhao.floatwindow.enums;

/**
 * How a floating window moves when dragged.
 */
public enum EMoveType { INACTIVE, ACTIVE, SLIDE, BACK }
