package com.pb.snap;

/** Dummy class to trigger DataBinding initialization */
public class DataBindingTriggerClass {}
