package com.bellalia.openbridges.entity;

public class PayState {
}
