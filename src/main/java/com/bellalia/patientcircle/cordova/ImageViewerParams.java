/*
 * Holds a list of file strings and a page number for an image viewer request, as public fields.
 */
package com.bellalia.patientcircle.cordova;

import java.util.List;

public class ImageViewerParams {
    public int page;
    public List<String> files;
}
