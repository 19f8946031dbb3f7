package com.bellalia.openbridges.entity;

public class PayBridgeModel {
}
