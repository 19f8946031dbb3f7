/*
 * Holds a list of file strings and a udomain string as public fields for a file-upload request.
 */
package com.bellalia.patientcircle.cordova;

import java.util.List;

public class FileUploadParams {
    public List<String> files;
    public String udomain;
}
