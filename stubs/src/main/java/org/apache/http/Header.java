// Stand-in for Apache HttpCore's Header (left out of android-all): one HTTP header's name and value.
package org.apache.http;

public interface Header {
    String getName();

    String getValue();
}
