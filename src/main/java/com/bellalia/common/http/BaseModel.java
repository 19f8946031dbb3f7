package com.bellalia.common.http;

import java.io.Serializable;

/** Base of the data classes read from replies. */
public class BaseModel implements Serializable {
}
