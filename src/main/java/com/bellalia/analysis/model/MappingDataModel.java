/*
 * Data holder for a list of mapping records. Each record stores a page and name, their mapped
 * counterparts, the package, the client type and timestamps, all as strings.
 */
package com.bellalia.analysis.model;

import java.util.List;

public class MappingDataModel {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public String page;
        public String mapping_page;
        public String packagename;
        public String client_type;
        public String mapping_name;
        public String createtime;
        public String updatetime;
    }
}
