package com.bellalia.common.lightbridge.bean;

import java.util.ArrayList;

/** A page's request to show pictures large: the addresses and the one to open at. */
public class IMPhontos {
    public int index;
    public ArrayList<String> urls;
}
