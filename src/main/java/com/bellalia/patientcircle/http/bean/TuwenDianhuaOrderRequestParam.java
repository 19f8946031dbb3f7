package com.bellalia.patientcircle.http.bean;

/**
 * The request of a picture-and-text or phone consultation order.
 */
public class TuwenDianhuaOrderRequestParam {
}
