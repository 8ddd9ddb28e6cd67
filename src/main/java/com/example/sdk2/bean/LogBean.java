package com.example.sdk2.bean;

/**
 * What the log server answers for one saved log; no field of it is read.
 */
public class LogBean {
}
