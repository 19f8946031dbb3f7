/*
 * Serializable bundle of an edit flag, a source class name and an IM group id.
 */
package com.bellalia.agoravideo.entity;

import java.io.Serializable;

public class SelGuestExtra implements Serializable{
    public boolean toEdit;
    public String fromClass;
    public String imGroupId;

}
