package com.yhao.floatwindow.enums;

/**
 * What a floating window's size or position is a fraction of.
 */
public enum EScreen { WIDTH, HEIGHT }
