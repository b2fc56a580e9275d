package com.galleza.lovepiggy;

// Marker for the handlers of the connection pipeline.
public interface ConnHandler { }
