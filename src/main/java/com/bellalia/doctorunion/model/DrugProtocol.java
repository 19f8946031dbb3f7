/*
 * Three string fields: a name, an authorization message and a URL.
 */
package com.bellalia.doctorunion.model;

public class DrugProtocol {

    public String name;
    public String authorizeMsg;
    public String logUrl;
}
