/*
 * Bean task lists, new and regular, whose fields are all strings.
 */
package com.bellalia.patientcircle.entity;

import java.util.List;

public class HealthyBeanTask {
        public List<Task> newTaskList;
        public List<Task> taskList;

        /**
         * Even beanNum and isFinish are strings, so callers must parse them to use them as numbers
         * or flags.
         */
        public static class Task {
                public String beanNum;
                public String isFinish;
                public String sourceDesc;
                public String sourceName;
                public String sourceType;
        }
}
