package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import java.io.Serializable;

/**
 * Answer of the drug server's patient calls; patient is one of the user's patients.
 */
public class Patients extends Result {
    private static final long serialVersionUID = 1L;

    public static class patient implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String user_name;
    }
}
